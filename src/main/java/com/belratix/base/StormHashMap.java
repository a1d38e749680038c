/*
 * String-keyed map with typed getters; getBoolean is false unless the value is Boolean.TRUE.
 */
package com.belratix.base;

import java.util.HashMap;
import java.util.List;

public class StormHashMap extends HashMap<String, Object>
{
	public boolean getBoolean(String key)
	{
		return Boolean.TRUE.equals(get(key));
	}

	public List<?> getArray(String key)
	{
		return (List<?>) get(key);
	}
}
