/*
 * Stand-in for the game's renderer, which is not rebuilt here: it draws nothing.
 */
package com.belratix.app.view;

import com.belratix.app.model.Cell;

public class RackDriveStar extends CounterDriveStar
{
	public RackDriveStar(Cell cell)
	{
		super(cell);
	}
}
