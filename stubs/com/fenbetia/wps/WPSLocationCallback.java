// Stand-in for the positioning SDK's one-shot location callback.
package com.fenbetia.wps;

public interface WPSLocationCallback {
	WPSContinuation handleError(WPSReturnCode error);

	void handleWPSLocation(WPSLocation location);

	void done();
}
