/*
 * Gives an activity group the same context lifecycle as AjaxActivity: the context is built in
 * onCreate, and handleIntent sees the launch intent with false after creation. Each new intent
 * reaches handleIntent with true, after the intent is stored and the context is reloaded from it.
 */
package cn.quaririx.common;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base activity group: binds its layout to an AjaxContext like AjaxActivity.
 */
public class AjaxActivityGroup extends ActivityGroup {

	public AjaxContext ajax;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ajax = new AjaxContext();
		AjaxBinder.bindActivity(this, ajax);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		handleIntent(getIntent(), false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored first so later getIntent calls see the new intent.
		setIntent(intent);
		AjaxBinder.loadContextFromIntent(this, ajax, intent);
		handleIntent(intent, true);
	}

	protected void handleIntent(Intent intent, boolean isNewIntent) {
	}

	public int sendRequest(String url, a.a.a.a.q params, String progressMessage, String errorMessage, a.a.a.a.i callback) {
		return AjaxBinder.startAjax(this, ajax, false, url, params, progressMessage, errorMessage, callback);
	}
}
