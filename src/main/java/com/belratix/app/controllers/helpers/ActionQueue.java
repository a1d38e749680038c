package com.belratix.app.controllers.helpers;

import com.belratix.app.model.Cell;

import java.util.LinkedList;

/**
 * The player's actions on cells, done in turn; the first is the one in progress.
 */
public class ActionQueue
{
	public static class ActionWrapper
	{
		public Cell cell;
	}

	private static ActionQueue instance;

	public final LinkedList<ActionWrapper> actions = new LinkedList<ActionWrapper>();

	public static ActionQueue instance()
	{
		if (instance == null)
		{
			instance = new ActionQueue();
		}
		return instance;
	}

	public ActionWrapper getCurrentWrapper()
	{
		return actions.peek();
	}
}
