/*
 * Checks item kind predicates and derived numbers against the item data that GameTest loads. Also
 * checks how Catalog turns a JSON map of slot keys to item ids into contract items, levels and
 * favor costs. Steps change shared items, the tutorial step and favor points, so later assertions
 * depend on earlier ones.
 */
package com.belratix.app.model;

import static org.junit.Assert.*;

import com.belratix.app.controllers.helpers.TutorialParser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemCatalogTest extends GameTest
{
	/**
	 * Returns the shared catalog item, so any edit to it carries into later steps of the test.
	 */
	private static Item item(int id)
	{
		return Item.loadById(id);
	}

	@Test
	public void itemsKnowTheirKind()
	{
		assertTrue(item(30).isCounter() && item(30).isWideDisplay() && item(30).isDisplay() && !item(30).isRack());
		assertTrue(item(32).isNarrowDisplay() && item(32).isDisplay() && !item(32).isWideDisplay());
		assertTrue(item(31).isRack() && item(31).isCounter() && !item(31).isDisplay());
		assertTrue(item(40).isStove() && item(40).isFactory() && item(40).updatesFrame() && !item(40).isSpecialFactory());
		assertTrue(item(41).isSpecialFactory() && !item(30).updatesFrame());
		assertTrue(item(54).isDiningTable() && item(54).isTable() && item(54).canWater() && !item(50).canWater());
		assertTrue(item(50).isHostTable() && !item(50).isChangingRoom() && item(52).isChangingRoom());
		assertTrue(item(53).isMirror() && item(14).isMirror() && !item(16).isMirror());
		assertTrue(item(12).isDoor() && item(12).isWallDecoration() && item(10).isWallTile() && item(20).isGroundTile());
		assertTrue(item(55).isChair() && item(60).isContract() && item(72).isCrop() && item(71).isMakeUpStation());
		assertTrue(item(61).isTargetDisplay() && !item(61).isTargetRack() && item(60).isTargetRack());
	}

	@Test
	public void itemNumbersFollowTheData()
	{
		assertEquals(10, item(60).getIncomePerUnit());
		assertEquals(0, item(0).getIncomePerUnit());
		assertEquals(1, item(60).getPreparationExperience());
		assertEquals(6, item(60).getNetHarvestExperience());
		// Special factory 41 runs contracts at half maturity and stove 40 at full;
		// CellBase.percentCompleted multiplies maturity by this value.
		assertEquals(0.5f, item(41).getMaturityMultiplier(), 0);
		assertEquals(1f, item(40).getMaturityMultiplier(), 0);
		assertTrue(item(30).isSellable());
		// Tutorial step 0 makes the counter unsellable.
		TutorialParser.instance().step = 0;
		assertFalse(item(30).isSellable());
		assertEquals("top", item(80).avatarLocationKey());
		assertNull(item(60).avatarLocationKey());
		// Item 80 maps to the key top only while its subcategory is unchanged; subcategory 9 gives
		// none.
		item(80).subcategory = 9;
		assertNull(item(80).avatarLocationKey());
	}

	@Test
	public void catalogsReadTheirContractsAndUnlockThem()
	{
		Catalog catalog = new Catalog();
		assertTrue(catalog.items().isEmpty());
		// Shoes 61, bottom 80 and top 60 yield items 60 and 61, in that order, with item 80 left
		// out. Those two items give maturity 300 and minimum level 1.
		catalog.setViewJson("{\"shoes\":61,\"bottom\":80,\"top\":60}");
		assertEquals(Arrays.asList(item(60), item(61)), catalog.items());
		assertEquals(300, catalog.maturity());
		assertEquals(1, catalog.minLevel());
		assertFalse(catalog.isAllItemUnlockedAtLevel(5));
		assertTrue(catalog.isAllItemUnlockedAtLevel(8));
		assertTrue(catalog.isAnyItemUnlockable());
		// Unlocking costs 4 favor points and leaves 6. A second try finds nothing locked and
		// fails.
		assertEquals(4, catalog.unlockFp());
		assertTrue(catalog.tryUnlockAllItems());
		assertEquals(6, game.userInfo.favorPoints);
		assertFalse(catalog.isAnyItemUnlockable());
		assertFalse(catalog.tryUnlockAllItems());
		// Five slot keys holding only ids 60 and 61 yield four items.
		catalog.setViewJson("{\"top\":60,\"leftAccessory\":60,\"bottom\":60,\"shoes\":61,\"rightAccessory\":61}");
		assertEquals(4, catalog.items().size());
		// With bottom set to the string none, only item 60 is returned, even though shoes still
		// holds 61.
		catalog.setViewJson("{\"top\":60,\"bottom\":\"none\",\"shoes\":61}");
		assertEquals(Arrays.asList(item(60)), catalog.items());
		Catalog first = new Catalog();
		first.displayOrder = 2;
		catalog.displayOrder = 5;
		List<Object> catalogs = new ArrayList<Object>(Arrays.asList(catalog, first));
		// Sorts ascending by displayOrder, so 2 comes before 5.
		Catalog.sortByDisplayOrder(catalogs);
		assertSame(first, catalogs.get(0));
	}
}
