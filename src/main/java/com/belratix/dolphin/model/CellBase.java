/*
 * Holds a placed board item's position, its item and secondary item ids, a progress state, a start
 * time and flag bits, and derives its tile point, elapsed seconds and contract progress from them.
 * Positions are stored in world units and converted to tiles by multiplying or dividing by 120.
 * Progress is elapsed time over the secondary item's maturity, scaled by the main item's
 * multiplier and clamped to 0..1. The yes/no capability queries return fixed defaults here, which
 * subclasses may override.
 */
package com.belratix.dolphin.model;

import com.belratix.app.model.GameContext;
import com.belratix.app.model.Item;
import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.geometry.Vertex;

/**
 * An item placed at x, z (world units, 120 to a tile), with the contract or stock it holds.
 */
public class CellBase extends DriveModel
{
	public int		x;
	public int		z;
	public int		itemId;
	public int		secondaryItemId;		///< the contract or stock item, 0 for none
	public int		state;					///< finished stages on a stove, stock on a counter
	public int		startTime;
	/**
	 * Bit 1 marks the cell as watered; flagIsSet tests any other mask.
	 */
	public int		flags;
	public int		roadNeighbors = -1;		///< -1 until Board.updateRoadCells computes it
	public int		riverNeighbors = -1;
	public int		lastFrameId = -1;

	public CellBase(int x, int z, int itemId, int secondaryItemId, int state, int startTime, int flags)
	{
		this.x = x;
		this.z = z;
		this.itemId = itemId;
		this.secondaryItemId = secondaryItemId;
		this.state = state;
		this.startTime = startTime;
		this.flags = flags;
	}

	public CellBase(int x, int z, int itemId, int startTime, int flags)
	{
		// Leaves the cell with no secondary item and state 0.
		this(x, z, itemId, 0, 0, startTime, flags);
	}

	public CellBase(int x, int z, int itemId, int startTime)
	{
		this(x, z, itemId, startTime, 0);
	}

	public CellBase(Vertex point, int itemId)
	{
		// The cast applies before the multiply, so the tile coordinate is truncated first: an x of
		// 2.7 becomes 2 * 120 = 240.
		this((int) point.x * 120, (int) point.z * 120, itemId, 0);
	}

	public Item getItem()
	{
		return Item.loadById(itemId);
	}

	/**
	 * Never null: the empty item 0 when the cell holds none, or an id that the catalog lacks.
	 */
	public Item getSecondaryItem()
	{
		Item item = Item.loadById(secondaryItemId);
		// Falling back to item 0 lets callers such as percentCompleted and isFactoryWithContract
		// read maturity or isContract without a null check.
		return (item != null ? item : Item.loadById(0));
	}

	public int getState()
	{
		return state;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public int getStartTime()
	{
		return startTime;
	}

	public void setStartTime(int startTime)
	{
		this.startTime = startTime;
	}

	public Vertex getPoint()
	{
		// Integer division maps a position to its tile: x 250 gives tile 2. Java truncates toward
		// zero, so -50 also gives 0.
		return Vertex.make(x / 120, 0, z / 120);
	}

	public void setPoint(Vertex point)
	{
		x = (int) point.x * 120;
		z = (int) point.z * 120;
	}

	public int secondsSinceStart()
	{
		// Negative when startTime lies ahead of the game clock.
		return GameContext.instance().now() - startTime;
	}

	public boolean isWatered()
	{
		return (flags & 1) != 0;
	}

	public boolean isFactoryWithContract()
	{
		return (getItem().isFactory() && getSecondaryItem().isContract());
	}

	public float percentCompleted()
	{
		// The divisor is a float, so the division is floating point: 150 seconds over maturity 300
		// times 1.0 gives 0.5.
		float percent = secondsSinceStart() / (getSecondaryItem().maturity * getItem().getMaturityMultiplier());
		// A future start time gives a negative ratio and returns 0; an overdue contract returns 1.
		return Math.max(0.0f, Math.min(1.0f, percent));
	}

	/**
	 * An empty factory takes a contract item.
	 */
	public boolean canStartContractWithSecondaryItemId(int secondaryItemId)
	{
		Item item = Item.loadById(secondaryItemId);
		// A secondaryItemId of 0 or less means the factory holds nothing. The id must also load
		// and be a contract.
		return (item != null && item.isContract() && getItem().isFactory() && this.secondaryItemId <= 0);
	}

	public boolean flagIsSet(int flag)
	{
		return (flags & flag) != 0;
	}

	public boolean canHarvestContract()
	{
		return false;
	}

	public boolean canHarvest()
	{
		return false;
	}

	public boolean canCancelContract()
	{
		return false;
	}

	public boolean isDead()
	{
		return false;
	}

	public boolean canClean()
	{
		return false;
	}

	public boolean canWater()
	{
		return false;
	}

	public boolean canTransitionToItemId(int itemId)
	{
		return false;
	}

	public boolean canMove()
	{
		return false;
	}

	public boolean canShowMarket()
	{
		return false;
	}

	public int cleanedItemId()
	{
		return 0;
	}

	public boolean canShowActions()
	{
		return false;
	}

	public boolean isPreprocessingCompleted()
	{
		return true;
	}

	public boolean readyToServe()
	{
		return false;
	}

	public int frameId()
	{
		return 0;
	}

	public boolean secondaryItemIsCurrentOrderSlotItem()
	{
		return false;
	}
}
