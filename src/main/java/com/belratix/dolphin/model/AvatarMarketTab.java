package com.belratix.dolphin.model;

import com.belratix.base.StormHashMap;

/**
 * A tab of the avatar market: one item category, with the avatar location ("top", "shoes", ...)
 * that each of its subcategories dresses, keyed by the subcategory as a string.
 */
public class AvatarMarketTab
{
	public int category;
	public StormHashMap locations = new StormHashMap();

	public String locationForSubcategory(int subcategory)
	{
		return (String) locations.get(String.valueOf(subcategory));
	}
}
