package com.belratix.app.controllers.helpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The tutorial asks for its contracts to be harvested in turn; the player is in it until the last
 * one is.
 */
public class TutorialParser
{
	private static TutorialParser instance;

	public List<Integer>	contractsToHarvest = new ArrayList<Integer>();
	public int				step;

	public static TutorialParser instance()
	{
		if (instance == null)
		{
			instance = new TutorialParser();
		}
		return instance;
	}

	public boolean isUserInTutorial()
	{
		return step < contractsToHarvest.size();
	}

	public void harvestContract(int itemId)
	{
		if (isUserInTutorial() && contractsToHarvest.get(step) == itemId)
		{
			step++;
		}
	}
}
