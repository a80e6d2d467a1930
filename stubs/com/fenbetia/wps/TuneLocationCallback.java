// Stand-in for the positioning SDK's location correction callback.
package com.fenbetia.wps;

interface TuneLocationCallback {
	WPSContinuation handleError(WPSReturnCode error);

	void handleSuccess();

	void done();
}
