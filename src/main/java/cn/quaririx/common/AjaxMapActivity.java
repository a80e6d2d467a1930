/*
 * Gives a map screen the same context and request helpers as AjaxActivity, but hands the launch
 * intent to a MapIntentRunnable posted from onCreate instead of using onPostCreate. New intents
 * are stored, loaded into the context and passed to handleIntent with true.
 */
package cn.quaririx.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.util.Map;

import com.mapbar.android.maps.MapActivity;

/**
 * Base map activity: loads its AjaxContext from the intent and sends requests through the
 * application.
 */
public abstract class AjaxMapActivity extends MapActivity {

	/**
	 * Null until onCreate runs; every helper below reads it.
	 */
	public AjaxContext ajax;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ajax = new AjaxContext();
		AjaxBinder.bindActivity(this, ajax);
		// Runs after the subclass's onCreate has set its content.
		new Handler().post(new MapIntentRunnable(this, getIntent()));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		AjaxBinder.loadContextFromIntent(this, ajax, intent);
		handleIntent(intent, true);
	}

	protected void handleIntent(Intent intent, boolean isNewIntent) {
	}

	public int sendRequest(String url, a.a.a.a.q params, String progressMessage, String errorMessage, a.a.a.a.i callback) {
		return AjaxBinder.startAjax(this, ajax, false, url, params, progressMessage, errorMessage, callback);
	}

	public int requestAndStartActivity(boolean isGet, String url, a.a.a.a.q params, String progressMessage, String errorMessage, Class target, Map formData) {
		// A null target throws NullPointerException before any request starts.
		return AjaxBinder.startAjaxWithContext(this, ajax, isGet, url, params, progressMessage, errorMessage, target.getName(), formData);
	}

	public String getContextValue(String key) {
		// optString gives an empty string, not null, for a missing key.
		return ajax.context.optString(key);
	}
}
