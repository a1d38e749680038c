/*
 * Stand-in for the game's renderer, which is not rebuilt here: it draws nothing.
 */
package com.belratix.app.view;

import com.belratix.app.model.Land;
import com.belratix.dolphin.drive.DriveStar;

public class LandDriveStar extends DriveStar
{
	public LandDriveStar(Land land)
	{
		super(land);
	}
}
