// Stand-in for the positioning SDK's history of fixes.
package com.fenbetia.wps;

import com.fenbetia.Timestamp;

interface LocationHistory {
	LocationFix getLastLocation();

	Iterable<LocationFix> getLocationsWithin(Timestamp now, long millis);
}
