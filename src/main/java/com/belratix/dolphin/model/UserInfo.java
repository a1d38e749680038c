package com.belratix.dolphin.model;

import com.belratix.app.model.GameContext;

import java.util.HashMap;

/**
 * The player: money, favor points, experience, level and the mastery points earned per item.
 */
public class UserInfo
{
	public int							cash;
	public int							favorPoints;
	public int							experience;
	public int							level;
	public HashMap<Integer, Integer>	masteryPoints = new HashMap<Integer, Integer>();

	public static class GainMasteryResult
	{
		public int		rank;
		public boolean	rankedUp;
	}

	public int getLevel()
	{
		return level;
	}

	public void setExperience(int experience)
	{
		this.experience = experience;
	}

	/**
	 * Every masteryPointsPerRank points of an item make one rank.
	 */
	public GainMasteryResult gainMastery(int itemId, int points)
	{
		int pointsPerRank = GameContext.instance().appConstants.masteryPointsPerRank;
		int before = masteryPoints.containsKey(itemId) ? masteryPoints.get(itemId) : 0;
		masteryPoints.put(itemId, before + points);
		GainMasteryResult result = new GainMasteryResult();
		result.rank = (before + points) / pointsPerRank;
		result.rankedUp = (result.rank > before / pointsPerRank);
		return result;
	}
}
