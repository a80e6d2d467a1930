// Stand-in for the positioning SDK's scanned cell tower (its natural order is CellOrdering's).
package com.fenbetia;

public interface Cell extends Comparable<Cell> {
}
