/*
 * Filter that accepts a cached scan and fix entry only when its scan contains enough of the
 * reference scan's access points. At most a threshold number of reference APs may be missing.
 */
package com.fenbetia.wps;

import com.fenbetia.AccessPoint;
import com.fenbetia.ApOrdering;
import com.fenbetia.Filter;
import com.fenbetia.SortedLists;

import java.util.List;
import java.util.Map;

class ApCoverageFilter implements Filter<Map.Entry<ScanData, LocationFix>>
{
	private final List<AccessPoint> aps;

	private final int threshold;

	static final boolean assertionsDisabled = !LocationUtil.class.desiredAssertionStatus();

	private ApCoverageFilter(ScanData sd, float coverage)
	{
		// Coverage must lie in (0, 1]. The check runs only when assertions are enabled.
		if (!assertionsDisabled && !((0.0f < coverage) && (coverage <= 1.0f)))
			throw new AssertionError();

		this.aps = sd.getAPs();
		// Example: with 8 reference APs and a coverage of 0.75, the threshold is ceil(0.25 * 8) =
		// 2 missing APs.
		this.threshold = (int)Math.ceil((1 - coverage) * (float)aps.size());
	}

	@Override
	public boolean eval(Map.Entry<ScanData, LocationFix> value)
	{
		// Both AP lists are compared with ApOrdering.COMPARATOR.
		return SortedLists.countMissing(aps, value.getKey().getAPs(), ApOrdering.COMPARATOR) <= threshold;
	}
}
