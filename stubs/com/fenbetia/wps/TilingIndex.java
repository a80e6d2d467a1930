// Stand-in for the positioning SDK's offline tile index; no tiles here, so it gives no samples.
package com.fenbetia.wps;

import com.fenbetia.AccessPoint;

import java.util.ArrayList;
import java.util.List;

class TilingIndex {
	static final boolean earlyExit = false;

	TilingIndex(WPSAuthentication authentication) {
	}

	void addName(int order, String name) {
	}

	void fillSamples(List<AccessPoint> aps, ArrayList<ApSample> samplesOut, ArrayList<Beacon> backoffOut, boolean backoff) {
	}
}
