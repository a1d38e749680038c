/*
 * Returns AppBase's current activity cast to S8Activity; any other activity type throws.
 */
package com.belratix.base.activity;

import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.activity.S8Activity;

public class CallCenter
{
	public static S8Activity getGameActivity()
	{
		return (S8Activity) AppBase.instance().currentActivity();
	}
}
