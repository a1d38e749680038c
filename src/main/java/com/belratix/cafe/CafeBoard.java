package com.belratix.cafe;

import com.belratix.app.model.Cell;
import com.belratix.app.model.Item;
import com.belratix.dolphin.drive.PathFinder;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.BoardFeature;
import com.belratix.dolphin.model.GroundFeature;
import com.belratix.dolphin.model.WallFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A board of tiles with its placed cells, walls and ground. The cell map and the path finder's map
 * are made at the board's size on the first fillPathMapAndCellMap.
 */
public class CafeBoard
{
	public List<Cell>				cells = new ArrayList<Cell>();
	public int						width;			///< world units, 120 to a tile
	public int						height;
	public boolean					isReady;
	private final WallFeature		wallFeature = new WallFeature();
	private final GroundFeature		groundFeature = new GroundFeature();
	private PathFinder				pathFinder;
	private Cell[][]				cellMap;
	private boolean[][]				avatarMap;

	public List<Cell> getCells()
	{
		return cells;
	}

	public PathFinder getPathFinder()
	{
		return pathFinder;
	}

	public void prepare()
	{
		isReady = true;
	}

	public BoardFeature boardFeatureForType(BoardFeature.FeatureType type)
	{
		return (type == BoardFeature.FeatureType.WALL_FEATURE_TYPE ? wallFeature : groundFeature);
	}

	/**
	 * Marks each tile of every placed cell in the cell map; tiles with a cell or an avatar are solid
	 * for the path finder.
	 */
	public void fillPathMapAndCellMap()
	{
		if (pathFinder == null)
		{
			pathFinder = new PathFinder(width / 120, height / 120);
			avatarMap = new boolean[width / 120][height / 120];
		}
		cellMap = new Cell[width / 120][height / 120];
		for (Cell cell : cells)
		{
			Item item = cell.getItem();
			for (int x = cell.x / 120; x < (cell.x + item.width) / 120; x++)
			{
				for (int z = cell.z / 120; z < (cell.z + item.height) / 120; z++)
				{
					if (isOnBoard(Vertex.make(x, 0, z), null))
					{
						cellMap[x][z] = cell;
					}
				}
			}
		}
		for (int x = 0; x < width / 120; x++)
		{
			for (int z = 0; z < height / 120; z++)
			{
				pathFinder.setMap(x, z, cellMap[x][z] != null || avatarMap[x][z]);
			}
		}
	}

	/**
	 * True when all tiles of the item (one tile for null) are on the board.
	 */
	public boolean isOnBoard(Vertex point, Item item)
	{
		int tilesX = (item == null ? 1 : item.width / 120);
		int tilesZ = (item == null ? 1 : item.height / 120);
		return (point.x >= 0 && point.z >= 0 && point.x + tilesX <= width / 120 && point.z + tilesZ <= height / 120);
	}

	/**
	 * The tiles along wall z.
	 */
	public boolean isOnLeftEdgeOfBoard(Vertex point)
	{
		return point.x == 0;
	}

	/**
	 * The tiles along wall x.
	 */
	public boolean isOnRightEdgeOfBoard(Vertex point)
	{
		return point.z == 0;
	}

	public Cell cellAt(int x, int z)
	{
		return (isOnBoard(Vertex.make(x, 0, z), null) ? cellMap[x][z] : null);
	}

	public boolean isBoardTakenByCell(int x, int z)
	{
		return (!isOnBoard(Vertex.make(x, 0, z), null) || cellMap[x][z] != null);
	}

	public boolean isBoardTakenByAvatar(int x, int z)
	{
		return (!isOnBoard(Vertex.make(x, 0, z), null) || avatarMap[x][z]);
	}

	public boolean isBoardTakenByAny(int x, int z)
	{
		return (isBoardTakenByCell(x, z) || isBoardTakenByAvatar(x, z));
	}

	public void setBoardTakenByAvatar(boolean taken, int x, int z)
	{
		if (isOnBoard(Vertex.make(x, 0, z), null))
		{
			avatarMap[x][z] = taken;
			pathFinder.setMap(x, z, taken || cellMap[x][z] != null);
		}
	}

	/**
	 * The cell whose point is that vertex, order-slot cells off the board included.
	 */
	public Cell getExactCell(Vertex point)
	{
		Cell result = null;
		for (Cell cell : cells)
		{
			if (result == null && cell.getPoint().equals(point))
			{
				result = cell;
			}
		}
		return result;
	}

	/**
	 * The placed cells counted under their unrotated item id.
	 */
	public HashMap<Integer, Integer> itemCounts()
	{
		HashMap<Integer, Integer> itemCounts = new HashMap<Integer, Integer>();
		for (Cell cell : cells)
		{
			itemCounts.merge(cell.getItem().getUnrotatedItemId(), 1, Integer::sum);
		}
		return itemCounts;
	}

	/**
	 * Gives each road and river cell the road and the river cells beside it, as bits: 1 for -z, 2
	 * for +x, 4 for +z and 8 for -x.
	 */
	public void updateRoadCells()
	{
		int[][] steps = {{0, -1}, {1, 0}, {0, 1}, {-1, 0}};
		for (Cell cell : cells)
		{
			if (cell.getItem().isRoad() || cell.getItem().isRiver())
			{
				cell.roadNeighbors = 0;
				cell.riverNeighbors = 0;
				for (int i = 0; i < steps.length; i++)
				{
					Cell neighbor = getExactCell(Vertex.make(cell.x / 120 + steps[i][0], 0, cell.z / 120 + steps[i][1]));
					if (neighbor != null && neighbor.getItem().isRoad())
					{
						cell.roadNeighbors |= 1 << i;
					}
					if (neighbor != null && neighbor.getItem().isRiver())
					{
						cell.riverNeighbors |= 1 << i;
					}
				}
			}
		}
	}
}
