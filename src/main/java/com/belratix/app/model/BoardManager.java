/*
 * Keeps a single board manager that adds rules on top of the cafe base class for placing, selling
 * and storing board cells, harvesting contracts onto counters, and managing order slots. Selling
 * or storing is refused with a failure overlay when the cell is the board's last changing room,
 * mirror or host table, and the same holds for the last door or mirror on a wall. Harvest paths
 * move a contract's output onto a counter, record a change event in GameContext, reset the source
 * cell, then grant experience and mastery and notify the tutorial. All methods work on shared
 * singletons: Board.currentBoard(), GameContext.instance() and the game activity's market tab
 * view.
 */
package com.belratix.app.model;

import com.belratix.app.R;
import com.belratix.app.controllers.helpers.TutorialParser;
import com.belratix.base.StormHashMap;
import com.belratix.base.activity.CallCenter;
import com.belratix.base.util.ViewUtil;
import com.belratix.base.view.MessageDialogView;
import com.belratix.cafe.CafeBoardManager;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.activity.S8Activity;
import com.belratix.dolphin.controllers.InputHandling.InteractiveReward;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.BoardFeature;
import com.belratix.dolphin.model.BoardManagerBase;
import com.belratix.dolphin.model.ChangeEvent;
import com.belratix.dolphin.model.MarketTab;
import com.belratix.dolphin.model.QuestManager;
import com.belratix.dolphin.model.UserInfo;
import com.belratix.dolphin.model.UserItem;
import com.belratix.dolphin.model.Wall;
import com.belratix.dolphin.model.WallFeature;
import com.belratix.dolphin.model.WallFeatureManager;
import com.belratix.dolphin.view.GroundAndWallDriveStar;
import com.belratix.dolphin.view.MarketTabView;

import java.util.ArrayList;
import java.util.List;

public class BoardManager extends CafeBoardManager {
	/**
	 * Created on the first call to instance() and never reset in this class.
	 */
	private static BoardManager instance_ = null;
	
	/**
	 * Private so that instance() is the only way to obtain the manager.
	 */
	private BoardManager() {
	}
	
	public static BoardManager instance() {
		if (instance_ == null) {
			instance_ = new BoardManager();
		}
		
		return instance_;
	}
	
	/**
	 * Takes the item from storage through unstore first and buys it through super.addCell only
	 * when unstore returns null. alignChairWithTable may replace itemId before either path, so
	 * every later lookup uses the adjusted id.
	 */
	@Override
	public Cell addCell(Vertex point, int itemId) {
		itemId = alignChairWithTable(point, itemId);
		Cell returnValue = unstore(point, itemId);
		if (returnValue != null) {
			Item item = Item.loadById(itemId);
			// Items with flag bit 4 set rebuild the whole market tab view; item views are updated
			// for every unstored item.
			if ((item.flags & 4) != 0) {
				CallCenter.getGameActivity().marketTabView.refresh();
			}
			CallCenter.getGameActivity().marketTabView.updateItemViews();	
		} else {

			Item item = Item.loadById(itemId);
			// Available cash is cash minus the pending cached delta, so cash 100 with a cached
			// delta of 30 leaves 70, and a cost of 80 flushes the cached quantity changes before
			// the purchase.
			if (item.cost > GameContext.instance().userInfo.cash - cachedCashDelta()) {
				flushCachedQuantityChanges();
			}
			
			returnValue = super.addCell(point, itemId);
		}
		// Checked after both the storage and the purchase paths, so a placed stove always
		// refreshes the factory overlay.
		if (Item.loadById(itemId).isStove()) {
			CallCenter.getGameActivity().marketTabView.updateFactoryOverlay();
		}			
		return returnValue;
	}

