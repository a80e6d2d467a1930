// Stand-in for the positioning SDK's background task base.
package com.fenbetia.wps;

import com.fenbetia.Logger;

abstract class LocationTask implements Runnable {
	final Logger debugLog = Logger.forClass(getClass());
}
