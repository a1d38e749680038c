package com.belratix.dolphin.model;

import com.belratix.app.R;
import com.belratix.base.StormHashMap;
import com.belratix.base.activity.CallCenter;
import com.belratix.base.view.MessageDialogView;
import com.belratix.dolphin.activity.S8Activity;

public class BoardManagerBase
{
	/**
	 * Takes the UserInfo.GainMasteryResult of a harvest and shows the new rank, if one was gained.
	 */
	public static void showItemMasteryRankedUpDialog(Object result)
	{
		UserInfo.GainMasteryResult gainMasteryResult = (UserInfo.GainMasteryResult) result;
		if (gainMasteryResult.rankedUp)
		{
			S8Activity activity = CallCenter.getGameActivity();
			StormHashMap dict = new StormHashMap();
			dict.put("description", activity.getString(R.string.mastery_ranked_up, gainMasteryResult.rank));
			MessageDialogView.getView(activity, dict).show();
		}
	}
}
