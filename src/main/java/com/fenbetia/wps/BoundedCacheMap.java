/*
 * LinkedHashMap that drops its eldest entry whenever an insert takes its size past maxSize. When
 * accessOrder is true, the eldest entry is the least recently accessed one.
 */
package com.fenbetia.wps;

import java.util.LinkedHashMap;
import java.util.Map;

class BoundedCacheMap extends LinkedHashMap
{
	final CacheOwner owner;

	final int maxSize;

	BoundedCacheMap(CacheOwner owner, int initialCapacity, float loadFactor,
			boolean accessOrder, int maxSize)
	{
		super(initialCapacity, loadFactor, accessOrder);
		this.owner = owner;
		this.maxSize = maxSize;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry eldest)
	{
		// Example: with maxSize 2, a third put makes the size 3, so the eldest entry is removed.
		return size() > maxSize;
	}
}
