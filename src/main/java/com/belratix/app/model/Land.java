/*
 * Board land model whose only behaviour is to supply a LandDriveStar as its view.
 */
package com.belratix.app.model;

import com.belratix.app.view.LandDriveStar;
import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.DriveStar;

public class Land extends DriveModel
{
	@Override
	public DriveStar driveStarInstanceForThisModel()
	{
		return new LandDriveStar(this);
	}


}
