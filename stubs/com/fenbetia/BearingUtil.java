// Stand-in for the positioning SDK's bearing helpers (degrees; signed = (-180, 180], else [0, 360)).
package com.fenbetia;

import java.util.List;

public final class BearingUtil {
	public static double wrap(double degrees, boolean signed) {
		double d = degrees % 360.0;
		if (d < 0) {
			d += 360.0;
		}
		return signed && d > 180.0 ? d - 360.0 : d;
	}

	// in place: the first wrapped, each next within 180 degrees of the one before it
	public static void unwrap(List<Double> degrees, boolean signed) {
		for (int i = 0; i < degrees.size(); i++) {
			degrees.set(i, i == 0 ? wrap(degrees.get(0), signed)
					: degrees.get(i - 1) + wrap(degrees.get(i) - degrees.get(i - 1), true));
		}
	}
}
