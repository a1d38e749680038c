/*
 * Adds a view over the current activity's content, filling its whole width and height on top of
 * what is already shown.
 */
package com.belratix.base.util;

import android.view.View;
import android.view.ViewGroup;

import com.belratix.dolphin.AppBase;

public class ViewUtil
{
	public static void showOverlay(View view)
	{
		AppBase.instance().currentActivity().addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
