// Stand-in for the positioning SDK's scanned Wi-Fi access point (its natural order is ApOrdering's).
package com.fenbetia;

public interface AccessPoint extends Comparable<AccessPoint> {
}
