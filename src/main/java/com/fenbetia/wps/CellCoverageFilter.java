/*
 * Filter that accepts a cached scan and fix entry only when its scan shares at least one cell with
 * the reference scan. Cells are matched with CellOrdering.CELL_COMPARATOR.
 */
package com.fenbetia.wps;

import com.fenbetia.Cell;
import com.fenbetia.CellOrdering;
import com.fenbetia.Filter;
import com.fenbetia.SortedLists;

import java.util.List;
import java.util.Map;

class CellCoverageFilter implements Filter<Map.Entry<ScanData, LocationFix>>
{
	private final List<Cell> cells;

	private CellCoverageFilter(ScanData sd)
	{
		this.cells = sd.getCells();
	}

	@Override
	public boolean eval(Map.Entry<ScanData, LocationFix> value)
	{
		return SortedLists.countCommon(cells, value.getKey().getCells(), CellOrdering.CELL_COMPARATOR) > 0;
	}
}
