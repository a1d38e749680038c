package com.belratix.dolphin.controllers.InputHandling;

import com.belratix.app.model.Cell;
import com.belratix.app.model.GameContext;
import com.belratix.dolphin.model.UserInfo;

/**
 * Rewards won on a cell. The renderer is not rebuilt, so they go straight to the player.
 */
public class InteractiveReward
{
	public enum RewardType
	{
		Experience
	}

	private static InteractiveReward instance;

	public static InteractiveReward instance()
	{
		if (instance == null)
		{
			instance = new InteractiveReward();
		}
		return instance;
	}

	public void addReward(RewardType type, int amount, Cell cell)
	{
		UserInfo userInfo = GameContext.instance().userInfo;
		userInfo.setExperience(userInfo.experience + amount);
	}
}
