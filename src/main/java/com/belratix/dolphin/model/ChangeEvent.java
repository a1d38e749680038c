package com.belratix.dolphin.model;

/**
 * A change of the player's state, queued for the game's server.
 */
public class ChangeEvent
{
	public int time;
	public int x;
	public int z;
	public int itemId;

	public static class ServeItemFromInventory extends ChangeEvent
	{
	}

	public static class HarvestRestaurantContractCell extends ChangeEvent
	{
		public int counterX;
		public int counterZ;
	}

	public static class StoreWallDecoration extends ChangeEvent
	{
		public int wallType;
	}

	/**
	 * Stock sold from a counter: its new quantity and the cash it credited.
	 */
	public static class UpdateCounter extends ChangeEvent
	{
		public int quantity;
		public int cash;
	}
}
