/*
 * Contract for turning access points, their samples, an optional GPS fix, scan results and a start
 * time into a return code with an optional fix.
 */
package com.fenbetia.wps;

import com.fenbetia.AccessPoint;
import com.fenbetia.LocationResult;
import com.fenbetia.ScanResult;
import com.fenbetia.Timestamp;

import java.util.ArrayList;
import java.util.List;

abstract class LocationCalculator {

    public abstract LocationResult<WPSReturnCode, LocationFix> calculateLocation(ArrayList<AccessPoint> aps, ArrayList<ApSample> samples, LocationFix gpsLocation, List<ScanResult> scanData, Timestamp startTime);

    public abstract void saveRemoteLocation(LocationFix locationFix);

    /**
     * Callers obtain the implementation through this factory rather than by naming it.
     */
    public static LocationCalculator newInstance(ServerUrlProvider serverUrlProvider, ApiContext apiContext) {
        return new LocationCalculatorImpl(serverUrlProvider, apiContext);
    }

}
