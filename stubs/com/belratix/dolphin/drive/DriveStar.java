/*
 * Stand-in for the game's renderer, which is not rebuilt here: it draws nothing.
 */
package com.belratix.dolphin.drive;

/**
 * The renderer's view of a DriveModel.
 */
public class DriveStar
{
	protected final DriveModel model;

	public DriveStar(DriveModel model)
	{
		this.model = model;
	}

	/**
	 * Redraws the model.
	 */
	public void refresh()
	{
	}
}
