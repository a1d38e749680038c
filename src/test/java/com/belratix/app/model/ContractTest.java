/*
 * Runs contracts through a stove on the home board: starting, preparation stages, progress,
 * serving, harvesting, expiry and transitions. Also covers counter watering, order slots, and
 * harvests onto counters. Each test relies on the item data and cells that GameTest loads. Steps
 * change shared items and singletons such as TutorialParser and ActionQueue, so each assertion
 * depends on the steps before it in the same test.
 */
package com.belratix.app.model;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.app.controllers.helpers.ActionQueue;
import com.belratix.app.controllers.helpers.FashionOrderSelectionHandler;
import com.belratix.app.controllers.helpers.TutorialParser;
import com.belratix.app.view.OrderSlotView;
import com.belratix.dolphin.model.ChangeEvent;
import com.belratix.dolphin.model.QuestManager;
import com.belratix.dolphin.model.UserItem;

import org.junit.Test;

public class ContractTest extends GameTest
{
	/**
	 * Starts contract 60 on the home stove, then backdates its start and sets its stage so a test
	 * can place it at any point of its run.
	 */
	private Cell stoveWith(int secondsAgo, int state)
	{
		Cell stove = cellOf(40);
		manager.startContractCell(stove, 60);
		stove.startTime = game.now() - secondsAgo;
		stove.state = state;
		return stove;
	}

	@Test
	public void aContractRunsOnAStove()
	{
		Cell stove = cellOf(40);
		// Contract 61 is refused until its requirement item id is set to 1.
		assertFalse(stove.canStartContractWithSecondaryItemId(61));
		Item.loadById(61).requirementItemId = 1;
		assertTrue(stove.canStartContractWithSecondaryItemId(61));
		assertTrue(stove.canShowMarket());
		ActionQueue.ActionWrapper action = new ActionQueue.ActionWrapper();
		action.cell = stove;
		// A queued action on the stove hides its market. The queue is then cleared so later checks
		// see no pending action.
		ActionQueue.instance().actions.add(action);
		assertFalse(stove.canShowMarket());
		ActionQueue.instance().actions.clear();
		stoveWith(150, 0);
		// At 150 seconds with state 0, progress still reads 0 while pre-preparation stages are
		// unfinished. State 1 is the last pre-preparation stage, and state 2 makes progress read
		// 0.5.
		assertEquals(2, stove.numberOfPrePrepStages());
		assertFalse(stove.isPreprocessingCompleted());
		assertEquals(0f, stove.percentCompleted(), 0);
		stove.state = 1;
		assertTrue(stove.lastPrePrepStage() && !stove.lastPostPrepStage());
		stove.state = 2;
		assertTrue(stove.lastPostPrepStage());
		assertEquals(0.5f, stove.percentCompleted(), 0.01);
		assertTrue(stove.canShowActions() && stove.canCancelContract() && !stove.readyToServe());
		// Tutorial step 0 hides the stove's actions.
		TutorialParser.instance().step = 0;
		assertFalse(stove.canShowActions());
		// Item flag 0x40 on the stove makes the contract ready to serve and harvestable, and no
		// longer cancellable.
		Item.loadById(40).flags = 0x40;
		assertTrue(stove.readyToServe() && stove.canHarvestContract() && !stove.canCancelContract());
		// At 700 seconds the contract is dead. It cannot be harvested but can be cleaned and
		// turned into item 2; cell flag 2 still allows the harvest.
		stove.startTime = game.now() - 700;
		assertTrue(stove.isDead() && !stove.canHarvestContract() && stove.canClean() && stove.canTransitionToItemId(2));
		stove.flags = 2;
		assertTrue(stove.canHarvestContract());
		stove.flags = 0;
		// Item flag 0x80, and later level 1 with no item flags, each keep the contract from dying.
		Item.loadById(40).flags = 0x80;
		assertFalse(stove.isDead());
		game.userInfo.level = 1;
		Item.loadById(40).flags = 0;
		assertFalse(stove.isDead());
		stove.startTime = 0;
		assertFalse(stove.readyToServe());
		// A transition is allowed only to an item that requires this stove's item: 41 once its
		// requirement is 40, but not 40 itself or the unknown 99.
		Item.loadById(41).requirementItemId = 40;
		assertTrue(stove.canTransitionToItemId(41));
		assertFalse(stove.canTransitionToItemId(40) || stove.canTransitionToItemId(99));
	}

