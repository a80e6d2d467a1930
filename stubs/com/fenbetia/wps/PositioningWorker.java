// Stand-in for the positioning SDK's online sample worker; no server here, so it gives no samples.
package com.fenbetia.wps;

import java.util.ArrayList;

class PositioningWorker {
	PositioningWorker(WPSAuthentication authentication, Settings settings) {
	}

	void fillLocations(ScanData scanData, ArrayList<ApSample> samplesOut, boolean collectStats) {
	}

	void pause() {
	}

	void resume() {
	}

	void shutdown() throws InterruptedException {
	}
}
