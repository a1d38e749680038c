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
		assertSame(board, GameContext.instance().homeBoard);
		assertTrue(board.isReady);
		assertEquals(8, board.getCells().size());
		assertEquals(1, board.getActiveHostTables().size());
		assertEquals(1, board.orderSlotMap().size());
		System.out.println("Home board, " + board.width / 120 + " by " + board.height / 120 + " tiles: " + board.getCells().size() + " cells, "
				+ board.getActiveHostTables().size() + " active host table, " + board.mirrorCount() + " mirrors, item counts " + board.itemCounts()
				+ "; cash " + GameContext.instance().userInfo.cash + ", " + GameContext.instance().items.size() + " items, "
				+ GameContext.instance().marketTabs.size() + " market tabs");
	}
}
