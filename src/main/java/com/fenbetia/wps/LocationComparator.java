package com.fenbetia.wps;

import java.util.Comparator;

// Helper class used for sorting LocationFixes
final class LocationComparator implements Comparator<LocationFix> {
    // compare two LocationFixes first by age, then by location (if the ages are the same),
    // then by satellites (if the locations are the same), then by HPE (if the number of
    // satellites are the same), then by altitude and finally by speed.
    @Override
    public int compare(final LocationFix first, final LocationFix second) {
        if (first == second) return 0;
        else if (first == null) return -1;
        else if (second == null) return 1;
        else {
            // first compare the age
            int result = first.getAge().compareTo(second.getAge());
            if (result == 0) {
                // then compare the latitude
                result = Double.compare(first.getLatitude(), second.getLatitude());
                if (result == 0) {
                    // then compare the longitude
                    result = Double.compare(first.getLongitude(), second.getLongitude());
                    if (result == 0) {
                        // then compare the number of satellites
                        result = first.getSatellites() - second.getSatellites();
                        if (result == 0) {
                            // then compare the HPE
                            result = first.getHPE() - second.getHPE();
                            if (result == 0) {
                                // then compare the altitude
                                if (first.hasAltitude() ^ second.hasAltitude())
                                    result = first.hasAltitude() ? 1 : -1;
                                else {
                                    result = Double.compare(first.getAltitude(), second.getAltitude());
                                    if (result == 0) {
                                        // then compare the speed
                                        if (first.hasSpeed() ^ second.hasSpeed())
                                            result = first.hasSpeed() ? 1 : -1;
                                        else {
                                            result = Double.compare(first.getSpeed(), second.getSpeed());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return result;
        }
    }
}
