// Stand-in for the positioning SDK's access point ordering.
package com.fenbetia;

import java.util.Comparator;

public final class ApOrdering {
	public static final Comparator<AccessPoint> COMPARATOR = Comparator.naturalOrder();
}
