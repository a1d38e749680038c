package com.belratix.app.controllers.helpers;

import com.belratix.app.view.OrderSlotView;

/**
 * Keeps the order slot that the player has selected in the order list.
 */
public class FashionOrderSelectionHandler
{
	private static FashionOrderSelectionHandler instance;

	public OrderSlotView currentOrderSlotView;

	public static FashionOrderSelectionHandler instance()
	{
		if (instance == null)
		{
			instance = new FashionOrderSelectionHandler();
		}
		return instance;
	}
}
