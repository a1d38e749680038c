/*
 * Checks the board's searches for customer destinations on the home board: host tables, counters,
 * changing rooms and mirror viewing spots, and how tiles marked taken by avatars block them. Also
 * checks a table's facing point for each rotation and its empty neighbouring tiles. Finally, it
 * checks that a cell refreshes its view only when avatar visibility actually changes.
 */
package com.belratix.app.model;

import static org.junit.Assert.*;

import com.belratix.dolphin.drive.DriveStar;
import com.belratix.dolphin.drive.geometry.Vertex;

import org.junit.Test;

public class AvatarSearchTest extends GameTest
{
	/**
	 * Tile 3,0 serves as the search start throughout.
	 */
	private final Vertex door = Vertex.make(3, 0, 0);

	@Test
	public void customersFindTheHostTable()
	{
		Cell hostTable = cellOf(50);
		assertEquals(Vertex.make(4, 0, 1), Avatar.locationToFaceRegister(hostTable));
		assertSame(hostTable, board.findClosestAvailableActiveHostTableForLocation(door));
		assertSame(hostTable, board.findRandomActiveHostTableForLocation(door));
		board.setBoardTakenByAvatar(true, 3, 0);
		BoardManager.instance().setBoardTakenByAvatar(true, 4, 1);
		// Once tiles 3,0 and 4,1 are both taken, no host table is found from the door, yet the
		// same table is still found when searching from 4,1 itself.
		assertNull(board.findClosestAvailableActiveHostTableForLocation(door));
		assertTrue(board.getPathFinder().getMap(3, 0));
		assertSame(hostTable, board.findClosestAvailableActiveHostTableForLocation(Vertex.make(4, 0, 1)));
		assertNull(board.findRandomActiveHostTableForLocation(Vertex.make(7, 0, 7)));
	}

	@Test
	public void customersFindCountersChangingRoomsAndMirrors()
	{
		assertEquals(2, board.findCountersForLocation(door).size());
		// Removing the rack from the cell list leaves the counter count at 2 until path finding
		// info is refreshed. The counter search therefore reads the refreshed data, not the live
		// list.
		board.getCells().remove(cellOf(31));
		assertEquals(2, board.findCountersForLocation(door).size());
		board.refreshPathFindingInfoWithWarning(false);
		assertEquals(1, board.findCountersForLocation(door).size());
		assertSame(cellOf(52), board.findClosestEmptyChangingRoomForLocation(door));
		board.setBoardTakenByAvatar(true, 6, 2);
		assertNull(board.findClosestEmptyChangingRoomForLocation(door));
		Board.MirrorViewingPosition position = board.findMirrorViewingPositionForLocation(door);
		assertEquals(Vertex.make(6, 0, 0), position.vertex);
		assertEquals(2, position.rotation);
		position = board.findMirrorViewingPositionForLocation(Vertex.make(6, 0, 6));
		assertEquals(Vertex.make(6, 0, 6), position.vertex);
		// With 6,0 taken, the mirror search from the door falls back to the viewing spot at 6,6.
		board.setBoardTakenByAvatar(true, 6, 0);
		assertEquals(Vertex.make(6, 0, 6), board.findMirrorViewingPositionForLocation(door).vertex);
	}

	@Test
	public void cellsKnowTheTilesAroundThem()
	{
		Cell table = cellOf(54);
		// Rotations 0 to 3 give the neighbours of tile 2,6 at z+1, x+1, z-1 and x-1. The loop
		// edits the shared item 54 and leaves its rotation at 3.
		for (int rotation = 0; rotation < 4; rotation++)
		{
			Item.loadById(54).rotation = rotation;
			assertEquals(new Vertex[] {Vertex.make(2, 0, 7), Vertex.make(3, 0, 6), Vertex.make(2, 0, 5), Vertex.make(1, 0, 6)}[rotation], table.getFacingPoint());
		}
		assertTrue(table.isAdjacentVertex(Vertex.make(3, 0, 6)));
		assertFalse(table.isAdjacentVertex(Vertex.make(3, 0, 7)));
		assertEquals(2, new Cell(0, 840, 54, 0).getEmptyAdjacentVertices().size());
		// Each taken neighbour lowers the empty count: 3 remain after 2,5, and none remain once
		// all four are taken.
		board.setBoardTakenByAvatar(true, 2, 5);
		assertEquals(3, table.getEmptyAdjacentVertices().size());
		board.setBoardTakenByAvatar(true, 1, 6);
		board.setBoardTakenByAvatar(true, 3, 6);
		board.setBoardTakenByAvatar(true, 2, 7);
		assertFalse(table.hasEmptyAdjacentVertices());
		int[] refreshes = new int[1];
		// The overriding view counts its refresh calls in a one-element array the inner class can
		// write to.
		Cell cell = new Cell(0, 0, 30, 0)
		{
			@Override
			public DriveStar driveStarInstanceForThisModel()
			{
				return new DriveStar(this)
				{
					@Override
					public void refresh()
					{
						refreshes[0]++;
					}
				};
			}
		};
		Avatar avatar = new Avatar();
		cell.setHideAvatar(true);
		cell.setAvatar(avatar);
		// Setting the avatar while it is hidden causes no refresh. Unhiding and then clearing it
		// gives exactly one refresh.
		assertEquals(0, refreshes[0]);
		cell.setHideAvatar(false);
		cell.setAvatar(null);
		assertEquals(1, refreshes[0]);
		cell.setAvatar(avatar);
		assertSame(avatar, cell.getAvatar());
	}
}
