/*
 * Checks which view class a cell of each item creates. Also checks how frameId picks a frame from
 * construction time, contract stage and lifespan, neighbouring roads and rivers, and changing room
 * occupancy. Frame changes are observed through a refresh counter on an overriding view.
 */
package com.belratix.app.model;

import static org.junit.Assert.*;

import com.belratix.app.view.CounterDriveStar;
import com.belratix.app.view.LandDriveStar;
import com.belratix.app.view.MultiItemDriveStar;
import com.belratix.app.view.RackDriveStar;
import com.belratix.dolphin.drive.DriveStar;
import com.belratix.dolphin.view.DecorationDriveStar;
import com.belratix.dolphin.view.GroundAndWallDriveStar;

import org.junit.Test;

public class CellViewTest extends GameTest
{
	private int refreshes;

	/**
	 * Builds a detached cell at 0,0 for the item and returns its view's class, or null when the
	 * item has none.
	 */
	private Class<?> viewOf(int itemId)
	{
		DriveStar view = new Cell(0, 0, itemId, 0).associatedView();
		return (view == null ? null : view.getClass());
	}

	@Test
	public void eachItemGetsItsView()
	{
		assertNull(viewOf(45));
		for (int itemId : new int[] {10, 16, 20})
		{
			assertEquals(GroundAndWallDriveStar.class, viewOf(itemId));
		}
		assertEquals(MultiItemDriveStar.class, viewOf(40));
		assertEquals(MultiItemDriveStar.class, viewOf(54));
		assertEquals(DecorationDriveStar.class, viewOf(53));
		assertEquals(RackDriveStar.class, viewOf(31));
		assertEquals(CounterDriveStar.class, viewOf(30));
		assertTrue(((CounterDriveStar) cellOf(31).associatedView()).waterAnimationEnabled);
		assertTrue(((CounterDriveStar) cellOf(30).associatedView()).waterAnimationEnabled);
		assertEquals(LandDriveStar.class, new Land().associatedView().getClass());
	}

	@Test
	public void framesFollowConstructionAndProgress()
	{
		int now = game.now();
		Cell stove = new Cell(0, 0, 40, now - 15)
		{
			@Override
			public DriveStar driveStarInstanceForThisModel()
			{
				return new DriveStar(this)
				{
					@Override
					public void refresh()
					{
						refreshes++;
					}
				};
			}
		};
		// Calling again with an unchanged frame adds no refresh; only a change of frame refreshes
		// the view.
		assertEquals(2, stove.frameId());
		assertEquals(2, stove.frameId());
		assertEquals(1, refreshes);
		// 15 seconds after start gives frame 2, and 45 seconds gives frame 4.
		stove.startTime = now - 45;
		assertEquals(4, stove.frameId());
		assertEquals(2, refreshes);
		// With flag 8 and contract 60 at state 2, 150 seconds gives frame 2 and 300 gives frame 4.
		// Raising the stove's lifespan to 600 turns 300 seconds back to frame 3 until 900 seconds
		// pass.
		stove.flags = 8;
		stove.secondaryItemId = 60;
		stove.state = 2;
		stove.startTime = now - 150;
		assertEquals(2, stove.frameId());
		stove.startTime = now - 300;
		assertEquals(4, stove.frameId());
		Item.loadById(40).lifespan = 600;
		assertEquals(3, stove.frameId());
		stove.startTime = now - 900;
		assertEquals(4, stove.frameId());
		assertTrue(stove.flagIsSet(8));
		assertFalse(stove.flagIsSet(2));
		assertEquals(0, new Cell(0, 0, 72, 0).frameId());
	}

	@Test
	public void roadsRiversAndChangingRoomsPickTheirFrames()
	{
		// Roads at tiles 0,7 and 1,7 with a river at 0,6: the first road picks frame 2 and counts
		// one river neighbour.
		Cell road = new Cell(0, 840, 73, 0);
		board.getCells().add(road);
		board.getCells().add(new Cell(120, 840, 73, 0));
		board.getCells().add(new Cell(0, 720, 74, 0));
		assertEquals(2, road.frameId());
		assertEquals(1, road.riverNeighbors);
		Cell changingRoom = cellOf(52);
		assertEquals(0, changingRoom.frameId());
		// Occupying the changing room sets lastFrameId to 1 without any call to frameId.
		changingRoom.setChangingRoomOccupied(true);
		assertEquals(1, changingRoom.lastFrameId);
	}
}
