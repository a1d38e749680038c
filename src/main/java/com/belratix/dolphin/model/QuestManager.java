package com.belratix.dolphin.model;

import com.belratix.app.model.Item;

import java.util.HashMap;

/**
 * Records the player's progress on the quests: how often each contract was harvested.
 */
public class QuestManager
{
	private static QuestManager instance;

	public HashMap<Integer, Integer> harvestedContracts = new HashMap<Integer, Integer>();

	public static QuestManager instance()
	{
		if (instance == null)
		{
			instance = new QuestManager();
		}
		return instance;
	}

	public void harvestContract(Item item)
	{
		Integer count = harvestedContracts.get(item.id);
		harvestedContracts.put(item.id, (count == null ? 1 : count + 1));
	}
}
