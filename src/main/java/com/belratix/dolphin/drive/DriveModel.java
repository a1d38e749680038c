package com.belratix.dolphin.drive;

/**
 * A model that the renderer draws through its DriveStar, made on first use and kept.
 */
public class DriveModel
{
	private DriveStar associatedView;

	public DriveStar driveStarInstanceForThisModel()
	{
		return new DriveStar(this);
	}

	public DriveStar associatedView()
	{
		if (associatedView == null)
		{
			associatedView = driveStarInstanceForThisModel();
		}
		return associatedView;
	}

	public void refreshView()
	{
		DriveStar view = associatedView();
		if (view != null)
		{
			view.refresh();
		}
	}

	public void clearAssociatedView()
	{
		associatedView = null;
	}
}
