package com.belratix.app.model;

import com.belratix.dolphin.activity.S8Activity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the host does, on the home board that the data file loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest
{
	protected S8Activity	activity;
	protected Board			board;

	@Before
	public void start()
	{
		activity = Robolectric.buildActivity(S8Activity.class).setup().get();
		board = Board.currentBoard();
	}

	/**
	 * The home board's first cell of that item.
	 */
	protected Cell cellOf(int itemId)
	{
		for (Cell cell : board.getCells())
		{
			if (cell.itemId == itemId)
			{
				return cell;
			}
		}
		return null;
	}
}
