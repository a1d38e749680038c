package com.belratix.dolphin.model;

/**
 * A stack of one item in the player's storage or in a gift.
 */
public class UserItem
{
	public int itemId;
	public int count;

	public UserItem(int itemId, int count)
	{
		this.itemId = itemId;
		this.count = count;
	}
}
