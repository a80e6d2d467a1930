// Stand-in for the positioning SDK's periodic location callback.
package com.fenbetia.wps;

public interface WPSPeriodicLocationCallback {
	WPSContinuation handleError(WPSReturnCode error);

	WPSContinuation handleWPSPeriodicLocation(WPSLocation location);

	void done();
}
