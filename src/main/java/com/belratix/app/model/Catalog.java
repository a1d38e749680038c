/*
 * Holds a catalog's metadata and the contract items named in its view JSON. items() parses and
 * caches that list, setViewJson clears the cache, and the level, unlock and maturity queries
 * iterate the cached list.
 */
package com.belratix.app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class Catalog {
	
	public int id;
    public String name;
    public String imageName;
    private String viewJson;
    public int displayOrder;
    private List<Item> items;
    
    public int category;
    
    public final String viewJson() {
		return viewJson;
	}

	public final void setViewJson(String viewJson) {
		this.viewJson = viewJson;
		// Clearing the cache makes the next items() call parse the new JSON.
		items = null;
	}

	/**
	 * Returns false at the first item whose minLevel is above level and which isn't unlocked; an
	 * empty list gives true.
	 */
	public final boolean isAllItemUnlockedAtLevel(int level) {
        for (Item item: items()) {
        	if (level < item.minLevel && !item.isUnlocked()) {
        		return false;
        	}
        }
        return true;

    }
    
    public final boolean isAnyItemUnlockable() {
        for (Item item: items()) {
        	if (item.unlockFp() > 0) {
        		return true;
        	}
        }
        return false;        
    }
    
    /**
     * Sums unlockFp over all items, so items costing 2 and 3 give 5.
     */
    public final int unlockFp() {
    	int returnValue = 0;
        for (Item item: items()) {
        	returnValue += item.unlockFp();
        }
        return returnValue;
    }
	
	/**
	 * Taken from the first item only, and 0 when the list is empty.
	 */
	public final int maturity() {
		List<Item> items = this.items();
		return items.size() > 0 ? items.get(0).maturity : 0;
	}
	
	public final int minLevel() {
		List<Item> items = this.items();
		return items.size() > 0 ? items.get(0).minLevel : 0;
	}
	
    
    private static final int MAX_ITEMS = 4;
    /**
     * Reads the keys in fixed order and keeps only ids that load as contract items, stopping after
     * four. Missing keys are skipped. Any exception ends parsing but keeps the items collected so
     * far. A null viewJson caches an empty list.
     */
    public final List<Item> items() {
        if (this.items != null) {
        	return this.items;
        }
        if (this.viewJson == null) {
        	this.items = new ArrayList<Item>();
        } else {

            List<Item> returnValue = new ArrayList<Item>(MAX_ITEMS);
            try {
            	JSONObject itemsIdDict = new JSONObject(this.viewJson);
                final String[] g_avatarOffsets = new String[] {"top", "leftAccessory", "bottom", "shoes", "rightAccessory", "upperAccessory", "faceAccessory"};
                for (int i = 0; i < g_avatarOffsets.length; i++) {
                	final String key = g_avatarOffsets[i];
                    if (itemsIdDict.has(key)) {
                        Item item = Item.loadById(itemsIdDict.getInt(key));
                        if (item != null && item.isContract()) {
                            returnValue.add(item);
                            if (returnValue.size() >= MAX_ITEMS) {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            this.items = returnValue;
        }
        return this.items;
    }

    
    /**
     * Sorts in ascending displayOrder. Every element must be a Catalog, or the cast throws
     * ClassCastException.
     */
    public static void sortByDisplayOrder(List<Object> catalogs) {
    	Collections.sort(catalogs, new Comparator<Object>(){
			public int compare(Object a, Object b) {
				Catalog itemA = (Catalog) a;
				Catalog itemB = (Catalog) b;
				return itemA.displayOrder - itemB.displayOrder;
			}
    	});
    }

    /**
     * tryUnlock is called on every item without stopping early, and the result is true if any call
     * returned true.
     */
    public boolean tryUnlockAllItems() {
        boolean returnValue = false;
        for (Item item: this.items()) {
            boolean itemVal = item.tryUnlock();
            if (returnValue || itemVal) {
                returnValue = true;
            }
        }
        return returnValue;
    }
}
