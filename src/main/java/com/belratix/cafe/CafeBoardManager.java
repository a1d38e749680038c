package com.belratix.cafe;

import com.belratix.app.model.Board;
import com.belratix.app.model.Cell;
import com.belratix.app.model.GameContext;
import com.belratix.app.model.Item;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.BoardManagerBase;
import com.belratix.dolphin.model.ChangeEvent;
import com.belratix.dolphin.model.UserInfo;
import com.belratix.dolphin.model.UserItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Places, sells and stores the cells of the current board, runs their contracts and keeps the
 * counters' stock.
 */
public class CafeBoardManager extends BoardManagerBase
{
	private final List<ChangeEvent.UpdateCounter> cachedQuantityChanges = new ArrayList<ChangeEvent.UpdateCounter>();

	private Board board()
	{
		return GameContext.instance().currentBoard();
	}

	/**
	 * Buys the item with cash, or with favor points when it has a favor cost, and places it. Null
	 * when the player cannot pay or the tiles are taken.
	 */
	public Cell addCell(Vertex point, int itemId)
	{
		Cell cell = null;
		Item item = Item.loadById(itemId);
		UserInfo userInfo = GameContext.instance().userInfo;
		boolean usesFavorPoints = (item.favorCost > 0);
		if ((usesFavorPoints ? userInfo.favorPoints >= item.favorCost : userInfo.cash >= item.cost) && canPlace(point, item))
		{
			if (usesFavorPoints)
			{
				userInfo.favorPoints -= item.favorCost;
			}
			else
			{
				userInfo.cash -= item.cost;
			}
			cell = place(point, item);
		}
		return cell;
	}

	/**
	 * Places the item from storage. Null when none is stored or the tiles are taken.
	 */
	public Cell unstore(Vertex point, int itemId)
	{
		Cell cell = null;
		Item item = Item.loadById(itemId);
		UserItem stored = GameContext.instance().storedItems().get(String.valueOf(itemId));
		if (stored != null && stored.count > 0 && canPlace(point, item))
		{
			stored.count--;
			cell = place(point, item);
		}
		return cell;
	}

	/**
	 * Virtual items are placed off the board; others need all their tiles on it and free.
	 */
	private boolean canPlace(Vertex point, Item item)
	{
		boolean result = (item.isVirtual() || board().isOnBoard(point, item));
		if (!item.isVirtual())
		{
			for (int x = 0; x < item.width / 120; x++)
			{
				for (int z = 0; z < item.height / 120; z++)
				{
					if (board().isBoardTakenByAny((int) point.x + x, (int) point.z + z))
					{
						result = false;
					}
				}
			}
		}
		return result;
	}

	private Cell place(Vertex point, Item item)
	{
		Cell cell = new Cell(point, item.id);
		cell.setStartTime(GameContext.instance().now());
		board().cells.add(cell);
		board().fillPathMapAndCellMap();
		return cell;
	}

	private boolean removeCell(Cell cell)
	{
		boolean result = board().cells.remove(cell);
		board().fillPathMapAndCellMap();
		return result;
	}

	/**
	 * Adds one of the item to storage. The empty item 0 is never stored.
	 */
	public boolean storeItem(int itemId)
	{
		boolean result = (itemId > 0 && Item.loadById(itemId) != null);
		if (result)
		{
			HashMap<String, UserItem> storedItems = GameContext.instance().storedItems();
			UserItem stored = storedItems.get(String.valueOf(itemId));
			if (stored == null)
			{
				stored = new UserItem(itemId, 0);
				storedItems.put(String.valueOf(itemId), stored);
			}
			stored.count++;
		}
		return result;
	}

	/**
	 * Takes the cell off the board and credits its cost.
	 */
	public boolean sellCell(Cell cell)
	{
		boolean result = removeCell(cell);
		if (result)
		{
			GameContext.instance().userInfo.cash += cell.getItem().cost;
		}
		return result;
	}

	public boolean storeCell(Cell cell)
	{
		return (removeCell(cell) && storeItem(cell.itemId));
	}

