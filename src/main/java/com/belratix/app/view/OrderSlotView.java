package com.belratix.app.view;

import android.content.Context;
import android.view.View;

import com.belratix.app.model.OrderSlot;

/**
 * The view of one order slot in the order list.
 */
public class OrderSlotView extends View
{
	public OrderSlot orderSlot;

	public OrderSlotView(Context context, OrderSlot orderSlot)
	{
		super(context);
		this.orderSlot = orderSlot;
	}
}
