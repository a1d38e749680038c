/*
 * Placeable item definition whose type tests classify it by numeric category and subcategory
 * constants, where the meaning of a subcategory depends on the category. Helpers derive per-unit
 * income, split experience across preparation stages and look up the avatar market location for
 * the item's category. Several constants share values; stove and factory are both 7, so an item
 * matching one of those tests matches the other.
 */
package com.belratix.app.model;

import com.belratix.app.controllers.helpers.TutorialParser;
import com.belratix.dolphin.model.AvatarMarketTab;
import com.belratix.dolphin.model.ItemBase;

/*!
 * \brief Represents an entity that can be placed on the board
 */
public class Item extends ItemBase
{
	// subcategories for wall decorations
	public static final int					ITEM_SUBCATEGORY_DOOR = 2;	
	public static final int					ITEM_SUBCATEGORY_MIRROR = 10;
	
	// subcategories for tables and functional items
	public static final int					ITEM_SUBCATEGORY_DINING_TABLE = 1;
	public static final int                 ITEM_SUBCATEGORY_HOST_TABLE = 2;
	
	// subcategories for functional items
	public static final int					ITEM_SUBCATEGORY_CHANGING_ROOM = 1;

    // subcategories for counters
	public static final int					ITEM_SUBCATEGORY_RACK = 3;
	
	// subcategories for avatars
	public static final int					ITEM_SUBCATEGORY_HAIR = 1;
	/**
	 * Subcategory numbers only mean something together with a category, so avatar subcategories
	 * reuse values, such as 2 for both bottom and eyes.
	 */
	public static final int					ITEM_SUBCATEGORY_BOTTOM = 2;
	public static final int					ITEM_SUBCATEGORY_EYES = 2;
	public static final int					ITEM_SUBCATEGORY_SHOES = 3;
	public static final int					ITEM_SUBCATEGORY_MOUTH = 3;
	public static final int					ITEM_SUBCATEGORY_FACE_ACCESSORY = 7;
	
    // subcategories for displays
	public static final int					ITEM_SUBCATEGORY_DISPLAY = 1;
	public static final int					ITEM_SUBCATEGORY_NARROW_DISPLAY = 2;
	
	/**
	 * Negative category value tested by isCrop.
	 */
	public static final int					ITEM_CATEGORY_PERISHABLE = -1;
	public static final int					ITEM_CATEGORY_TABLE = 1;
	public static final int					ITEM_CATEGORY_CHAIR = 2;
	public static final int					ITEM_CATEGORY_WALL_DECORATION = 3;
	public static final int					ITEM_CATEGORY_DECORATION = 4;
    public static final int                 ITEM_CATEGORY_AVATAR_BODY = 30;
    public static final int                 ITEM_CATEGORY_AVATAR_CLOTHING = 31;
	public static final int                 ITEM_CATEGORY_AVATAR_ACCESSORY = 32;
    public static final int                 ITEM_CATEGORY_WALL_TILE = 5;
	public static final int					ITEM_CATEGORY_GROUND_TILE = 6;
	public static final int					ITEM_CATEGORY_STOVE = 7;
	/**
	 * Same value as ITEM_CATEGORY_STOVE, so isStove and isFactory accept exactly the same items.
	 */
	public static final int					ITEM_CATEGORY_FACTORY = 7;
	public static final int					ITEM_CATEGORY_COUNTER = 8;
	public static final int					ITEM_CATEGORY_FUNCTIONAL = 9;   
    public static final int                 ITEM_CATEGORY_CONSTRUCTABLE_PART = 22;
    public static final int                 ITEM_CATEGORY_EXPANSION = 96;
    public static final int                 ITEM_CATEGORY_FEATURED = 97;
	
	public static final int 				ITEM_CATEGORY_CONTRACT = 10;
	public static final int					ITEM_CATEGORY_MAKEUP_STATION = 12;

	public static final int					ITEM_SUBCATEGORY_TOP = 1;
	public static final int					ITEM_SUBCATEGORY_BODY = 4;
	public static final int					ITEM_SUBCATEGORY_LEFT_ACCESSORY = 4;
	public static final int					ITEM_SUBCATEGORY_RIGHT_ACCESSORY = 5;
	public static final int					ITEM_SUBCATEGORY_UPPER_ACCESSORY = 6;

	
	public static final int 				FOOD_FRAME_REGULAR = 0;
	public static final int 				FOOD_FRAME_NARROW = 1;
	
	@Override
	public float getMaturityMultiplier()
	{
		// Item flag 0x40 replaces the base multiplier with fastItemMultiplier from the app
		// constants; Cell.readyToServe applies the same rule.
		return (((this.flags & 0x40) != 0) ? GameContext.instance().appConstants.fastItemMultiplier : super.getMaturityMultiplier());
	}
	
    @Override 
    public boolean isChair()
    {
        return (this.category == Item.ITEM_CATEGORY_CHAIR);
    }

	public boolean isChangingRoom()
	{
		return (this.category == Item.ITEM_CATEGORY_FUNCTIONAL && this.subcategory==Item.ITEM_SUBCATEGORY_CHANGING_ROOM);	
	}

	@Override
	public boolean isContract()
	{
		return (this.category == Item.ITEM_CATEGORY_CONTRACT);
	}
    
	public boolean isCounter()
	{
		return (this.category == Item.ITEM_CATEGORY_COUNTER);
	}

	@Override
	public boolean isDisplay()
	{
		// Covers both counter display subcategories, so it is true exactly when isNarrowDisplay or
		// isWideDisplay is.
		return (this.category == Item.ITEM_CATEGORY_COUNTER && (this.subcategory == Item.ITEM_SUBCATEGORY_DISPLAY || this.subcategory == Item.ITEM_SUBCATEGORY_NARROW_DISPLAY));
	}
	
