package com.fenbetia.wps;

import com.fenbetia.LocationResult;
import java.util.TreeSet;

/**
 * Sorted set of (id, entry) pairs, ordered by the tiling index's comparator.
 */
@SuppressWarnings("serial") class SortedEntrySet extends TreeSet<LocationResult<Integer,ValueEntry>>
{
    /**
     * Creates an empty set ordered by an {@link EntryComparator}
     * @param tilingIndex  the owning tiling index
     */
    public SortedEntrySet(TilingIndex tilingIndex)
    {
        super(new EntryComparator(tilingIndex));
        this.tilingIndex = tilingIndex;
    }

    final TilingIndex tilingIndex;
}
