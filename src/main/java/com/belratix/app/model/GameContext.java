/*
 * Holds the game's shared state in one lazily made instance that the rest of the game reads and
 * changes directly. load reads the game.json asset and fills the items, market tabs, constants,
 * player, storage and tutorial. Most of these come through fill, which copies each JSON key into
 * the public field of the same name, with nested objects and arrays converted by toJava. load then
 * builds the home board with loadBoard and clears any visit, so currentBoard returns the new home
 * board.
 */
package com.belratix.app.model;

import android.content.Context;

import com.belratix.app.controllers.helpers.TutorialParser;
import com.belratix.base.StormHashMap;
import com.belratix.dolphin.model.AvatarMarketTab;
import com.belratix.dolphin.model.BoardFeature;
import com.belratix.dolphin.model.ChangeEvent;
import com.belratix.dolphin.model.GroundBase;
import com.belratix.dolphin.model.GroundFeature;
import com.belratix.dolphin.model.MarketTab;
import com.belratix.dolphin.model.UserInfo;
import com.belratix.dolphin.model.UserItem;
import com.belratix.dolphin.model.Wall;
import com.belratix.dolphin.model.WallFeature;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The game's state: the items, the market, the player and the boards, loaded from the game data
 * in assets/game.json.
 */
public class GameContext
{
	/**
	 * Filled by fill from "appConstants", so each JSON key must match one of these field names
	 * exactly; an unknown key makes the whole load fail.
	 */
	public static class AppConstants
	{
		public float	fastItemMultiplier;
		public int		masteryPointsForHarvestingItem;
		public int		masteryPointsPerRank;
		public int		orderSlotItemId;
		public int		orderSlotItemIdCostingFp;
	}

	/**
	 * Made on the first instance() call; load must run before the board, player or constants are
	 * read.
	 */
	private static GameContext instance;

	public HashMap<Integer, Item>			items = new HashMap<Integer, Item>();
	public UserInfo							userInfo;
	public AppConstants						appConstants;
	public List<MarketTab>					marketTabs = new ArrayList<MarketTab>();
	public List<AvatarMarketTab>			avatarMarketTabs = new ArrayList<AvatarMarketTab>();
	public Board							homeBoard;
	public Board							visitedBoard;		///< another player's board while visiting it
	public List<ChangeEvent>				changeEvents = new ArrayList<ChangeEvent>();	///< queued for the game's server
	private HashMap<String, UserItem>		storedItems = new HashMap<String, UserItem>();

	/**
	 * Returns the one shared instance, creating it empty on the first call.
	 */
	public static GameContext instance()
	{
		if (instance == null)
		{
			instance = new GameContext();
		}
		return instance;
	}

	/**
	 * Seconds since 1970.
	 */
	public int now()
	{
		// Integer division drops the milliseconds, so 5999 ms gives 5.
		return (int) (System.currentTimeMillis() / 1000);
	}

	public Board currentBoard()
	{
		// While a visit is in progress the visited board wins; before load both are null and so is
		// the result.
		return (visitedBoard != null ? visitedBoard : homeBoard);
	}

	public boolean isCurrentBoardHome()
	{
		// False before load even when no board is being visited.
		return (visitedBoard == null && homeBoard != null);
	}

	public boolean isCurrentBoardForeign()
	{
		return (visitedBoard != null);
	}

	/**
	 * The player's storage, keyed by item id as a string.
	 */
	public HashMap<String, UserItem> storedItems()
	{
		return storedItems;
	}

	public void addChangeEvent(ChangeEvent event)
	{
		changeEvents.add(event);
	}

