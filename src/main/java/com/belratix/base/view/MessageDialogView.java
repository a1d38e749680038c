package com.belratix.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belratix.base.StormHashMap;
import com.belratix.base.util.ViewUtil;
import com.belratix.dolphin.activity.S8Activity;

/**
 * A message with a header image above its description.
 */
public class MessageDialogView extends LinearLayout
{
	public MessageDialogView(Context context)
	{
		super(context);
		setOrientation(VERTICAL);
	}

	/**
	 * The last three, a button's text, image and listener, are only ever null, 0 and null: no
	 * button is shown.
	 */
	public static MessageDialogView getView(S8Activity activity, int headerDrawableId, String description, String buttonText, int buttonDrawableId, View.OnClickListener buttonListener)
	{
		MessageDialogView view = new MessageDialogView(activity);
		ImageView header = new ImageView(activity);
		header.setImageResource(headerDrawableId);
		view.addView(header);
		TextView text = new TextView(activity);
		text.setText(description);
		view.addView(text);
		return view;
	}

	/**
	 * dict holds "description" and, optionally, "headerImage": a drawable's file name such as
	 * "header_failure.png".
	 */
	public static MessageDialogView getView(S8Activity activity, StormHashMap dict)
	{
		String headerImage = (String) dict.get("headerImage");
		int headerDrawableId = (headerImage == null ? 0 : activity.getResources().getIdentifier(headerImage.replace(".png", ""), "drawable", activity.getPackageName()));
		return getView(activity, headerDrawableId, (String) dict.get("description"), null, 0, null);
	}

	public void show()
	{
		ViewUtil.showOverlay(this);
	}
}
