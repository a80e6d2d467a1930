/*
 * Runs one location lookup: a LocationManager fills access-point samples for the scan, and a
 * LocationCalculator turns them, the GPS fix and cell results into a return code and optional fix,
 * whose time and speed are then adjusted. The other methods forward hosts, settings,
 * authentication, start, stop and remote fixes to those two collaborators.
 */
package com.fenbetia.wps;

import com.fenbetia.LocationResult;
import com.fenbetia.ScanResult;
import com.fenbetia.Timestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LocationEngine {

    private final LocationCalculator calculator;
    private final LocationManager requester;
    private final ApiContext apiContext;

    LocationEngine(WPSAuthentication wpsAuthentication, List<String> initHosts, Settings settings, ApiContext apiContextIn, ServerUrlProvider serverUrlProvider) {
        this.calculator = LocationCalculator.newInstance(serverUrlProvider, apiContextIn);
        this.requester = new LocationManager(wpsAuthentication, initHosts, settings);
        this.apiContext = apiContextIn;
    }

    LocationResult<WPSReturnCode, LocationFix> getLocation(ScanData scanData, List<ScanResult> cellData) {
        // Both clocks are read together so the Timestamp-based age of the fix can be mapped onto
        // wall-clock milliseconds below.
        Timestamp startTime = Timestamp.now();
        long startTimeMs = System.currentTimeMillis();
        ArrayList<ApSample> apSamples = new ArrayList();
        // Must run before calculateLocation, since it fills the empty apSamples list the
        // calculator reads.
        this.requester.fillLocations(scanData, apSamples, this.apiContext.getRequestParameters(startTime));
        // Smallest GPS fix by Measurement.COMPARATOR, or null when the scan has none.
        LocationFix minGpsLocation = scanData.getGpsLocations().isEmpty() ? null : Collections.min(scanData.getGpsLocations(), com.fenbetia.Measurement.COMPARATOR);
        LocationResult<WPSReturnCode, LocationFix> result = this.calculator.calculateLocation(scanData.getAPs(), apSamples, minGpsLocation, cellData, startTime);
        if (result.second != null) {
            LocationFix locationFix = result.second;
            if (!locationFix.hasTime()) {
                assert result.second.getAge() != null;
                // Wall time is start time minus elapsed age: start 1,000,000 with a fix aged 2,000
                // ms gives 998,000.
                locationFix.setTime(startTimeMs - startTime.millisSince(locationFix.getAge()));
            }
            if (locationFix.hasSpeed()) {
                // Multiplies by 3600/1000 = 3.6, so 10 becomes 36.
                locationFix.setSpeed((locationFix.getSpeed() * 3600.0d) / 1000.0d);
            }
        }
        // With cells scanned, a no-Wi-Fi result is reported as undeterminable and its fix is
        // dropped.
        if (result.first == WPSReturnCode.WPS_ERROR_NO_WIFI_IN_RANGE && !scanData.getCells().isEmpty()) {
            return LocationResult.of(WPSReturnCode.WPS_ERROR_LOCATION_CANNOT_BE_DETERMINED, null);
        }
        return result;
    }

    void clearCache() {
        this.requester.ensureStarted();
    }

    void setAuthentication(WPSAuthentication wpsAuthentication) {
        this.requester.setAuthentication(wpsAuthentication);
    }

    void setSettings(Settings settings) {
        this.requester.setTilingParameters(settings);
    }

    void saveRemoteLocation(LocationFix locationFix) {
        this.calculator.saveRemoteLocation(locationFix);
    }

    void setHosts(List<String> hosts) {
        this.requester.setNames(hosts);
    }

    void start() {
        this.requester.resume();
    }

    void stop() {
        this.requester.pause();
    }

}
