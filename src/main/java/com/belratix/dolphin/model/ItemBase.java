package com.belratix.dolphin.model;

import com.belratix.app.model.GameContext;
import com.belratix.app.model.Item;
import com.belratix.base.StormHashMap;

import java.util.ArrayList;

/**
 * The data of an item from the game data, and the rules that hold for every game.
 */
public class ItemBase
{
	public int							id;
	public int							category;
	public int							subcategory;
	public int							flags;
	public int							cost;
	public int							favorCost;			///< also the favor points that unlock a locked item
	public int							minLevel;
	public int							maturity;			///< seconds a contract takes
	public int							lifespan;			///< seconds a finished contract keeps
	public int							quantity;
	public int							income;
	public int							harvestExperience;
	public int							requirementItemId;
	public int							width;				///< world units, 120 to a tile
	public int							height;
	public int							rotation;
	public int							unrotatedItemId;	///< the id of this item's rotation 0
	public boolean						virtual;			///< placed off the board, with no tiles and no view
	public boolean						road;
	public boolean						river;
	public boolean						showsConstruction;
	public boolean						unlocked;
	public ArrayList<StormHashMap>		preparationStages;
	public StormHashMap					itemView = new StormHashMap();

	public static Item loadById(int id)
	{
		return GameContext.instance().items.get(id);
	}

	public float getMaturityMultiplier()
	{
		return 1.0f;
	}

	public boolean isVirtual()
	{
		return virtual;
	}

	public boolean isRoad()
	{
		return road;
	}

	public boolean isRiver()
	{
		return river;
	}

	public boolean showsConstruction()
	{
		return showsConstruction;
	}

	public int getRotation()
	{
		return rotation;
	}

	public int getUnrotatedItemId()
	{
		return unrotatedItemId;
	}

	public int getPreprocessingStageCount()
	{
		int count = 0;
		if (preparationStages != null)
		{
			for (StormHashMap stage : preparationStages)
			{
				if (!stage.getBoolean("postPreparation"))
				{
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Unlocked by the player's level, or early with favor points.
	 */
	public boolean isUnlocked()
	{
		return (unlocked || GameContext.instance().userInfo.getLevel() >= minLevel);
	}

	public int unlockFp()
	{
		return (isUnlocked() ? 0 : favorCost);
	}

	public boolean tryUnlock()
	{
		UserInfo userInfo = GameContext.instance().userInfo;
		int fp = unlockFp();
		boolean result = false;
		if (fp > 0 && userInfo.favorPoints >= fp)
		{
			userInfo.favorPoints -= fp;
			unlocked = true;
			result = true;
		}
		return result;
	}

	public boolean isChair()
	{
		return false;
	}

	public boolean isContract()
	{
		return false;
	}

	public boolean isDisplay()
	{
		return false;
	}

	public boolean isRack()
	{
		return false;
	}

	public boolean isCrop()
	{
		return false;
	}

	public boolean isDiningTable()
	{
		return false;
	}

	public boolean isFactory()
	{
		return false;
	}

	public boolean isMakeUpStation()
	{
		return false;
	}

	public boolean isGroundTile()
	{
		return false;
	}

	public boolean isDoor()
	{
		return false;
	}

	public boolean isWallDecoration()
	{
		return false;
	}

	public boolean isWallTile()
	{
		return false;
	}

	public boolean isSpecialFactory()
	{
		return false;
	}

	public boolean updatesFrame()
	{
		return false;
	}

	public boolean canWater()
	{
		return false;
	}

	public String avatarLocationKey()
	{
		return null;
	}
}
