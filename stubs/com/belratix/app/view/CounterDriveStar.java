/*
 * Stand-in for the game's renderer, which is not rebuilt here: it draws nothing.
 */
package com.belratix.app.view;

import com.belratix.app.model.Cell;
import com.belratix.dolphin.drive.DriveStar;

public class CounterDriveStar extends DriveStar
{
	public boolean waterAnimationEnabled;

	public CounterDriveStar(Cell cell)
	{
		super(cell);
	}
}
