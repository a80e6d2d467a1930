// Stand-in for the positioning SDK's callback notifier.
package com.fenbetia.wps;

import com.fenbetia.Logger;

final class CallbackNotifier {
	static void notify(Logger log, TuneLocationCallback callback, WPSReturnCode code) {
		callback.handleError(code);
	}

	static void notifyError(Logger log, TuneLocationCallback callback, WPSReturnCode code) {
		callback.handleError(code);
		callback.done();
	}

	static void notifyDone(Logger log, TuneLocationCallback callback) {
		callback.done();
	}
}