	@Test
	public void countersHarvestAndWaterThroughFlags()
	{
		Cell counter = cellOf(30);
		counter.secondaryItemId = 60;
		assertTrue(counter.canWater());
		assertFalse(counter.flagIsSet(4));
		// Flag 1 waters the counter, which ends canWater and allows a harvest. flagIsSet(4) reads
		// true until game.visitedBoard is set to the board.
		counter.flags = 1;
		assertFalse(counter.canWater());
		assertTrue(counter.canHarvest());
		assertTrue(counter.flagIsSet(4));
		game.visitedBoard = board;
		assertFalse(counter.flagIsSet(4));
	}

	@Test
	public void orderSlotsTakeOrders()
	{
		assertEquals(1, board.orderSlotMap().size());
		board.prepare();
		assertEquals(1, board.orderSlotMap().size());
		// Adding slot 2 leaves 950 cash. Adding slot 3 with true leaves 7 favor points instead and
		// attaches a cell of item 46.
		OrderSlot slot = manager.addEmptyOrderSlot(2, false);
		assertEquals(950, game.userInfo.cash);
		assertSame(slot, board.orderSlotMap().get(2));
		assertTrue(slot.empty());
		assertEquals(46, manager.addEmptyOrderSlot(3, true).attachedCell.itemId);
		assertEquals(7, game.userInfo.favorPoints);
		assertTrue(manager.addOrder(60, slot));
		assertEquals(60, slot.itemId());
		assertFalse(slot.readyToCollect());
		// The current order slot view must show this slot before its cell reports the slot's item
		// as current.
		FashionOrderSelectionHandler.instance().currentOrderSlotView = new OrderSlotView(activity, slot);
		assertTrue(slot.attachedCell.secondaryItemIsCurrentOrderSlotItem());
		Item.loadById(61).requirementItemId = 0;
		assertTrue(manager.replaceOrder(61, slot));
		assertEquals(61, slot.getItem().id);
		// Harvesting the slot onto the rack puts contract 61 there and empties the slot.
		assertTrue(manager.harvestOrderSlot(slot, cellOf(31)));
		assertEquals(61, cellOf(31).secondaryItemId);
		assertTrue(slot.empty());
	}

	@Test
	public void harvestMovesTheContractOntoACounter()
	{
		TutorialParser.instance().step = 0;
		int experience = game.userInfo.experience;
		// Harvesting contract 60 at state 2 moves it onto the counter with state 2 and clears the
		// stove. It also adds 9 experience, queues a HarvestRestaurantContractCell event, advances
		// the tutorial to step 1, and counts the contract for quests.
		Cell stove = stoveWith(300, 2);
		Cell counter = cellOf(30);
		assertTrue(manager.harvestContractCell(stove, counter));
		assertEquals(60, counter.secondaryItemId);
		assertEquals(2, counter.state);
		assertEquals(0, stove.secondaryItemId);
		assertEquals(experience + 9, game.userInfo.experience);
		assertTrue(game.changeEvents.get(0) instanceof ChangeEvent.HarvestRestaurantContractCell);
		assertEquals(1, TutorialParser.instance().step);
		assertTrue(QuestManager.instance().harvestedContracts.get(60) > 0);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		// A second harvest of contract 60 at state 0 onto the same counter raises its state to 5
		// and adds a second child to the content view.
		assertTrue(manager.harvestContractCell(stoveWith(300, 0), counter));
		assertEquals(5, counter.state);
		assertEquals(2, content.getChildCount());
		// Serving stored item 70 from an order slot removes it from storage and queues a
		// ServeItemFromInventory event as the third change.
		assertTrue(manager.harvestOrderSlot(new OrderSlot(new UserItem(70, 1)), cellOf(31)));
		assertNull(game.storedItems().get("70"));
		assertTrue(game.changeEvents.get(2) instanceof ChangeEvent.ServeItemFromInventory);
	}

	@Test
	public void harvestWithoutACounterOpensTheCounterTab()
	{
		// With both counters holding contract 61, a harvest with no counter given finds none. The
		// error shows, and the market selects its third tab.
		cellOf(30).secondaryItemId = 61;
		cellOf(31).secondaryItemId = 61;
		assertFalse(manager.harvestContractCell(stoveWith(300, 2)));
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(activity.getString(R.string.error_no_counter), ((TextView) ((ViewGroup) content.getChildAt(1)).getChildAt(1)).getText());
		assertTrue(((ViewGroup) activity.marketTabView.getChildAt(0)).getChildAt(2).isSelected());
		// Emptying the rack lets the same harvest land there, setting its state to 3.
		cellOf(31).secondaryItemId = 0;
		assertTrue(manager.harvestContractCell(stoveWith(300, 2)));
		assertEquals(3, cellOf(31).state);
	}
}
