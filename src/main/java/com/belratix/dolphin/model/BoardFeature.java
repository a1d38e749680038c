package com.belratix.dolphin.model;

/**
 * A part of a board beside its cells.
 */
public class BoardFeature
{
	public enum FeatureType
	{
		WALL_FEATURE_TYPE,
		GROUND_FEATURE_TYPE
	}
}