	/**
	 * Returns false at once for item id 0. The checks run in this order: last changing room, last
	 * mirror, wall decoration, last host table. A refusal shows a failure overlay and returns
	 * false. Wall decorations are sold through WallFeatureManager and never reach super.sellCell.
	 */
	@Override
	public boolean sellCell(Cell cell) {
		boolean returnValue = false;
        if ( cell.getItem().id == 0) {
            return returnValue;
        }
        Board board = Board.currentBoard();
		if (cell.getItem().isChangingRoom() && board.changingRoomCount() == 1) {
	        S8Activity activity = (S8Activity) AppBase.instance().currentActivity();
	        MessageDialogView view = MessageDialogView.getView(
	        		activity,
	                R.drawable.header_failure,
	                activity.getString(R.string.error_last_changing_room_cannot_be_sold), null, 0, null);
	        ViewUtil.showOverlay(view);
		} else if (cell.getItem().isMirror() && board.mirrorCount() == 1) {
	        S8Activity activity = (S8Activity) AppBase.instance().currentActivity();
	        MessageDialogView view = MessageDialogView.getView(
	        		activity,
	                R.drawable.header_failure,
	                activity.getString(R.string.error_last_mirror_cannot_be_sold), null, 0, null);
	        ViewUtil.showOverlay(view);		
	    } else if (cell.getItem().isWallDecoration()) {
	        // Requires the cell's view to be a GroundAndWallDriveStar. Wall type 1 passes the
	        // cell's x and any other type passes z, each divided by 120.
	        int rotation = ((GroundAndWallDriveStar) cell.associatedView()).getItemOrientation();
	        int wallType = wallTypeForItemRotation(rotation);
	        if (wallType == 1) {
	            returnValue = WallFeatureManager.instance().sellWallDecoration(cell.x / 120, 1);
	        } else {
	            returnValue = WallFeatureManager.instance().sellWallDecoration(cell.z / 120, 2);
	        }			
		} else if (cell.getItem().isHostTable() && board.hostTableCount() == 1) {
	        S8Activity activity = (S8Activity) AppBase.instance().currentActivity();
	        MessageDialogView view = MessageDialogView.getView(
	        		activity,
	                R.drawable.header_failure,
	                activity.getString(R.string.error_last_host_table_cannot_be_sold), null, 0, null);
	        ViewUtil.showOverlay(view);			
	    } else {
	    	// Counters flush cached quantity changes before the base sale runs.
	    	if (cell.getItem().isCounter()) {
	    		flushCachedQuantityChanges();
	    	}
			// The result is true only when the base class reports a successful sale.
			if (super.sellCell(cell)) {
				if (cell.getItem().isStove()) {
					CallCenter.getGameActivity().marketTabView.updateFactoryOverlay();
				}			
	            returnValue = true;
			}
		}
		return returnValue;
	}
	
	/**
	 * Item id 0 returns false without any check. The host table guard runs first. For counters the
	 * flush happens before the changing room and mirror guards, so it still occurs when one of
	 * those guards then refuses the store.
	 */
	@Override
	public boolean storeCell(Cell cell) {
		boolean returnValue = false;
		if (cell.getItem().id != 0) {
            Board board = Board.currentBoard();
	        if (cell.getItem().isHostTable() && board.hostTableCount() == 1) {
	            S8Activity activity = (S8Activity) AppBase.instance().currentActivity();
	            MessageDialogView view = MessageDialogView.getView(
	            		activity,
	                    R.drawable.header_failure,
	                    activity.getString(R.string.error_last_host_table_cannot_be_stored), null, 0, null);
	            ViewUtil.showOverlay(view);	            
    		} else {
	            if (cell.getItem().isCounter()) {
		    		flushCachedQuantityChanges();
		        }
	            if (cell.getItem().isChangingRoom() && board.changingRoomCount() == 1) {
		            S8Activity activity = (S8Activity) AppBase.instance().currentActivity();
		            MessageDialogView view = MessageDialogView.getView(
		            		activity,
		                    R.drawable.header_failure,
		                    activity.getString(R.string.error_last_changing_room_cannot_be_stored), null, 0, null);
		            ViewUtil.showOverlay(view);			
	            } else if (cell.getItem().isMirror() && board.mirrorCount() == 1) {
		            S8Activity activity = (S8Activity) AppBase.instance().currentActivity();
		            MessageDialogView view = MessageDialogView.getView(
		            		activity,
		                    R.drawable.header_failure,
		                    activity.getString(R.string.error_last_mirror_cannot_be_stored), null, 0, null);
		            ViewUtil.showOverlay(view);				    			            	
    			} else {
			    	if (super.storeCell(cell)) {			    		
			    		if (cell.getItem().isStove()) {
			    			CallCenter.getGameActivity().marketTabView.updateFactoryOverlay();
			    		}
				        // The list passed to showAnimatedLabel holds 1 and the from-storage
				        // drawable id, and the label is drawn at the cell's point.
				        List<Long> d = new ArrayList<Long>();
				        d.add(1L);
				        d.add((long) R.drawable.additem_from_storage);
				        CallCenter.getGameActivity().showAnimatedLabel(d, cell.getPoint());
				        returnValue = true;
			    	}
    			}
    		}
		}
		return returnValue;
	}	
	
