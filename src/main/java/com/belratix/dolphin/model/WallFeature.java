package com.belratix.dolphin.model;

import com.belratix.app.model.Item;
import com.belratix.dolphin.drive.geometry.Vertex;

import java.util.ArrayList;
import java.util.List;

/**
 * The board's two walls: wall x runs along x at z 0, wall z along z at x 0.
 */
public class WallFeature extends BoardFeature
{
	private final Wall							wallx = new Wall();
	private final Wall							wallz = new Wall();
	private final List<Wall.RestaurantDoor>		doors = new ArrayList<Wall.RestaurantDoor>();

	public Wall wallx()
	{
		return wallx;
	}

	public Wall wallz()
	{
		return wallz;
	}

	public List<Wall.RestaurantDoor> doors()
	{
		return doors;
	}

	public int doorCount()
	{
		return doors.size();
	}

	/**
	 * The board tile in front of the door.
	 */
	public Vertex locationForDoor(Wall.RestaurantDoor door)
	{
		return (door.wall == wallx ? Vertex.make(door.index, 0, 0) : Vertex.make(0, 0, door.index));
	}

	public void refreshDoorsInfo()
	{
		doors.clear();
		for (Wall wall : new Wall[] {wallx, wallz})
		{
			for (int i = 0; i < wall.getWidth(); i++)
			{
				Item item = Item.loadById(wall.getDecorationItemId(i));
				if (item != null && item.isDoor())
				{
					doors.add(new Wall.RestaurantDoor(wall, i));
				}
			}
		}
	}
}
