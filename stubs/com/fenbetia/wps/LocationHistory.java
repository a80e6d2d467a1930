// Stand-in for the positioning SDK's history of fixes.
package com.fenbetia.wps;

import com.fenbetia.Timestamp2;

interface LocationHistory {
	LocationFix getLastLocation();

	Iterable<LocationFix> getLocationsWithin(Timestamp2 now, long millis);
}
