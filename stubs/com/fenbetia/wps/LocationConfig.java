// Stand-in for the positioning SDK's filter settings; neutral values, so the filter leaves a fix as it is.
package com.fenbetia.wps;

final class LocationConfig {
	static double getVelocityForgettingFactor() {
		return 1.0;
	}

	static double getMinWalkingVelocity() {
		return 0.0;
	}

	static double getMaxWalkingVelocity() {
		return Double.MAX_VALUE;
	}

	static double getLowVelocity() {
		return Double.MAX_VALUE;
	}

	static long getGkStationaryFilterLength() {
		return 0;
	}

	static long getGkFilterLength() {
		return 0;
	}

	static long getGbFilterLength() {
		return 0;
	}
}
