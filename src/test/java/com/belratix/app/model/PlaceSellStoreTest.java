/*
 * Tests how the manager places, sells and stores items. addCell takes an item from storage while
 * the market tab shows stock, then buys with cash or favor points. sellCell, storeCell and
 * storeWallDecorationAtX refuse to remove the last host table, changing room, mirror or door and
 * open a message dialog instead. Dialogs are read as the newest child of the activity's content
 * view.
 */
package com.belratix.app.model;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.base.view.MessageDialogView;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.BoardFeature;
import com.belratix.dolphin.model.ChangeEvent;
import com.belratix.dolphin.model.WallFeature;

import org.junit.Test;
import org.robolectric.Shadows;

public class PlaceSellStoreTest extends GameTest
{
	private ViewGroup lastOverlay()
	{
		ViewGroup content = activity.findViewById(android.R.id.content);
		return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
	}

	private void assertDialog(int stringId)
	{
		// The dialog's message is its child at index 1.
		assertEquals(activity.getString(stringId), ((TextView) ((MessageDialogView) lastOverlay()).getChildAt(1)).getText());
	}

	private WallFeature walls()
	{
		return (WallFeature) board.boardFeatureForType(BoardFeature.FeatureType.WALL_FEATURE_TYPE);
	}

	@Test
	public void addCellPlacesFromStorageOrBuys()
	{
		Cell counter = cellOf(30);
		counter.secondaryItemId = 60;
		counter.state = 3;
		// Stocks the counter with two servings, which queues the UpdateCounter event checked at
		// the end.
		manager.updateCounter(counter, 2);
		ViewGroup tabs = (ViewGroup) activity.marketTabView.getChildAt(0);
		Object firstTab = tabs.getChildAt(0);
		// The first item 70 comes from storage: its tab now reads "0", and the market tabs were
		// rebuilt.
		assertNotNull(manager.addCell(Vertex.make(0, 0, 5), 70));
		assertEquals("0", ((TextView) activity.marketTabView.findViewWithTag(70)).getText());
		assertNotSame(firstTab, tabs.getChildAt(0));
		// With storage empty, the second one is bought, taking cash down to 970.
		assertNotNull(manager.addCell(Vertex.make(0, 0, 6), 70));
		assertEquals(970, game.userInfo.cash);
		// Item 41 is paid for in favor points instead, which stand at 5 afterwards.
		assertNotNull(manager.addCell(Vertex.make(4, 0, 5), 41));
		assertEquals(5, game.userInfo.favorPoints);
		assertEquals("3", ((TextView) activity.marketTabView.getChildAt(2)).getText());
		// The placed cell can carry a different item id from the one asked for: 55 gives 58.
		assertEquals(58, manager.addCell(Vertex.make(3, 0, 6), 55).itemId);
		assertNotNull(manager.addCell(Vertex.make(-2, 0, 0), 45));
		// Item 30 is refused at both of these spots.
		assertNull(manager.addCell(Vertex.make(1, 0, 3), 30));
		assertNull(manager.addCell(Vertex.make(7, 0, 8), 30));
		assertEquals(10, manager.cachedCashDelta());
		game.userInfo.cash = 99;
		// With cash at 99, the purchase fails and the cached cash delta is back to 0.
		assertNull(manager.addCell(Vertex.make(0, 0, 5), 30));
		assertEquals(0, manager.cachedCashDelta());
		assertTrue(game.changeEvents.get(0) instanceof ChangeEvent.UpdateCounter);
	}

	@Test
	public void sellCellSellsOrRefusesTheLastOne()
	{
		assertFalse(manager.sellCell(new Cell(0, 0, 0, 0)));
		assertFalse(manager.sellCell(cellOf(52)));
		assertDialog(R.string.error_last_changing_room_cannot_be_sold);
		assertFalse(manager.sellCell(cellOf(50)));
		assertDialog(R.string.error_last_host_table_cannot_be_sold);
		// With the mirror decoration on wall x tile 6 cleared, cell 53 is the last mirror.
		walls().wallx().getWallTile(6).setDecorationItemId(0);
		assertFalse(manager.sellCell(cellOf(53)));
		assertDialog(R.string.error_last_mirror_cannot_be_sold);
		// A cell with item 16 at z 240 sells the decoration on wall z tile 2 and clears it.
		assertTrue(manager.sellCell(new Cell(0, 240, 16, 0)));
		assertEquals(0, walls().wallz().getDecorationItemId(2));
		Cell counter = cellOf(30);
		assertTrue(manager.sellCell(counter));
		assertFalse(board.getCells().contains(counter));
		// Cash ends at 1120 after both sales.
		assertEquals(1120, game.userInfo.cash);
	}

	@Test
	public void storeCellStoresOrRefusesTheLastOne()
	{
		assertFalse(manager.storeCell(cellOf(50)));
		assertDialog(R.string.error_last_host_table_cannot_be_stored);
		assertFalse(manager.storeCell(cellOf(52)));
		assertDialog(R.string.error_last_changing_room_cannot_be_stored);
		walls().wallx().getWallTile(6).setDecorationItemId(0);
		assertFalse(manager.storeCell(cellOf(53)));
		assertDialog(R.string.error_last_mirror_cannot_be_stored);
		Cell rack = cellOf(31);
		assertTrue(manager.storeCell(rack));
		assertFalse(board.getCells().contains(rack));
		// Stored items are keyed by the item id as a string.
		assertEquals(1, game.storedItems().get("31").count);
		TextView label = (TextView) lastOverlay().getChildAt(0);
		// Storing shows an overlay whose label carries the from-storage icon.
		assertEquals(R.drawable.additem_from_storage, Shadows.shadowOf(label.getCompoundDrawables()[0]).getCreatedFromResId());
	}

	@Test
	public void storeWallDecorationAtXStoresOrRefusesTheLastOne()
	{
		// Arguments are an x tile and a wall type; (3, 1) holds the only door.
		assertFalse(manager.storeWallDecorationAtX(3, 1));
		assertDialog(R.string.error_last_door_cannot_be_stored);
		board.getCells().remove(cellOf(53));
		assertFalse(manager.storeWallDecorationAtX(6, 1));
		assertDialog(R.string.error_last_mirror_cannot_be_stored);
		assertTrue(manager.storeWallDecorationAtX(2, 2));
		assertEquals(1, game.storedItems().get("16").count);
		assertEquals(2, ((ChangeEvent.StoreWallDecoration) game.changeEvents.get(0)).wallType);
		// This call returns true but adds no change event, leaving one event.
		assertTrue(manager.storeWallDecorationAtX(0, 2));
		assertEquals(1, game.changeEvents.size());
		walls().wallz().getWallTile(5).setDecorationItemId(13);
		// After a second door is placed, refreshDoorsInfo updates the door count, so the first
		// door can now be stored, leaving one.
		walls().refreshDoorsInfo();
		assertTrue(manager.storeWallDecorationAtX(3, 1));
		assertEquals(1, walls().doorCount());
	}
}
