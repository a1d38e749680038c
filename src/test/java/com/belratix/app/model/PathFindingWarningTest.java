/*
 * Tests that refreshing path-finding info with warnings on shows a toast when placed cells cut off
 * the host table or every mirror, counter or changing room, and that board counts match the
 * fixture. Each test adds blocking cells through blockAndRefresh, then checks Robolectric's toast
 * count and the latest toast's text.
 */
package com.belratix.app.model;

import static org.junit.Assert.*;

import com.belratix.app.R;
import com.belratix.dolphin.model.BoardFeature;
import com.belratix.dolphin.model.Wall;
import com.belratix.dolphin.model.WallFeature;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PathFindingWarningTest extends GameTest
{
	private WallFeature walls()
	{
		return (WallFeature) board.boardFeatureForType(BoardFeature.FeatureType.WALL_FEATURE_TYPE);
	}

	/**
	 * Puts a plant on each tile (x, z pairs), refreshes with warnings and returns the toasts shown.
	 */
	private int blockAndRefresh(int... tiles)
	{
		// Tiles come as x, z pairs, so the loop steps by two; tile (4, 1) becomes a cell at 480,
		// 120, since a tile is 120 units wide.
		for (int i = 0; i < tiles.length; i += 2)
		{
			// Every blocker is item 70, so a test can later lift one with cellOf(70).
			board.getCells().add(new Cell(tiles[i] * 120, tiles[i + 1] * 120, 70, 0));
		}
		board.refreshPathFindingInfoWithWarning(true);
		// The count adds up over the whole test, so callers compare running totals.
		return ShadowToast.shownToastCount();
	}

	private void assertLastWarning(int stringId)
	{
		assertEquals(activity.getString(stringId), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBlockedHostTableIsLeftOutWithAWarning()
	{
		Cell hostTable = cellOf(50);
		assertEquals(1, blockAndRefresh(4, 1));
		assertLastWarning(R.string.warn_host_table_blocked);
		assertTrue(board.getActiveHostTables().isEmpty());
		board.getCells().remove(cellOf(70));
		// Blocking (4, 3) instead also warns, taking the total to 2.
		assertEquals(2, blockAndRefresh(4, 3));
		board.getCells().remove(cellOf(70));
		// Each move of the host table is followed by a refresh; only at x 480, z 240 does no toast
		// appear and the table become active again.
		hostTable.z = 0;
		assertEquals(3, blockAndRefresh());
		hostTable.x = 0;
		hostTable.z = 240;
		assertEquals(4, blockAndRefresh());
		hostTable.x = 480;
		assertEquals(4, blockAndRefresh());
		assertEquals(1, board.getActiveHostTables().size());
		// Three blockers at once still add only one toast, taking the total from 4 to 5.
		assertEquals(5, blockAndRefresh(4, 0, 3, 1, 5, 1));
		// Neither a refresh with warnings off nor one after a visited board is set adds a toast;
		// the count stays 5.
		board.refreshPathFindingInfoWithWarning(false);
		game.visitedBoard = new Board();
		board.refreshPathFindingInfoWithWarning(true);
		assertEquals(5, ShadowToast.shownToastCount());
	}

	@Test
	public void atMostOneKeyItemWarningIsShown()
	{
		// A blocker at (6, 6) shows nothing; the one at (6, 0) brings the mirror warning.
		blockAndRefresh(6, 6);
		assertEquals(0, ShadowToast.shownToastCount());
		blockAndRefresh(6, 0);
		assertLastWarning(R.string.warn_all_mirrors_blocked);
		// As each case is cleared, the latest toast moves on to counters, then changing rooms,
		// then the host table, so only one warning shows per refresh.
		walls().wallx().getWallTile(3).setDecorationItemId(0);
		blockAndRefresh();
		assertLastWarning(R.string.warn_all_counters_blocked);
		board.getCells().remove(cellOf(30));
		board.getCells().remove(cellOf(31));
		blockAndRefresh();
		assertLastWarning(R.string.warn_all_changing_rooms_blocked);
		board.getCells().remove(cellOf(52));
		board.getCells().remove(cellOf(53));
		blockAndRefresh();
		assertLastWarning(R.string.warn_host_table_blocked);
	}

	@Test
	public void doorsCloseAndItemsAreCounted()
	{
		Wall.RestaurantWallTile doorTile = walls().wallx().getWallTile(3);
		doorTile.setOpenDoor(true);
		board.closeDoors();
		assertFalse(doorTile.openDoor);
		assertEquals(1, board.hostTableCount());
		assertEquals(1, board.changingRoomCount());
		assertEquals(2, board.mirrorCount());
		// itemCounts maps item id to count, for example 16 cells of item 10.
		assertEquals(Integer.valueOf(16), board.itemCounts().get(10));
		assertEquals(Integer.valueOf(64), board.itemCounts().get(20));
		assertEquals(Integer.valueOf(1), board.itemCounts().get(14));
		assertEquals(Integer.valueOf(1), board.itemCounts().get(30));
	}
}
