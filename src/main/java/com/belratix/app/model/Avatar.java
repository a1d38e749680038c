package com.belratix.app.model;

import com.belratix.dolphin.drive.geometry.Vertex;

/**
 * A customer or member of staff walking the board.
 */
public class Avatar
{
	/**
	 * The tile an avatar stands on to use the item: the tile it faces.
	 */
	public static Vertex locationToFaceCell(Cell cell)
	{
		return cell.getFacingPoint();
	}

	/**
	 * The tile on the other side of a host table from its face tile, where the customer pays.
	 */
	public static Vertex locationToFaceRegister(Cell cell)
	{
		Vertex point = cell.getPoint();
		Vertex face = cell.getFacingPoint();
		return Vertex.make(2 * point.x - face.x, 0, 2 * point.z - face.z);
	}
}
