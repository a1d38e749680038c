/*
 * Board feature that owns one Ground, created with it and returned as is.
 */
package com.belratix.dolphin.model;

import com.belratix.app.model.Ground;

public class GroundFeature extends BoardFeature
{
	private final Ground ground = new Ground();

	public Ground ground()
	{
		return ground;
	}
}