	public boolean isNarrowDisplay()
	{
		return (this.category == Item.ITEM_CATEGORY_COUNTER  && this.subcategory == Item.ITEM_SUBCATEGORY_NARROW_DISPLAY);
	}
	
	public boolean isWideDisplay()
	{
		return (this.category == Item.ITEM_CATEGORY_COUNTER && this.subcategory == Item.ITEM_SUBCATEGORY_DISPLAY );
	}

	@Override
    public boolean isRack()
    {
        // Racks are counters too, so isCounter is also true for them; Cell tests isRack first when
        // choosing a view.
        return (this.category == Item.ITEM_CATEGORY_COUNTER && this.subcategory == Item.ITEM_SUBCATEGORY_RACK);
    }

    @Override
	public boolean isCrop()
	{
		return (this.category == Item.ITEM_CATEGORY_PERISHABLE);
	}
	
    @Override
	public boolean isDiningTable()
	{
		return (this.category == Item.ITEM_CATEGORY_TABLE && this.subcategory == Item.ITEM_SUBCATEGORY_DINING_TABLE);
	}
	
    @Override
	public boolean isFactory()
	{
		return (this.category == Item.ITEM_CATEGORY_FACTORY);
	}
	
	@Override
	public boolean isMakeUpStation()
	{
		return (this.category == Item.ITEM_CATEGORY_MAKEUP_STATION);
	}
	
    @Override
	public boolean isGroundTile()
	{
		return (this.category == Item.ITEM_CATEGORY_GROUND_TILE);
	}	
	
    @Override
	public boolean isDoor()
	{
		return (this.category == Item.ITEM_CATEGORY_WALL_DECORATION && this.subcategory == Item.ITEM_SUBCATEGORY_DOOR);
	}	
	
	public boolean isHostTable()
	{
		return (this.category == ITEM_CATEGORY_FUNCTIONAL && this.subcategory == ITEM_SUBCATEGORY_HOST_TABLE);
	}
	
	public boolean isSellable()
	{
        // Depends only on tutorial state, not on the item, so nothing is sellable during the
        // tutorial.
        return !TutorialParser.instance().isUserInTutorial();
	}

	public boolean isStove()
	{
		return (this.category == Item.ITEM_CATEGORY_STOVE);
	}

	public boolean isTable()
	{
		return (this.category == Item.ITEM_CATEGORY_TABLE);
	}
	
    @Override
	public boolean isWallDecoration()
	{
		return (this.category == Item.ITEM_CATEGORY_WALL_DECORATION);
	}
	
    @Override
	public boolean isWallTile()
	{
		return (this.category == Item.ITEM_CATEGORY_WALL_TILE);
	}

	@Override
	public boolean isSpecialFactory()
	{
		// A factory counts as special when its favorCost is positive.
		return (isFactory() && this.favorCost > 0);
	}
	
    @Override
    public boolean updatesFrame()   
    {
        // Only stoves report frame updates.
        return (this.isStove());
    }
    
    public boolean isTargetDisplay()
    {
    	// Tests subcategory alone, ignoring category, against the values 3, 4, 5, 6 and 7.
    	if (this.subcategory == ITEM_SUBCATEGORY_SHOES || this.subcategory == ITEM_SUBCATEGORY_LEFT_ACCESSORY || this.subcategory == ITEM_SUBCATEGORY_RIGHT_ACCESSORY || this.subcategory == ITEM_SUBCATEGORY_UPPER_ACCESSORY || this.subcategory == ITEM_SUBCATEGORY_FACE_ACCESSORY)
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}

    }	
    
    public boolean isTargetRack()
    {
    	// Matches subcategory 1 or 2 regardless of category, so a dining table (subcategory 1)
    	// also passes.
    	if (this.subcategory == ITEM_SUBCATEGORY_TOP || this.subcategory == ITEM_SUBCATEGORY_BOTTOM)
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    	
    }

    public long getIncomePerUnit()
	{
		// Integer division guarded for quantity 0; for example, income 100 over quantity 3 gives
		// 33.
		return (this.quantity > 0 ? this.income / this.quantity : 0);
	}

    public int getPreparationExperience()
	{
    	// A third of harvestExperience, spread over the stages with integer division: 90 with 4
    	// stages gives 30, then 7. An empty stage list throws ArithmeticException.
    	return this.harvestExperience / 3 / this.preparationStages.size();
	}
    
    public int getNetHarvestExperience()
	{
		// Whatever remains after paying the per-stage share for every stage, so rounding loss
		// lands here: 90 - 7*4 = 62.
		return this.harvestExperience - getPreparationExperience() * this.preparationStages.size();
	}
    
    @Override 
    public boolean canWater()
    {
    	// At item level only dining tables can be watered.
    	return isDiningTable();
    }
    
    public boolean isMirror()
	{
		// Mirror subcategory 10 counts under either the decoration or the wall decoration
		// category.
		return (((this.category == ITEM_CATEGORY_DECORATION && this.subcategory == ITEM_SUBCATEGORY_MIRROR) || (this.category == ITEM_CATEGORY_WALL_DECORATION && this.subcategory == ITEM_SUBCATEGORY_MIRROR)));
	}
    
    @Override
    public String avatarLocationKey()
    {
        // get the avatar segment location key for a given subcategory id from GameContext's table
        GameContext gcontext = GameContext.instance();
        // Returns the location from the first tab whose category matches, or null when no tabs are
        // loaded or none match.
        if (gcontext.avatarMarketTabs != null)
        {
            for (AvatarMarketTab segment : gcontext.avatarMarketTabs)
            {
                if (segment.category == this.category)
                {
                    return segment.locationForSubcategory(this.subcategory);
                }
            }
        }
        
        return null;
    }
}
