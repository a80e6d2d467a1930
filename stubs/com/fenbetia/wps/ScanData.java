// Stand-in for the positioning SDK's scan (access points, cells, GPS fixes); nothing scans here, so it stays empty.
package com.fenbetia.wps;

import com.fenbetia.AccessPoint;
import com.fenbetia.Cell;

import java.util.ArrayList;
import java.util.List;

class ScanData {
	private final ArrayList<AccessPoint> aps = new ArrayList<AccessPoint>();
	private final List<Cell> cells = new ArrayList<Cell>();
	private final List<LocationFix> gpsLocations = new ArrayList<LocationFix>();

	ArrayList<AccessPoint> getAPs() {
		return aps;
	}

	List<Cell> getCells() {
		return cells;
	}

	List<LocationFix> getGpsLocations() {
		return gpsLocations;
	}

	boolean hasBeacons() {
		return !aps.isEmpty();
	}
}
