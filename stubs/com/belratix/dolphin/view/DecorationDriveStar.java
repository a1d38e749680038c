/*
 * Stand-in for the game's renderer, which is not rebuilt here: it draws nothing.
 */
package com.belratix.dolphin.view;

import com.belratix.app.model.Cell;
import com.belratix.dolphin.drive.DriveStar;

public class DecorationDriveStar extends DriveStar
{
	public DecorationDriveStar(Cell cell)
	{
		super(cell);
	}
}
