package com.belratix.dolphin.model;

import com.belratix.app.model.GameContext;
import com.belratix.app.model.Item;

public class WallFeatureManager
{
	private static WallFeatureManager instance;

	public static WallFeatureManager instance()
	{
		if (instance == null)
		{
			instance = new WallFeatureManager();
		}
		return instance;
	}

	/**
	 * Takes the decoration off tile index of wall x (wallType 1) or wall z and credits its cost.
	 * False for a tile without a decoration.
	 */
	public boolean sellWallDecoration(int index, int wallType)
	{
		boolean result = false;
		WallFeature wallFeature = (WallFeature) GameContext.instance().currentBoard().boardFeatureForType(BoardFeature.FeatureType.WALL_FEATURE_TYPE);
		Wall wall = (wallType == 1 ? wallFeature.wallx() : wallFeature.wallz());
		int itemId = wall.getDecorationItemId(index);
		if (itemId > 0)
		{
			Item item = Item.loadById(itemId);
			wall.getWallTile(index).setDecorationItemId(0);
			GameContext.instance().userInfo.cash += item.cost;
			wall.refreshView();
			if (item.isDoor())
			{
				wallFeature.refreshDoorsInfo();
			}
			result = true;
		}
		return result;
	}
}
