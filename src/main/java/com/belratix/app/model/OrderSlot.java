/*
 * Order slot backed either by a gift UserItem or by a board Cell whose secondary item is the
 * order. Getters prefer the user item, then the cell, then a zero or null default. A slot built
 * from only a favor cost has neither, so it reads as empty with id 0.
 */
package com.belratix.app.model;

import com.belratix.dolphin.model.UserItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*!
 * \brief Represents the state of an order slot, or a gift slot from another player
 */
public class OrderSlot
{
	public UserItem 	userItem;
	public Cell			attachedCell;
	public int			favorCostToBuy;

	public OrderSlot(Cell attachedCell)
	{
		this.attachedCell = attachedCell;
	}

	public OrderSlot(int favorCostToBuy)
	{
		this.favorCostToBuy = favorCostToBuy;
	}

	public OrderSlot(UserItem userItem)
	{
		this.userItem = userItem;
	}

	public final int id()
	{
		// Negated cell x divided by 120, so x 360 gives -3; sortById orders slots by this value,
		// ascending.
		return (this.attachedCell != null) ? -this.attachedCell.x/120	: 0; 
	}

	public final int timeOrdered()
	{
		return (this.attachedCell != null) ? this.attachedCell.getStartTime()		: 0;
	}

	public final int itemId()
	{
		return (this.userItem != null) ? this.userItem.itemId	: (this.attachedCell != null) ?	this.attachedCell.secondaryItemId :	0;
	}

	public final boolean readyToCollect()
	{
		// Gift slots are always ready; cell slots follow Cell.canHarvestContract.
		return (this.userItem != null) || (this.attachedCell != null && this.attachedCell.canHarvestContract());
	}

	public final boolean expired()
	{
		return (this.userItem == null) && (this.attachedCell != null) && (this.attachedCell.isDead());
	}

	public final boolean empty()
	{
		return (this.userItem == null) && (this.attachedCell == null || this.attachedCell.secondaryItemId == 0);
	}

	public final Item getItem()
	{
		return (this.userItem != null) ? Item.loadById(this.userItem.itemId)		: (this.attachedCell != null) ? this.attachedCell.getSecondaryItem() 	: null;
	}

	public final boolean isGiftOrderSlot()
	{
		return this.userItem != null;
	}

	public static void sortById(List<Object> itemList)
	{
		Collections.sort(itemList, new Comparator<Object>()
		{
			@Override
			public int compare(Object item1, Object item2)
			{
				// Every list element must be an OrderSlot, or the cast throws ClassCastException.
				return ((OrderSlot) item1).id() - ((OrderSlot) item2).id();
			}
		});
	}
}
