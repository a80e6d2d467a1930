// Stand-in for the positioning SDK's user registration callback.
package com.fenbetia.wps;

public interface RegistrationCallback {
	WPSContinuation handleError(WPSReturnCode error);

	void handleSuccess();

	void done();
}
