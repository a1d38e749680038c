/*
 * Stand-in for the game's renderer, which is not rebuilt here: it draws nothing.
 */
package com.belratix.dolphin.view;

import com.belratix.app.model.Cell;
import com.belratix.dolphin.drive.DriveStar;

public class GroundAndWallDriveStar extends DriveStar
{
	public GroundAndWallDriveStar(Cell cell)
	{
		super(cell);
	}

	public int getItemOrientation()
	{
		return ((Cell) model).getItem().getRotation();
	}
}