	/**
	 * A chair beside a table becomes its rotation that faces the table (the steps of
	 * Cell.getFacingPoint); any other item keeps its id.
	 */
	public int alignChairWithTable(Vertex point, int itemId)
	{
		int result = itemId;
		Item item = Item.loadById(itemId);
		int[][] steps = {{0, 1}, {1, 0}, {0, -1}, {-1, 0}};
		if (item.isChair())
		{
			for (int rotation = 0; rotation < steps.length; rotation++)
			{
				Cell neighbor = board().cellAt((int) point.x + steps[rotation][0], (int) point.z + steps[rotation][1]);
				if (neighbor != null && neighbor.getItem().isTable())
				{
					for (Item variant : GameContext.instance().items.values())
					{
						if (variant.getUnrotatedItemId() == item.getUnrotatedItemId() && variant.getRotation() == rotation)
						{
							result = variant.id;
						}
					}
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Rotation 0 faces +z, out of wall x (1); rotation 1 faces +x, out of wall z (2).
	 */
	public int wallTypeForItemRotation(int rotation)
	{
		return (rotation % 2 == 0 ? 1 : 2);
	}

	public boolean startContractCell(Cell cell, int itemId)
	{
		boolean result = cell.canStartContractWithSecondaryItemId(itemId);
		if (result)
		{
			cell.secondaryItemId = itemId;
			cell.setState(0);
			cell.setStartTime(GameContext.instance().now());
			cell.refreshView();
		}
		return result;
	}

	public boolean cancelContract(Cell cell)
	{
		boolean result = cell.canCancelContract();
		if (result)
		{
			cell.secondaryItemId = 0;
			cell.setState(0);
			cell.setStartTime(0);
			cell.refreshView();
		}
		return result;
	}

	public boolean canHarvestContractCell(Cell cell)
	{
		return cell.canHarvestContract();
	}

	public boolean harvestContractCell(Cell cell)
	{
		return false;
	}

	/**
	 * Puts the items on the first counter that is empty or holds them. Null when none does.
	 */
	public Cell serveItem(int itemId, int quantity)
	{
		Cell result = null;
		for (Cell counter : counters())
		{
			if (result == null && (counter.secondaryItemId <= 0 || counter.secondaryItemId == itemId))
			{
				result = counter;
			}
		}
		if (result != null)
		{
			result.secondaryItemId = itemId;
			result.setState(result.getState() + quantity);
			result.refreshView();
		}
		return result;
	}

	public List<Cell> counters()
	{
		return new ArrayList<Cell>();
	}

	public List<Cell> nonEmptyCounters()
	{
		List<Cell> result = new ArrayList<Cell>();
		for (Cell counter : counters())
		{
			if (counter.secondaryItemId > 0 && counter.getState() > 0)
			{
				result.add(counter);
			}
		}
		return result;
	}

	/**
	 * Sets the counter's stock. The units sold are credited at once; the change is cached until
	 * flushCachedQuantityChanges.
	 */
	public void updateCounter(Cell counter, int quantity)
	{
		ChangeEvent.UpdateCounter e = new ChangeEvent.UpdateCounter();
		e.time = GameContext.instance().now();
		e.x = counter.x;
		e.z = counter.z;
		e.itemId = counter.secondaryItemId;
		e.quantity = quantity;
		e.cash = (int) ((counter.getState() - quantity) * counter.getSecondaryItem().getIncomePerUnit());
		GameContext.instance().userInfo.cash += e.cash;
		counter.setState(quantity);
		cachedQuantityChanges.add(e);
	}

	/**
	 * The cash that the cached changes credited.
	 */
	public int cachedCashDelta()
	{
		int result = 0;
		for (ChangeEvent.UpdateCounter e : cachedQuantityChanges)
		{
			result += e.cash;
		}
		return result;
	}

	public void flushCachedQuantityChanges()
	{
		for (ChangeEvent.UpdateCounter e : cachedQuantityChanges)
		{
			GameContext.instance().addChangeEvent(e);
		}
		cachedQuantityChanges.clear();
	}
}
