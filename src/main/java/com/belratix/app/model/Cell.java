/*
 * Board cell model that picks its view class from its item's category and decides which actions
 * (harvest, water, clean, cancel, transition, show market or actions) are open, using its item,
 * secondary item, state, flag bits and the time from GameContext. frameId derives the shown frame
 * from road or river neighbour indexes, changing-room occupancy or progress, and refreshes the
 * associated view only when the frame changes. The cell also holds an assigned avatar and a count
 * of reserved secondary items bounded by state. It builds the ring of positions around the item's
 * footprint to test adjacency and to find free neighbouring board positions.
 */
package com.belratix.app.model;

import com.belratix.app.controllers.helpers.ActionQueue;
import com.belratix.app.controllers.helpers.FashionOrderSelectionHandler;
import com.belratix.app.controllers.helpers.TutorialParser;
import com.belratix.app.view.CounterDriveStar;
import com.belratix.app.view.MultiItemDriveStar;
import com.belratix.app.view.OrderSlotView;
import com.belratix.app.view.RackDriveStar;
import com.belratix.base.StormHashMap;
import com.belratix.dolphin.drive.DriveStar;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.CellBase;
import com.belratix.dolphin.view.DecorationDriveStar;
import com.belratix.dolphin.view.GroundAndWallDriveStar;

import java.util.ArrayList;
import java.util.List;

public class Cell extends CellBase
{
	/**
	 * Count of secondary items claimed but not yet taken; state minus this count is what
	 * getNumSecondaryItemAvailable reports.
	 */
	private int 				numSecondaryItemReserved;
	/**
	 * Rebuilt by every getAdjacentVertices call and set to null in setPoint.
	 */
	private List<Vertex> 		adjacentVertices;
	/**
	 * Changed only through setChangingRoomOccupied; frameId reads it to pick frame 1 for changing
	 * rooms.
	 */
	private boolean 			changingRoomOccupied;
	protected boolean			tableReserved;
	
	protected Avatar 			avatar;				///< avatar currently assigned to this cell
	protected boolean 			hideAvatar;			///< when set, assigning an avatar does not refresh the view
	
	public Cell(int x, int z, int itemId, int secondaryItemId, int state, int startTime, int flags)
	{
		super(x, z, itemId, secondaryItemId, state, startTime, flags);
	}
	
	public Cell(int x, int z, int itemId, int startTime, int flags)
	{
		super(x, z, itemId, startTime, flags);
	}
	
	public Cell(int x, int z, int itemId, int startTime)
	{
		super(x, z, itemId, startTime);	
	}
	
	public Cell(Vertex point, int itemId)
	{
		super(point, itemId);
	}
	
	public Avatar getAvatar()
	{
		return avatar;
	}
	
	public void setHideAvatar(boolean hide)
	{
		hideAvatar = hide;
	}
	
	public boolean isHideAvatar()
	{
		return hideAvatar;
	}
	
	public void setTableReserved (boolean r)
	{
		tableReserved = r;
	}
	
	public boolean isTableReserved()
	{
		return tableReserved;
	}
	
	/**
	 * Checks run in order, so the first matching category wins: virtual items get no view, and
	 * anything unmatched falls back to a decoration view.
	 */
	@Override
	public DriveStar driveStarInstanceForThisModel()
	{
		DriveStar view = null;
		
		if (this.getItem().isVirtual())
		{
			view = null;
		}
		else if (this.getItem().isWallTile() || this.getItem().isWallDecoration() || this.getItem().isGroundTile())
		{
			view = new GroundAndWallDriveStar(this);
		}
		else if (this.getItem().isStove() || this.getItem().isDiningTable())
		{
			view = new MultiItemDriveStar(this);
		}
		else if (this.getItem().isRack())
		{
			RackDriveStar driveStar = new RackDriveStar(this);
			// Rack and counter views are the only ones created with waterAnimationEnabled set.
			driveStar.waterAnimationEnabled = true;
			view = driveStar;
		}
		else if (this.getItem().isCounter())
		{
			CounterDriveStar driveStar = new CounterDriveStar(this);
			driveStar.waterAnimationEnabled = true;
			view = driveStar;
		}
		else // general case for decorations
		{
			view = new DecorationDriveStar(this);
		}
	
		return view;
	}
	
	@Override
	public boolean canStartContractWithSecondaryItemId(int secondaryItemId)
	{
		// Adds to the base check that the secondary item's requirementItemId is 0 or equals this
		// cell item's subcategory; for example, requirement 3 matches only an item of subcategory
		// 3.
		boolean result = false;
		if(super.canStartContractWithSecondaryItemId(secondaryItemId))
		{
			Item secondaryItem = Item.loadById(secondaryItemId);
			result = (secondaryItem.requirementItemId==0||secondaryItem.requirementItemId==getItem().subcategory);
		}
		return result;
	}	
	
