package com.belratix.app.model;

import com.belratix.dolphin.activity.S8Activity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the host does, on the home board that the data file loads, with no cached
 * quantity changes left from an earlier test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest
{
	protected final BoardManager	manager = BoardManager.instance();
	protected S8Activity			activity;
	protected GameContext			game;
	protected Board					board;

	@Before
	public void start()
	{
		manager.flushCachedQuantityChanges();
		activity = Robolectric.buildActivity(S8Activity.class).setup().get();
		game = GameContext.instance();
		board = Board.currentBoard();
	}

	/**
	 * The home board's first cell of that item.
	 */
	protected Cell cellOf(int itemId)
	{
		for (Cell cell : board.getCells())
		{
			if (cell.itemId == itemId)
			{
				return cell;
			}
		}
		return null;
	}
}
