// Stand-in for the positioning SDK's location calculator; nothing to calculate from here, so no location.
package com.fenbetia.wps;

import com.fenbetia.AccessPoint;
import com.fenbetia.LocationResult;
import com.fenbetia.ScanResult;
import com.fenbetia.Timestamp;

import java.util.ArrayList;
import java.util.List;

class LocationCalculatorImpl extends LocationCalculator {
	LocationCalculatorImpl(ServerUrlProvider serverUrlProvider, ApiContext apiContext) {
	}

	@Override
	public LocationResult<WPSReturnCode, LocationFix> calculateLocation(ArrayList<AccessPoint> aps,
			ArrayList<ApSample> samples, LocationFix gpsLocation, List<ScanResult> scanData, Timestamp startTime) {
		return LocationResult.of(WPSReturnCode.WPS_ERROR_LOCATION_CANNOT_BE_DETERMINED, null);
	}

	@Override
	public void saveRemoteLocation(LocationFix locationFix) {
	}
}
