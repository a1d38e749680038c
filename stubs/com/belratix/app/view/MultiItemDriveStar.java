/*
 * Stand-in for the game's renderer, which is not rebuilt here: it draws nothing.
 */
package com.belratix.app.view;

import com.belratix.app.model.Cell;
import com.belratix.dolphin.drive.DriveStar;

public class MultiItemDriveStar extends DriveStar
{
	public MultiItemDriveStar(Cell cell)
	{
		super(cell);
	}
}
