/*
 * Builds its three child rows once in the constructor and fills them on refresh: tab labels first,
 * then the selected tab's items, then the stove count. selectTab recreates the item views and tags
 * each with its item id. updateItemViews later reads that tag to look up the stored stack, so it
 * can run alone whenever storage changes.
 */
package com.belratix.dolphin.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belratix.app.model.Cell;
import com.belratix.app.model.GameContext;
import com.belratix.app.model.Item;
import com.belratix.dolphin.model.MarketTab;
import com.belratix.dolphin.model.UserItem;

/**
 * The market: a row of tabs (GameContext.marketTabs), a view for each item of the selected tab's
 * category with the count the player has stored, and the factory overlay with the number of
 * stoves placed.
 */
public class MarketTabView extends LinearLayout
{
	private final LinearLayout	tabs;
	private final LinearLayout	itemViews;
	private final TextView		factoryOverlay;
	private int					selectedTab;

	public MarketTabView(Context context)
	{
		super(context);
		setOrientation(VERTICAL);
		tabs = new LinearLayout(context);
		itemViews = new LinearLayout(context);
		factoryOverlay = new TextView(context);
		addView(tabs);
		addView(itemViews);
		addView(factoryOverlay);
		// Fills the view at creation. Because selectedTab starts at 0, marketTabs must hold at
		// least one tab here.
		refresh();
	}

	public void refresh()
	{
		tabs.removeAllViews();
		for (MarketTab tab : GameContext.instance().marketTabs)
		{
			TextView tabView = new TextView(getContext());
			tabView.setText(String.valueOf(tab.category));
			tabs.addView(tabView);
		}
		// Reselects the remembered tab so its item list is rebuilt from the current data.
		selectTab(selectedTab);
		updateFactoryOverlay();
	}

	public void selectTab(int index)
	{
		selectedTab = index;
		for (int i = 0; i < tabs.getChildCount(); i++)
		{
			tabs.getChildAt(i).setSelected(i == index);
		}
		itemViews.removeAllViews();
		int category = GameContext.instance().marketTabs.get(index).category;
		// The item views follow the iteration order of items.values().
		for (Item item : GameContext.instance().items.values())
		{
			if (item.category == category)
			{
				TextView itemView = new TextView(getContext());
				itemView.setTag(item.id);
				itemViews.addView(itemView);
			}
		}
		updateItemViews();
	}

	public void updateItemViews()
	{
		for (int i = 0; i < itemViews.getChildCount(); i++)
		{
			TextView itemView = (TextView) itemViews.getChildAt(i);
			// The tag holds the item id, and storedItems is keyed by its decimal string, so 70
			// looks up "70". A missing stack shows an empty label.
			UserItem stored = GameContext.instance().storedItems().get(String.valueOf(itemView.getTag()));
			itemView.setText(stored == null ? "" : String.valueOf(stored.count));
		}
	}

	public void updateFactoryOverlay()
	{
		int stoves = 0;
		// Counts every cell on the current board whose item is a stove.
		for (Cell cell : GameContext.instance().currentBoard().getCells())
		{
			if (cell.getItem().isStove())
			{
				stoves++;
			}
		}
		factoryOverlay.setText(String.valueOf(stoves));
	}
}
