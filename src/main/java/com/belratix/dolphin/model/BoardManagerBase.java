/*
 * Opens a message dialog on the game activity when a mastery gain reached a new rank, and does
 * nothing otherwise.
 */
package com.belratix.dolphin.model;

import com.belratix.app.R;
import com.belratix.base.StormHashMap;
import com.belratix.base.activity.CallCenter;
import com.belratix.base.view.MessageDialogView;
import com.belratix.dolphin.activity.S8Activity;

public class BoardManagerBase
{
	/**
	 * Shows the new rank, if the harvest gained one.
	 */
	public static void showItemMasteryRankedUpDialog(UserInfo.GainMasteryResult gainMasteryResult)
	{
		// rankedUp comes from UserInfo.gainMastery and is true only when the integer rank rose.
		// For example, going from 90 to 110 points at 100 points per rank moves the rank from 0 to
		// 1.
		if (gainMasteryResult.rankedUp)
		{
			S8Activity activity = CallCenter.getGameActivity();
			StormHashMap dict = new StormHashMap();
			dict.put("description", activity.getString(R.string.mastery_ranked_up, gainMasteryResult.rank));
			MessageDialogView.getView(activity, dict).show();
		}
	}
}