	/**
	 * Proceeds only for an unexpired slot whose item matches the counter, or when the counter is
	 * empty (secondaryItemId <= 0). A slot backed by inventory serves its user item directly; any
	 * other slot is delegated to harvestContractCell with its attached cell. Returns true whenever
	 * the preconditions pass, even if the delegated harvest returns false.
	 */
	public boolean harvestOrderSlot(OrderSlot orderSlot, Cell counter) {
		boolean returnValue = false;
		if (!orderSlot.expired() && (counter.secondaryItemId <= 0 || counter.secondaryItemId == orderSlot.itemId()) ) {
			// Both fade flags on the activity are cleared before serving.
			CallCenter.getGameActivity().fadeAllButDisplays = false;
			CallCenter.getGameActivity().fadeAllButRacks = false;
			
			UserItem userItem = orderSlot.userItem;
			if (userItem != null) {
				counter.secondaryItemId = userItem.itemId;
				// Adds to what the counter already holds, so a state of 3 plus a count of 5 gives
				// 8.
				counter.setState(counter.getState() + userItem.count);
				counter.refreshView();
				ChangeEvent.ServeItemFromInventory e = new ChangeEvent.ServeItemFromInventory();
				e.time = GameContext.instance().now();
				e.x = counter.x;
				e.z = counter.z;
				e.itemId = userItem.itemId;
				GameContext.instance().addChangeEvent(e);	
				// Stored items are keyed by the item id converted to a string.
				GameContext.instance().storedItems().remove(String.valueOf(userItem.itemId));		
			} else {
                harvestContractCell(orderSlot.attachedCell, counter);
			}
			returnValue = true;
		}
		return returnValue; 
	}
	
