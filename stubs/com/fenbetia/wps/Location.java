// Stand-in for the positioning SDK's location (latitude, longitude) and its three engine flags, all off.
package com.fenbetia.wps;

public class Location {
	static final boolean strictOrdering = false;
	static final boolean notifyOnSuccess = false;
	static final boolean controlFlag = false;

	double latitude;
	double longitude;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
