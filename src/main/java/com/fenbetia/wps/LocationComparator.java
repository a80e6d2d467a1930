package com.fenbetia.wps;

import java.util.Comparator;

// Helper class used for sorting LocationFixes
final class LocationComparator implements Comparator<LocationFix> {
    // compare two LocationFixes first by age, then by location (if the ages are the same),
    // then by satellites (if the locations are the same), then by HPE (if the number of
    // satellites are the same), then by altitude and finally by speed.
    @Override
    public int compare(final LocationFix l1, final LocationFix l2) {
        if (l1 == l2) return 0;
        else if (l1 == null) return -1;
        else if (l2 == null) return 1;
        else {
            // first compare the age
            int result = l1.getAge().compareTo(l2.getAge());
            if (result == 0) {
                // then compare the latitude
                result = Double.compare(l1.getLatitude(), l2.getLatitude());
                if (result == 0) {
                    // then compare the longitude
                    result = Double.compare(l1.getLongitude(), l2.getLongitude());
                    if (result == 0) {
                        // then compare the number of satellites
                        result = l1.getSatellites() - l2.getSatellites();
                        if (result == 0) {
                            // then compare the HPE
                            result = l1.getHPE() - l2.getHPE();
                            if (result == 0) {
                                // then compare the altitude
                                if (l1.hasAltitude() ^ l2.hasAltitude())
                                    result = l1.hasAltitude() ? 1 : -1;
                                else {
                                    result = Double.compare(l1.getAltitude(), l2.getAltitude());
                                    if (result == 0) {
                                        // then compare the speed
                                        if (l1.hasSpeed() ^ l2.hasSpeed())
                                            result = l1.hasSpeed() ? 1 : -1;
                                        else {
                                            result = Double.compare(l1.getSpeed(), l2.getSpeed());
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
