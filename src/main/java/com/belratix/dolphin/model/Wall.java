/*
 * Models one wall as an ordered list of tiles. Each tile carries an item id, a decoration item id
 * and an open-door flag. A door is referenced by its wall and its tile index.
 */
package com.belratix.dolphin.model;

import com.belratix.dolphin.drive.DriveModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One wall of the board: a row of wall tiles, each with an optional decoration (0 for none).
 */
public class Wall extends DriveModel
{
	public static class RestaurantWallTile
	{
		private int			itemId;
		private int			decorationItemId;
		/**
		 * Public and set through setOpenDoor, separate from the decoration itself.
		 */
		public boolean		openDoor;

		public RestaurantWallTile(int itemId, int decorationItemId)
		{
			this.itemId = itemId;
			this.decorationItemId = decorationItemId;
		}

		public int getItemId()
		{
			return itemId;
		}

		public int getDecorationItemId()
		{
			return decorationItemId;
		}

		public void setDecorationItemId(int decorationItemId)
		{
			this.decorationItemId = decorationItemId;
		}

		public void setOpenDoor(boolean open)
		{
			openDoor = open;
		}
	}

	/**
	 * A door decoration, at its tile index on its wall.
	 */
	public static class RestaurantDoor
	{
		public final Wall	wall;
		public final int	index;

		public RestaurantDoor(Wall wall, int index)
		{
			this.wall = wall;
			this.index = index;
		}
	}

	/**
	 * A tile's index in this list is its position along the wall, and getWidth is the list's size.
	 * The index lookups throw for positions outside 0..size-1.
	 */
	private final List<RestaurantWallTile> tiles = new ArrayList<RestaurantWallTile>();

	public int getWidth()
	{
		return tiles.size();
	}

	public List<RestaurantWallTile> getTiles()
	{
		return tiles;
	}

	public RestaurantWallTile getWallTile(int index)
	{
		return tiles.get(index);
	}

	public int getDecorationItemId(int index)
	{
		return tiles.get(index).getDecorationItemId();
	}
}
