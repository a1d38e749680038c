/*
 * Application that records itself in onCreate and holds the current activity; that activity stays
 * null until setCurrentActivity is called.
 */
package com.belratix.dolphin;

import android.app.Activity;
import android.app.Application;

public class AppBase extends Application
{
	private static AppBase	instance;
	private Activity		currentActivity;

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
	}

	public static AppBase instance()
	{
		return instance;
	}

	public Activity currentActivity()
	{
		return currentActivity;
	}

	public void setCurrentActivity(Activity activity)
	{
		currentActivity = activity;
	}
}
