package com.belratix.dolphin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The floor of a board, in blocks of ground tile items.
 */
public class GroundBase
{
	public static class GroundBlock
	{
		private final int[][] itemIds;

		public GroundBlock(int[][] itemIds)
		{
			this.itemIds = itemIds;
		}

		public int width()
		{
			return itemIds.length;
		}

		public int height()
		{
			return itemIds[0].length;
		}

		public int itemId(int x, int z)
		{
			return itemIds[x][z];
		}
	}

	public List<GroundBlock> groundBlocks = new ArrayList<GroundBlock>();
}
