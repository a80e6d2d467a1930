// Stand-in for the positioning SDK's tile entry ordering: by entry id.
package com.fenbetia.wps;

import com.fenbetia.LocationResult;

import java.util.Comparator;

class EntryComparator implements Comparator<LocationResult<Integer, ValueEntry>> {
	final TilingIndex tilingIndex;

	EntryComparator(TilingIndex tilingIndex) {
		this.tilingIndex = tilingIndex;
	}

	@Override
	public int compare(LocationResult<Integer, ValueEntry> a, LocationResult<Integer, ValueEntry> b) {
		return a.first.compareTo(b.first);
	}
}
