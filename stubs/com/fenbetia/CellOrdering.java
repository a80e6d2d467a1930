// Stand-in for the positioning SDK's cell ordering.
package com.fenbetia;

import java.util.Comparator;

public final class CellOrdering {
	public static final Comparator<Cell> CELL_COMPARATOR = Comparator.naturalOrder();
}
