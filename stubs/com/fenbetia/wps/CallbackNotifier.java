// Stand-in for the positioning SDK's callback notifier.
package com.fenbetia.wps;

import com.fenbetia.TimedLocation;

final class CallbackNotifier {
	static void notify(TimedLocation log, TuneLocationCallback callback, WPSReturnCode code) {
		callback.handleError(code);
	}

	static void notifyError(TimedLocation log, TuneLocationCallback callback, WPSReturnCode code) {
		callback.handleError(code);
		callback.done();
	}

	static void notifyDone(TimedLocation log, TuneLocationCallback callback) {
		callback.done();
	}
}
