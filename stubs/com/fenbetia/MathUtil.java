// Stand-in for the positioning SDK's math helpers.
package com.fenbetia;

import java.util.List;

public final class MathUtil {
	public static double clamp(double value, double min, double max) {
		return Math.max(min, Math.min(max, value));
	}

	public static Double weightedAverage(List<Double> values, List<Double> weights) {
		double sum = 0, total = 0;
		for (int i = 0; i < values.size(); i++) {
			sum += values.get(i) * weights.get(i);
			total += weights.get(i);
		}
		return total > 0 ? Double.valueOf(sum / total) : null;
	}
}