	/**
	 * Moves the contract cell's output onto the given counter, records the harvest with both
	 * positions, grants the item's harvest experience through InteractiveReward, and resets the
	 * cell. It then notifies quests, applies mastery and informs the tutorial.
	 */
	public boolean harvestContractCell(Cell cell, Cell counter) {
		boolean returnValue = false;
		if (!cell.isDead() && (counter.secondaryItemId <= 0 || counter.secondaryItemId == cell.secondaryItemId)) {
			CallCenter.getGameActivity().fadeAllButDisplays = false;
			CallCenter.getGameActivity().fadeAllButRacks = false;

			counter.secondaryItemId = cell.secondaryItemId;

            // A positive cell state overrides the item's default quantity.
            if(cell.getState()>0)
            {
                // For example, a counter state of 2 plus a cell state of 4 gives 6, while a cell
                // state of 0 with an item quantity of 10 gives 12.
                counter.setState(counter.getState() + cell.state);
            }
            else
            {
                counter.setState(counter.getState() + cell.getSecondaryItem().quantity);
            }

			counter.refreshView();

			ChangeEvent.HarvestRestaurantContractCell e = new ChangeEvent.HarvestRestaurantContractCell();
			e.time = GameContext.instance().now();
			e.x = cell.x;
			e.z = cell.z;
			e.itemId = cell.itemId;

            e.counterX = counter.x;
            e.counterZ = counter.z;

			GameContext.instance().addChangeEvent(e);			
            Item item = cell.getSecondaryItem();
            
            //before set itemid to 0, we have to get the item's harvest experience. 
            if(item != null) 
                InteractiveReward.instance().addReward(InteractiveReward.RewardType.Experience, item.harvestExperience, counter);

            // Clears the contract fields so the cell is empty again; the item was read beforehand.
            cell.secondaryItemId = 0;
            cell.setState(0);
            cell.setStartTime(0);
            cell.flags = 0;					
            cell.refreshView();

            // Quests receive the item captured before the reset.
            QuestManager.instance().harvestContract(item);

            // This is for Mastery
            UserInfo userInfo = GameContext.instance().userInfo;
            // counter.secondaryItemId was copied from the cell above, so it still names the
            // harvested item after the cell reset.
            UserInfo.GainMasteryResult gainMasteryResult = userInfo.gainMastery(counter.secondaryItemId, GameContext.instance().appConstants.masteryPointsForHarvestingItem);
			BoardManagerBase.showItemMasteryRankedUpDialog(gainMasteryResult);

			TutorialParser.instance().harvestContract(item.id);

			returnValue = true;
		}		
		return returnValue;
	}
	

/**
 * Finds a counter via serveItem. When none is found it shows an error, opens the first market tab
 * of the counter category and returns false.
 */
@Override
	public boolean harvestContractCell(Cell cell) {
		boolean returnValue = false;
		// Only cells accepted by canHarvestContractCell go on; serveItem receives the secondary
		// item id and that item's default quantity.
		if (canHarvestContractCell(cell)) {
			Cell counter = serveItem(cell.secondaryItemId, cell.getSecondaryItem().quantity);
			if (counter == null) {

                StormHashMap dict = new StormHashMap();
		        dict.put("headerImage", "header_failure.png");
		        dict.put("description",
		        		 CallCenter.getGameActivity().getResources().getString(R.string.error_no_counter));
		        MessageDialogView dialog = MessageDialogView.getView(CallCenter.getGameActivity(), dict);
		        dialog.show();					

                // counterTab stays -1 when no tab has the counter category, and then no tab is
                // selected.
                int counterTab = -1;
                for (int i = 0; i < GameContext.instance().marketTabs.size(); i++) {
                	MarketTab mt = GameContext.instance().marketTabs.get(i);
                	if (mt.category == Item.ITEM_CATEGORY_COUNTER) {
                		counterTab = i;
                		break;
                	}
                }
                if (counterTab >= 0) {
            		MarketTabView mv = CallCenter.getGameActivity().marketTabView;
            		mv.selectTab(counterTab);
                }
			} else {
				// Unlike the two-argument overload, this path adds experience straight to userInfo
				// instead of going through InteractiveReward, and it sends no quest notification.
				ChangeEvent.HarvestRestaurantContractCell e = new ChangeEvent.HarvestRestaurantContractCell();
				e.time = GameContext.instance().now();
				e.x = cell.x;
				e.z = cell.z;
				e.itemId = cell.itemId;
				e.counterX = counter.x;
				e.counterZ = counter.z;
				GameContext.instance().addChangeEvent(e);			

				// The item is read before the reset below clears secondaryItemId.
				Item item = cell.getSecondaryItem();
				cell.secondaryItemId = 0;
				cell.setState(0);
				cell.setStartTime(0);
				cell.flags = 0;					
				cell.refreshView();
				
				UserInfo userInfo = GameContext.instance().userInfo;
				userInfo.setExperience(userInfo.experience + item.harvestExperience);

				// This is for Mastery
				UserInfo.GainMasteryResult gainMasteryResult = userInfo.gainMastery(counter.secondaryItemId, GameContext.instance().appConstants.masteryPointsForHarvestingItem);
				BoardManagerBase.showItemMasteryRankedUpDialog(gainMasteryResult);

				TutorialParser.instance().harvestContract(item.id);

				returnValue = true;
			}
		}
		return returnValue;
	}

	/**
	 * Builds a new list on each call, holding every current-board cell whose item is a counter, in
	 * the order getCells returns them.
	 */
	@Override
	public List<Cell> counters() {
		List<Cell> returnValue = new ArrayList<Cell>();
		for (Cell cell : Board.currentBoard().getCells()) {
			if (cell.getItem().isCounter()) {
				returnValue.add(cell);
			}
		}
		return returnValue;
	}	

