package com.belratix.dolphin.drive;

import com.belratix.dolphin.drive.geometry.Vertex;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Breadth-first search over the board's tiles, moving in four directions through tiles that are
 * not solid. Tiles off the map are solid.
 */
public class PathFinder
{
	public static class Path
	{
		public List<Vertex> points = new ArrayList<Vertex>();
	}

	private final boolean[][] map;

	public PathFinder(int width, int height)
	{
		map = new boolean[width][height];
	}

	private boolean isInside(int x, int z)
	{
		return (x >= 0 && z >= 0 && x < map.length && z < map[0].length);
	}

	public boolean getMap(int x, int z)
	{
		return (!isInside(x, z) || map[x][z]);
	}

	public void setMap(int x, int z, boolean solid)
	{
		if (isInside(x, z))
		{
			map[x][z] = solid;
		}
	}

	/**
	 * Fills path with the points of a shortest path, start and destination included. Both ends must
	 * be passable.
	 */
	public boolean findPath(int startX, int startZ, int destX, int destZ, Path path)
	{
		path.points.clear();
		if (getMap(startX, startZ) || getMap(destX, destZ))
		{
			return false;
		}
		int[][] from = new int[map.length][map[0].length];
		from[startX][startZ] = -1;
		ArrayDeque<int[]> open = new ArrayDeque<int[]>();
		open.add(new int[] {startX, startZ});
		int[][] steps = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
		while (!open.isEmpty() && from[destX][destZ] == 0)
		{
			int[] tile = open.poll();
			for (int[] step : steps)
			{
				int x = tile[0] + step[0];
				int z = tile[1] + step[1];
				if (!getMap(x, z) && from[x][z] == 0)
				{
					from[x][z] = tile[0] * map[0].length + tile[1] + 1;
					open.add(new int[] {x, z});
				}
			}
		}
		if (from[destX][destZ] == 0)
		{
			return false;
		}
		int x = destX;
		int z = destZ;
		while (from[x][z] != -1)
		{
			path.points.add(0, Vertex.make(x, 0, z));
			int previous = from[x][z] - 1;
			x = previous / map[0].length;
			z = previous % map[0].length;
		}
		path.points.add(0, Vertex.make(x, 0, z));
		return true;
	}
}
