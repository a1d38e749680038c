package com.belratix.dolphin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import com.belratix.app.model.Board;
import com.belratix.app.model.GameContext;
import com.belratix.app.model.Land;
import com.belratix.base.util.ViewUtil;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.view.MarketTabView;

/**
 * The start and the game's activity: loads the game data and shows the home board's market.
 */
public class S8Activity extends Activity
{
	public MarketTabView	marketTabView;
	public boolean			fadeAllButDisplays;
	public boolean			fadeAllButRacks;
	private final Land		land = new Land();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppBase.instance().setCurrentActivity(this);
		GameContext.instance().load(this);
		marketTabView = new MarketTabView(this);
		setContentView(marketTabView);
		Board board = GameContext.instance().currentBoard();
		board.prepare();
		board.refreshPathFindingInfoWithWarning(true);
		land.associatedView();
	}

	public void showInfoMessage(int stringId, int duration, int priority)
	{
		Toast.makeText(this, stringId, duration).show();
	}

	/**
	 * countsAndDrawables holds pairs of a count and a drawable id. The renderer would place the
	 * label at the board point; here it is shown over the activity.
	 */
	public void showAnimatedLabel(List<Long> countsAndDrawables, Vertex point)
	{
		LinearLayout label = new LinearLayout(this);
		for (int i = 0; i + 1 < countsAndDrawables.size(); i += 2)
		{
			TextView text = new TextView(this);
			text.setText("+" + countsAndDrawables.get(i));
			text.setCompoundDrawablesWithIntrinsicBounds(countsAndDrawables.get(i + 1).intValue(), 0, 0, 0);
			label.addView(text);
		}
		ViewUtil.showOverlay(label);
	}
}