	/**
	 * Wall type 1 uses wallx and shows the label at (x, 0, 0); any other value uses wallz and (0,
	 * 0, x). Storing the last door or last mirror is refused. Returns true whenever it is not
	 * refused, including an empty tile (null item) and a failed storeItem.
	 */
	public boolean storeWallDecorationAtX(int x, int wallType) {
		boolean returnValue = false;
		Board board = Board.currentBoard();
		WallFeature wallFeature = (WallFeature) board.boardFeatureForType(BoardFeature.FeatureType.WALL_FEATURE_TYPE);
		Wall wall;
		Vertex location;
		if (wallType == 1) {
			wall = wallFeature.wallx();
			location = Vertex.make(x, 0f, 0f);
		} else {
			wall = wallFeature.wallz();
			location = Vertex.make(0f, 0f, x);
		}
		Wall.RestaurantWallTile wallTile = wall.getTiles().get(x);
		int itemId = wallTile.getDecorationItemId();
		Item item = Item.loadById(itemId);
		if (item != null && item.isDoor() && wallFeature.doorCount() == 1) {
	        S8Activity activity = (S8Activity) AppBase.instance().currentActivity();
	        MessageDialogView view = MessageDialogView.getView(
	        		activity,
	                R.drawable.header_failure,
	                activity.getString(R.string.error_last_door_cannot_be_stored), null, 0, null);
	        ViewUtil.showOverlay(view);							
		} else if (item != null && item.isMirror() && board.mirrorCount() == 1) {
	        S8Activity activity = (S8Activity) AppBase.instance().currentActivity();
	        MessageDialogView view = MessageDialogView.getView(
	        		activity,
	                R.drawable.header_failure,
	                activity.getString(R.string.error_last_mirror_cannot_be_stored), null, 0, null);
	        ViewUtil.showOverlay(view);	    
		} else {
			if (item != null) {
				// The tile is cleared before storeItem, and if storing fails the decoration id is
				// put back.
				wall.getWallTile(x).setDecorationItemId(0);
				if (storeItem(item.id)) {
					ChangeEvent.StoreWallDecoration e = new ChangeEvent.StoreWallDecoration();
					e.time = GameContext.instance().now();
					e.x = x;
					e.wallType = wallType;
					GameContext.instance().addChangeEvent(e);
					
					wall.clearAssociatedView();
					wall.refreshView();
					// Removing a door also refreshes the wall feature's door info.
					if (item.isDoor()) {
						wallFeature.refreshDoorsInfo();
					}
					
			        List<Long> d = new ArrayList<Long>();
			        d.add(1L);
			        d.add((long) R.drawable.additem_from_storage);
			        CallCenter.getGameActivity().showAnimatedLabel(d, location);
				} else {
					wall.getWallTile(x).setDecorationItemId(item.id);
				}
			}
			returnValue = true;
		}
		return returnValue;
	}
	
	/**
	 * Same scan as counters(), but keeps cells whose item is a host table.
	 */
	public List<Cell> hostTables() {
		List<Cell> returnValue = new ArrayList<Cell>();
		for (Cell cell : Board.currentBoard().getCells()) {
			if (cell.getItem().isHostTable()) {
				returnValue.add(cell);
			}
		}
		return returnValue;
	}
	
    /**
     * Does nothing when there is no current board.
     */
    public void setBoardTakenByAvatar(boolean taken, int x, int z) {
    	Board currentBoard = Board.currentBoard();
    	if (currentBoard != null) {
    		currentBoard.setBoardTakenByAvatar(taken, x, z);
    	}
    }
	
	/**
	 * Looks the cell up again at the attached cell's point and starts the contract only if a cell
	 * is still there with the same item id. Returns false when the slot has no attached cell or
	 * that check fails.
	 */
	public boolean addOrder(int itemId, OrderSlot orderSlot) {
		boolean returnValue = false;
		if (orderSlot.attachedCell != null) {
			Cell cell = Board.currentBoard().getExactCell(orderSlot.attachedCell.getPoint());
			if (cell != null && cell.itemId == orderSlot.attachedCell.itemId) {
				returnValue = startContractCell(cell, itemId);
			}
		}
		return returnValue;
	}
	
	/**
	 * Places the slot cell at (-newId, 0, 0), so id 3 goes to x = -3, using the FP-costing item id
	 * when isUsingFp is set. It goes through this class's addCell, so storage is tried before
	 * buying. On success the slot is registered in orderSlotMap under newId; otherwise the method
	 * returns null.
	 */
	public OrderSlot addEmptyOrderSlot(int newId, boolean isUsingFp) {
		Vertex rightUnoccupied = Vertex.make(-newId, 0f, 0f);
		Cell orderCell;
		if (isUsingFp) {
			orderCell = addCell(rightUnoccupied, GameContext.instance().appConstants.orderSlotItemIdCostingFp);
		} else {
			orderCell = addCell(rightUnoccupied, GameContext.instance().appConstants.orderSlotItemId);
		}
		OrderSlot returnValue = null;
		if (orderCell == null) {
			returnValue = null;
		} else {
			returnValue = new OrderSlot(orderCell);
			Board.currentBoard().orderSlotMap.put(newId, returnValue);
		}
		return returnValue;
	}
	
	/**
	 * Starts the new contract only if cancelling the current one succeeds. Unlike addOrder, it
	 * uses the attached cell directly without looking it up again.
	 */
	public boolean replaceOrder(int itemId, OrderSlot orderSlot) {
		boolean returnValue = false;
		if (orderSlot.attachedCell != null) {
			if (cancelContract(orderSlot.attachedCell)) {
				returnValue = startContractCell(orderSlot.attachedCell, itemId);
			}
		}
		return returnValue;
	}
}
