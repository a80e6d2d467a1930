// Stand-in for the positioning SDK's background task base.
package com.fenbetia.wps;

import com.fenbetia.TimedLocation;

abstract class LocationTask implements Runnable {
	final TimedLocation debugLog = TimedLocation.forClass(getClass());
}