	/**
	 * Only stoves holding a contract for which readyToServe is true qualify; with flag bit 2 set
	 * the harvest is allowed outright, otherwise a dead cell is refused.
	 */
	@Override
	public boolean canHarvestContract()
	{
		boolean result = false;
		if(getItem().isStove() && getSecondaryItem().isContract() && readyToServe())
		{
			if((this.flags & 2) != 0)
			{
				result = true;
			}
			else
			{
				result = (isDead()) ? false : readyToServe();
			}
		}
		return result;
	}
	
	@Override
	public boolean canHarvest()
	{
		// Only watered counters report harvestable; flagIsSet(4) is answered from here.
		return (this.getItem().isCounter() && this.isWatered());
	}

	@Override
	public boolean canCancelContract()
	{
		// Factory and stove share one category value, so this covers the same cells as
		// canHarvestContract; cancel needs a contract that is neither harvestable nor dead.
		return (this.getItem().isFactory() && getSecondaryItem().isContract() && canHarvestContract() == false && isDead() == false);
	}
	
	/**
	 * Flag 4 is computed rather than read: on a foreign board an item with lifespan 0 never
	 * reports it, otherwise it equals canHarvest(). Any other value is tested as a bitmask, so a
	 * multi-bit value is true if any of its bits is set.
	 */
	@Override
	public boolean flagIsSet(int flag)
	{
		boolean result = false;
		if (flag == 4)
		{
			boolean adjustedMainTableEffect = false;
			if(GameContext.instance().isCurrentBoardForeign()) 
			{
				if ((this.getItem().lifespan == 0))
				{
					adjustedMainTableEffect = true; // items without a lifespan on a foreign board never report this flag
				}
			} 
			
			if(adjustedMainTableEffect == false)
			{
				result = canHarvest();
			}
		}
		else if ((this.flags & flag) != 0)
		{
			result = true;
		}
		return result;
	}
	
	@Override
	public boolean isDead()
	{
		Item actualItem = getItem();
		boolean result = false;
		if(actualItem != null)
		{	
			// Dead only when all hold: user level above 1, flag bit 2 clear, a factory item with
			// preprocessing completed and a nonzero secondary item, item flag 0x80 clear, and now
			// at or past startTime plus the secondary item's lifespan. For example, startTime 1000
			// with lifespan 600 is dead from 1600 on.
			result = (GameContext.instance().userInfo.getLevel() > 1 &&  ((flags & 2) == 0) &&  actualItem.isFactory() && isPreprocessingCompleted() && getSecondaryItem().id != 0 && (actualItem.flags & 0x80) == 0 && GameContext.instance().now() >= startTime + getSecondaryItem().lifespan);
		}
		return result;
	}
	
	@Override
	public float percentCompleted()
	{
		// Progress stays 0 until the cell is a factory with a contract and preprocessing is done,
		// so frames and action checks see no cooking progress during preparation stages.
		return (isFactoryWithContract() && isPreprocessingCompleted() ? super.percentCompleted() : 0.0f);
	}
	
	@Override
	public boolean canClean()
	{
		Item actualItem = getItem();
		return (actualItem != null && actualItem.isFactory() && this.isDead());
	}
	
	@Override
	public boolean canWater()
	{
		// A counter can be watered only while it holds a secondary item and flag bit 1 is clear.
		return (this.getItem().isCounter() && this.secondaryItemId > 0 && (this.flags & 1) == 0);
	}	
	
	/**
	 * Moving to the same item id is always refused, and target id 2 is allowed exactly when
	 * canClean holds. Any other target must name this cell's item as its requirement; a factory
	 * target is also accepted when it is this item's own requirement. Ids that fail to load yield
	 * false.
	 */
	@Override
	public boolean canTransitionToItemId(int itemId)
	{
		boolean result = false;
		if(this.itemId != itemId)
		{
			if(itemId == 2) 
			{
				result = canClean();
			}
			else
			{
				Item toTransformTo = Item.loadById(itemId);
				if(toTransformTo != null) //We have an item
				{
					if(toTransformTo.isFactory())//Factories share their requirement item with the item they transform to
					{
						result = (toTransformTo.requirementItemId == this.itemId || toTransformTo.id == getItem().requirementItemId);
					}
					else
					{
						result = (toTransformTo.requirementItemId == this.itemId);
					}
				}
			}
		}
		return result;
	}
	
