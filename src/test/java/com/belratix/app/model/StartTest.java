/*
 * Checks that the game opens on the home board, ready, with 8 cells, one active host table and one
 * order slot, then prints a summary of the board and player state.
 */
package com.belratix.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belratix.base.activity.CallCenter;

import org.junit.Test;

public class StartTest extends GameTest
{
	@Test
	public void startsOnTheHomeBoard()
	{
		assertSame(activity, CallCenter.getGameActivity());
		assertSame(board, game.homeBoard);
		assertTrue(board.isReady);
		assertEquals(8, board.getCells().size());
		assertEquals(1, board.getActiveHostTables().size());
		assertEquals(1, board.orderSlotMap().size());
		// Width and height are in units, so dividing by 120 gives tiles.
		System.out.println("Home board, " + board.width / 120 + " by " + board.height / 120 + " tiles: " + board.getCells().size() + " cells, "
				+ board.getActiveHostTables().size() + " active host table, " + board.mirrorCount() + " mirrors, item counts " + board.itemCounts()
				+ "; cash " + game.userInfo.cash + ", " + game.items.size() + " items, "
				+ game.marketTabs.size() + " market tabs");
	}
}
