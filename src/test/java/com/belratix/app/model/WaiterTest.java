/*
 * Tests the Waiter singleton serving from counters and clearing tables, counter stock reservation,
 * and board tiles taken by the avatar. Sales are cached in the manager and become change events
 * only on flush.
 */
package com.belratix.app.model;

import static org.junit.Assert.*;

import com.belratix.dolphin.model.ChangeEvent;

import org.junit.Test;

public class WaiterTest extends GameTest
{
	@Test
	public void theWaiterSellsFromACounterUntilItIsEmpty()
	{
		Cell counter = cellOf(30);
		// A counter with no food or stock cannot serve, and ordering returns null.
		assertFalse(Waiter.instance().canServeCustomer());
		assertNull(Waiter.instance().orderFoodFromCounter(counter));
		counter.secondaryItemId = 60;
		counter.state = 2;
		assertTrue(Waiter.instance().canServeCustomer());
		// state holds the stock, so one order takes it from 2 to 1 and adds 10 to cash.
		assertEquals(60, Waiter.instance().orderFoodFromCounter(counter).id);
		assertEquals(1, counter.state);
		assertEquals(1010, game.userInfo.cash);
		Waiter.instance().orderFoodFromCounter(counter);
		// Selling the last serving also clears the food id.
		assertEquals(0, counter.secondaryItemId);
		assertFalse(Waiter.instance().canServeCustomer());
		assertEquals(20, manager.cachedCashDelta());
		// The 20 in sales stays cached, and no event is queued until the flush.
		assertTrue(game.changeEvents.isEmpty());
		manager.flushCachedQuantityChanges();
		assertEquals(0, manager.cachedCashDelta());
		// The flush writes an UpdateCounter with quantity 0 at index 1.
		assertEquals(0, ((ChangeEvent.UpdateCounter) game.changeEvents.get(1)).quantity);
	}

	@Test
	public void theWaiterCleansUpATable()
	{
		Cell table = cellOf(54);
		table.secondaryItemId = 60;
		table.flags = 0x2008;
		Waiter.instance().cleanupTable(table);
		assertEquals(0, table.secondaryItemId);
		// Cleanup clears the 0x2000 bit of flags, 0x2008, keeping 8, and removes the food.
		assertEquals(8, table.flags);
		// A null table is accepted without throwing.
		Waiter.instance().cleanupTable(null);
	}

	@Test
	public void countersReserveTheirStock()
	{
		Cell counter = cellOf(31);
		counter.secondaryItemId = 60;
		counter.state = 3;
		counter.reserveSecondaryItem();
		counter.reserveSecondaryItem();
		counter.unreserveSecondaryItem();
		// 3 in stock less one net reservation leaves 2 available.
		assertEquals(2, counter.getNumSecondaryItemAvailable());
		assertEquals(2, manager.counters().size());
		assertEquals(1, manager.nonEmptyCounters().size());
		assertSame(cellOf(50), manager.hostTables().get(0));
	}

	@Test
	public void takingTilesNeedsACurrentBoard()
	{
		manager.setBoardTakenByAvatar(true, 3, 1);
		assertTrue(board.isBoardTakenByAvatar(3, 1));
		assertTrue(board.getPathFinder().getMap(3, 1));
		game.homeBoard = null;
		// With no home board, clearing has no effect and the tile stays taken.
		manager.setBoardTakenByAvatar(false, 3, 1);
		assertTrue(board.isBoardTakenByAvatar(3, 1));
	}
}