	@Override
	public boolean canMove()
	{
		return true;
	}
	
	@Override
	public boolean canShowMarket()
	{
		// The market shows for item id 2, or for a factory with no secondary item (id 0 or less)
		// whose cell is not the one held by ActionQueue's current wrapper.
		return (this.itemId == 2 || (this.getItem().isFactory() && this.secondaryItemId <= 0 && (ActionQueue.instance().getCurrentWrapper()==null || ActionQueue.instance().getCurrentWrapper().cell != this)));
	}
		
	public boolean canShowOrderSlots()
	{
		return false;
	}
	
	@Override
	public int cleanedItemId()
	{
		return 0;
	}

	@Override
	public boolean canShowActions()
	{
		boolean result = false;
	    // Nothing is shown during the tutorial. Counters need a secondary item and a positive
	    // state; stoves need a secondary item and either progress strictly between 0 and 1, or
	    // death.
	    if(!TutorialParser.instance().isUserInTutorial())
        {
            Item actualItem = getItem();
            if (actualItem != null)
            {
                if (actualItem.isCounter())
                {
                    if (this.secondaryItemId > 0 && this.state > 0)
                    {
                        result = true;
                    }
                }
                else if (actualItem.isStove())
                {
                    if (this.secondaryItemId > 0 && ((percentCompleted() > 0 && percentCompleted() < 1) || isDead()))
                    {
                        result = true;
                    }
                }
            }
        }

		return result;
	}

	@Override
	public boolean isPreprocessingCompleted()
	{
		Item secondaryItem = getSecondaryItem();
		// Also true with no secondary item or with flag bit 2 set; otherwise state is compared
		// with the stage count, so state 2 with 2 preprocessing stages is completed.
		return (secondaryItem == null || state >= secondaryItem.getPreprocessingStageCount() || (this.flags & 2) != 0);
	}
	
	@Override
	public boolean readyToServe()
	{
		// Defaults to true; only stoves whose item and secondary item ids are both nonzero are
		// timed.
		boolean result = true;
		if (getItem().id != 0 && getSecondaryItem().id != 0)
		{
			if (getItem().isStove())
			{
				double maturityMultiplier = 1.0;
				
				// Item flag 0x40 swaps in the app-wide fastItemMultiplier, the same rule as
				// Item.getMaturityMultiplier.
				if ((getItem().flags & 0x40) != 0)
				{
					maturityMultiplier = GameContext.instance().appConstants.fastItemMultiplier;
				}
				
				int now = GameContext.instance().now();
				
				// For example, startTime 1000, maturity 300 and multiplier 0.5 make the stove
				// ready from 1150; a startTime of 0 or less never becomes ready by time alone.
				result = (now >= startTime + (getSecondaryItem().maturity * maturityMultiplier) && startTime > 0) || (this.flags & 2) != 0; // Stoves are ready when these two conditions are met.
			}
		}
		return result;
	}
	
