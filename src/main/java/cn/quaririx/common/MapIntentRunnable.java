/*
 * Defers a call to the map activity's handleIntent with the stored intent and false, so that the
 * call can be posted to run later.
 */
package cn.quaririx.common;

import android.content.Intent;

class MapIntentRunnable implements Runnable {

	final AjaxMapActivity activity;
	final Intent intent;

	MapIntentRunnable(AjaxMapActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void run() {
        this.activity.handleIntent(this.intent, false);
	}
}
