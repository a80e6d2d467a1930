/*
 * Builds a sort key from a fix's cell count and its AP count; the AP count is negated so that a
 * fix with more APs gets the smaller second value.
 */
package com.fenbetia.wps;

import com.fenbetia.Pair;

import java.util.Map;

class ApCountKeyExtractor extends KeyExtractor<Map.Entry<ScanData, LocationFix>, Pair<Integer, Integer>>
{
	/**
	 * Constructor
	 */
	private ApCountKeyExtractor()
	{
		super(null);
	}

	@Override
	public Pair<Integer, Integer> extract(Map.Entry<ScanData, LocationFix> value)
	{
		// Example: a fix with 2 cells and 5 APs gives the key (2, -5).
		return Pair.of(value.getValue().getNCell(),
						-value.getValue().getNAP());
	}
}