	public void load(Context context)
	{
		// The asset stream is closed when the block ends, on success or failure.
		try (InputStream in = context.getAssets().open("game.json"))
		{
			JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			items.clear();
			JSONArray itemList = data.getJSONArray("items");
			for (int i = 0; i < itemList.length(); i++)
			{
				Item item = fill(new Item(), itemList.getJSONObject(i));
				// An id of 0 marks an item that is its own unrotated form, so an item 42 without
				// one gets 42 and its rotations can be counted together under one key.
				item.unrotatedItemId = (item.unrotatedItemId != 0 ? item.unrotatedItemId : item.id);
				// A repeated id replaces the earlier entry.
				items.put(item.id, item);
			}
			marketTabs.clear();
			JSONArray tabList = data.getJSONArray("marketTabs");
			for (int i = 0; i < tabList.length(); i++)
			{
				marketTabs.add(fill(new MarketTab(), tabList.getJSONObject(i)));
			}
			avatarMarketTabs.clear();
			tabList = data.getJSONArray("avatarMarketTabs");
			for (int i = 0; i < tabList.length(); i++)
			{
				avatarMarketTabs.add(fill(new AvatarMarketTab(), tabList.getJSONObject(i)));
			}
			appConstants = fill(new AppConstants(), data.getJSONObject("appConstants"));
			userInfo = fill(new UserInfo(), data.getJSONObject("player"));
			storedItems.clear();
			JSONObject stored = data.getJSONObject("storedItems");
			for (Iterator<String> keys = stored.keys(); keys.hasNext(); )
			{
				String key = keys.next();
				// Each key is the item id as text and its value is the stored count; a key that is
				// not a number throws and fails the load.
				storedItems.put(key, new UserItem(Integer.parseInt(key), stored.getInt(key)));
			}
			// Sets public fields of the tutorial singleton, such as step, from the JSON; JSON
			// arrays arrive as ArrayLists through toJava.
			fill(TutorialParser.instance(), data.getJSONObject("tutorial"));
			changeEvents.clear();
			// Cleared so that currentBoard returns the freshly loaded home board.
			visitedBoard = null;
			homeBoard = loadBoard(data.getJSONObject("board"));
		}
		catch (Exception e)
		{
			// Any missing key, unknown field or mismatched type ends up here as an unchecked
			// error, and the collections filled before the failure keep their new contents.
			throw new IllegalStateException("cannot load game.json", e);
		}
	}

	/**
	 * cells holds [x, z, itemId, secondaryItemId, state, startTime, flags] in world units; wallx
	 * and wallz hold [itemId, decorationItemId] a tile; ground holds rows of ground item ids.
	 */
	private static Board loadBoard(JSONObject json) throws Exception
	{
		Board board = new Board();
		board.width = json.getInt("width");
		board.height = json.getInt("height");
		JSONArray cells = json.getJSONArray("cells");
		for (int i = 0; i < cells.length(); i++)
		{
			JSONArray c = cells.getJSONArray(i);
			// The seven numbers are passed to the Cell constructor in the documented order.
			board.cells.add(new Cell(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getInt(4), c.getInt(5), c.getInt(6)));
		}
		WallFeature wallFeature = (WallFeature) board.boardFeatureForType(BoardFeature.FeatureType.WALL_FEATURE_TYPE);
		for (Wall wall : new Wall[] {wallFeature.wallx(), wallFeature.wallz()})
		{
			// The key is chosen by comparing with wallx() again, so wallx() must return the same
			// Wall on each call; otherwise both walls would read "wallz".
			JSONArray tiles = json.getJSONArray(wall == wallFeature.wallx() ? "wallx" : "wallz");
			for (int i = 0; i < tiles.length(); i++)
			{
				wall.getTiles().add(new Wall.RestaurantWallTile(tiles.getJSONArray(i).getInt(0), tiles.getJSONArray(i).getInt(1)));
			}
		}
		JSONArray rows = json.getJSONArray("ground");
		// Rows may differ in length; the first index is x and the second is z.
		int[][] itemIds = new int[rows.length()][];
		for (int x = 0; x < rows.length(); x++)
		{
			itemIds[x] = new int[rows.getJSONArray(x).length()];
			for (int z = 0; z < itemIds[x].length; z++)
			{
				itemIds[x][z] = rows.getJSONArray(x).getInt(z);
			}
		}
		((GroundFeature) board.boardFeatureForType(BoardFeature.FeatureType.GROUND_FEATURE_TYPE)).ground().groundBlocks.add(new GroundBase.GroundBlock(itemIds));
		return board;
	}

	/**
	 * Sets each public field of target that json names; objects become StormHashMaps and arrays
	 * lists.
	 */
	private static <T> T fill(T target, JSONObject json) throws Exception
	{
		for (Iterator<String> keys = json.keys(); keys.hasNext(); )
		{
			String key = keys.next();
			// getField finds only public fields, inherited ones included; a JSON key with no such
			// field throws.
			Field field = target.getClass().getField(key);
			Object value = toJava(json.get(key));
			// JSON numbers arrive as Integer, Long or Double, and Field.set will not narrow a
			// Double to float, so float fields are converted here; for example 1.5 is stored as
			// 1.5f.
			field.set(target, (field.getType() == float.class ? ((Number) value).floatValue() : value));
		}
		return target;
	}

	private static Object toJava(Object value) throws Exception
	{
		// Strings, numbers and booleans pass through unchanged.
		Object result = value;
		if (value instanceof JSONObject)
		{
			StormHashMap map = new StormHashMap();
			for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); )
			{
				String key = keys.next();
				// Converts nested values recursively, so objects at any depth become
				// StormHashMaps.
				map.put(key, toJava(((JSONObject) value).get(key)));
			}
			result = map;
		}
		else if (value instanceof JSONArray)
		{
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < ((JSONArray) value).length(); i++)
			{
				list.add(toJava(((JSONArray) value).get(i)));
			}
			result = list;
		}
		return result;
	}
}
