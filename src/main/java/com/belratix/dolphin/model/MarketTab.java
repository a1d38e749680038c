package com.belratix.dolphin.model;

/**
 * A tab of the market, listing the items of one category.
 */
public class MarketTab
{
	public int category;
}