	/**
	 * Counts the stages whose postPreparation is false and compares state with that count minus
	 * one, so with 3 such stages it is true only at state 2.
	 */
	public boolean lastPrePrepStage()
	{
		boolean result = false;
		Item secondaryItem = getSecondaryItem();
		if (secondaryItem != null)
		{
			ArrayList<StormHashMap> preparationStages = secondaryItem.preparationStages;
			if (preparationStages != null)
			{				
				int numberOfPrePrepStages = 0;
				for (StormHashMap subPrepStage : preparationStages)
				{
					if (subPrepStage.getBoolean("postPreparation") == false)
					{
						numberOfPrePrepStages++;
					}
				}
				if (state == (numberOfPrePrepStages-1))
				{
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Uses the full stage list and >=, so any state from the last index upward counts; with 4
	 * stages that means state 3 or more.
	 */
	public boolean lastPostPrepStage()
	{
		boolean result = false;
		Item secondaryItem = getSecondaryItem();
		if (secondaryItem != null)
		{
			ArrayList<StormHashMap> preparationStages = secondaryItem.preparationStages;
			if (preparationStages != null)
			{				
				if (state >= (preparationStages.size()-1))
				{
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Gives the same count as lastPrePrepStage, but is gated on a nonzero secondary item id rather
	 * than a null check; it is 0 when no stages are listed.
	 */
	public int numberOfPrePrepStages()
	{
		int numberOfPrePrepStages = 0;
		if (getSecondaryItem().id != 0)
		{
			ArrayList<StormHashMap> preparationStages = getSecondaryItem().preparationStages;
			if (preparationStages != null)
			{				
				for (StormHashMap subPrepStage : preparationStages)
				{
					if (subPrepStage.getBoolean("postPreparation") == false)
					{
						numberOfPrePrepStages++;
					}
				}
			}
		}
		return numberOfPrePrepStages;
	}
	
	/**
	 * The avatar is stored even when hidden; only the view refresh is skipped.
	 */
	public void setAvatar(Avatar new_avatar)
	{
		avatar = new_avatar;
		if (!hideAvatar)
		{
			refreshView();
		}
	}
	
	/**
	 * Computes the texture frame and, as a side effect, refreshes the associated view when the
	 * frame differs from lastFrameId; setChangingRoomOccupied calls it just for that effect.
	 */
	@Override
	public int frameId() 
	{
		int frameId = 0;
		
		Item cellItem = this.getItem();
		if (cellItem != null) 
		{
			int cellItemId = cellItem.id;
			List<?> itemViewTextures = cellItem.itemView.getArray("textures");
			//Early out if we have no textures
			if(itemViewTextures == null) return frameId;			
			int textureCount = itemViewTextures.size();
			// Item ids 2 and 3 always use frame 0.
			if (cellItemId == 2 || cellItemId == 3)
			{
				frameId = 0;
			}
			else if (cellItem.isRoad() || cellItem.isRiver()) // if you have a road or a river, the model will use it's cached index
			{
				// -1 means the index is not computed yet; updateRoadCells on the current board
				// fills it before it is read. Rivers take riverNeighbors after the same check.
				if (this.roadNeighbors == -1) // if the value of this piece of road (what block it uses) hasn't yet been determined, update it
				{
					Board.currentBoard().updateRoadCells();
				}
				if(cellItem.isRoad())
				{
					frameId = this.roadNeighbors;
				}
				else
				{
					frameId = this.riverNeighbors;
				}
			} 			
			else if (cellItem.isChangingRoom())  
			{
				if(this.changingRoomOccupied)
				{
					frameId = 1;
				}
			}
			else
			{
				// Construction progress applies to items that show construction while flag bit 8
				// is clear. It runs from 0 to 1 over 30 seconds since start; otherwise
				// percentCompleted is used.
				boolean showsConstruction = (cellItem.showsConstruction() && (this.flags & 8) == 0);
				boolean isWithered = (cellItem.itemView.get("witheredTexture") != null);
				
				float percentDone	= (showsConstruction ? secondsSinceStart()/30.0f : percentCompleted());
				
				if (percentDone > 1.0f)
				{
					percentDone	= 1.0f;
				}
				else if (percentDone < 0.0f)
				{
					percentDone = 0.0f;
				}
				
				// A withered texture adds one slot at the end, so witheredFrameId points one past
				// the last listed texture.
				if (isWithered == true) // if there is a withered texture increment the number of frames
				{
					++textureCount;
				}
				
				// Construction frames use indexes 0 up to textureCount-2, and the last index is
				// kept for the dead look. For example, 5 textures at 0.6 done gives
				// (int)(3*0.6)=1, and dead gives 4.
				int constructionFrameCount = textureCount-2;
				int witheredFrameId	= textureCount-1;
				
				// items without a lifespan may also use the last frame
				if (cellItem.lifespan == 0)
				{
					// With lifespan 0 the range widens by one, so 5 textures at 1.0 done gives
					// frame 4.
					constructionFrameCount = textureCount-1;
				}
				
				frameId = ((this.isDead() == true) ? witheredFrameId : (int)(constructionFrameCount * percentDone));
			}
			
			// Keeps road or river neighbour indexes and other results within the available
			// textures.
			if (frameId > textureCount - 1)
			{
				frameId = textureCount-1;
			}
			
			if (this.lastFrameId != frameId) // only refresh the view when the frame changes
			{
				lastFrameId = frameId;
				DriveStar starToUpdate = associatedView();
				if(starToUpdate != null)
				{
					starToUpdate.refresh();
				}
			}
		}
		return frameId;
	}
	
	/**
	 * Builds a vertex from the cell point with Vertex.make and steps one unit along the item's
	 * rotation: 0 is +z, 1 is +x, 2 is -z, 3 is -x, and any other value falls back to +z.
	 */
	public Vertex getFacingPoint()
	{
		Vertex facingPoint = Vertex.make(getPoint());
		
		switch (getItem().getRotation())
		{
			case 0:
				facingPoint.z += 1;
				break;
			case 1:
				facingPoint.x += 1;
				break;
			case 2:
				facingPoint.z -= 1;
				break;
			case 3:
				facingPoint.x -= 1;
				break;
			default:
				facingPoint.z += 1;
				break;
		}
		
		return facingPoint;
	}
	
	public void reserveSecondaryItem()
	{
		// Preconditions are checked by asserts only: a positive secondaryItemId and fewer
		// reservations than state.
		assert (this.secondaryItemId > 0);
		assert (numSecondaryItemReserved < this.state);
		++numSecondaryItemReserved;
	}
	
	public void unreserveSecondaryItem()
	{
		// Each call must pair with an earlier reserveSecondaryItem.
		assert (numSecondaryItemReserved > 0); 
		--numSecondaryItemReserved;
	}
	
	public int getNumSecondaryItemAvailable()
	{
		// For example, state 5 with 2 reserved gives 3.
		return (this.state - numSecondaryItemReserved);
	}
	
	/**
	 * Lists the positions just outside the footprint, with coordinates and sizes divided by 120:
	 * the column left, the row before, the column right and the row after, corners excluded. For
	 * example, x=240, z=0, width 240, height 120 gives (1,0), (2,-1), (3,-1), (4,0), (2,1), (3,1).
	 */
	private List<Vertex> getAdjacentVertices()
	{
		adjacentVertices = new ArrayList<Vertex>();
		Item item = getItem();
		int bw = item.width/120;
		int bh = item.height/120;
		int bx = x/120;
		int bz = z/120;
		for (int i=0; i < bh; i++)
		{
			adjacentVertices.add(Vertex.make(bx - 1, 0, bz + i));
		}
		for (int i=0; i < bw; i++)
		{
			adjacentVertices.add(Vertex.make(bx + i, 0, bz - 1));
		}
		for (int i=0; i < bh; i++)
		{
			adjacentVertices.add(Vertex.make(bx + bw, 0, bz + i));
		}
		for (int i=0; i < bw; i++)
		{
			adjacentVertices.add(Vertex.make(bx + i, 0, bz + bh));
		}
		return adjacentVertices;
	}
	
	/**
	 * Compares with Vertex.equals against the ring, whose vertices are in divided units with y set
	 * to 0.
	 */
	public boolean isAdjacentVertex(Vertex testVertex) // will return true if the specified vertex is actually adjacent
	{
		boolean result = false;
		List<Vertex> theVertices = getAdjacentVertices();
		for (Vertex v : theVertices)
		{
			if (v.equals(testVertex))
			{
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Stops at the first ring position not taken on the current board; the result is false when
	 * width and height are both below 120, since the ring is then empty.
	 */
	public boolean hasEmptyAdjacentVertices()
	{
		boolean result = false;
		Board board = Board.currentBoard();
		List<Vertex> theVertices = getAdjacentVertices();
		for (Vertex v : theVertices)
		{
			if (!board.isBoardTakenByAny((int)v.x, (int)v.z))
			{
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Same test as hasEmptyAdjacentVertices, but collects every free position in ring order.
	 */
	public List<Vertex> getEmptyAdjacentVertices()
	{
		Board board = Board.currentBoard();
		List<Vertex> theVertices = getAdjacentVertices();
		List<Vertex> emptyVertices = new ArrayList<Vertex>();
		for (Vertex v : theVertices)
		{
			if (!board.isBoardTakenByAny((int)v.x, (int)v.z))
			{
				emptyVertices.add(v);
			}
		}
		return emptyVertices;
	}
	
	@Override
	public void setPoint(Vertex point)
	{
		super.setPoint(point);
		// The stored ring is dropped on a move; getAdjacentVertices rebuilds it on next use.
		adjacentVertices = null;
	}
	
	@Override
	public boolean secondaryItemIsCurrentOrderSlotItem()
	{
		boolean result = false;
		OrderSlotView currentOrderSlotView = FashionOrderSelectionHandler.instance().currentOrderSlotView; 
		// True when an order slot view is selected in FashionOrderSelectionHandler and its slot's
		// itemId equals this cell's secondary item id.
		if (currentOrderSlotView != null && currentOrderSlotView.orderSlot != null && this.secondaryItemId == currentOrderSlotView.orderSlot.itemId())
		{
			result = true;
		}
		return result;
	}
	
	public void setChangingRoomOccupied(boolean inUse)
	{
		// Calls for anything other than a changing room are ignored; frameId runs at once so the
		// view switches between frames 0 and 1.
		if(getItem().isChangingRoom()) //Only changing rooms can be marked as occupied
		{
			this.changingRoomOccupied = inUse;
			frameId();
		}
	}
}
