/*
 * Gives each screen its own AjaxContext and routes requests, image loads and cached reads through
 * AjaxBinder and the application's shared client. The context is made in onCreate, so onPostCreate
 * can pass the launch intent to handleIntent with false once the subclass has set its views.
 * onNewIntent stores the new intent, reloads the context from it, then calls handleIntent with
 * true.
 */
package cn.quaririx.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import org.json.JSONObject;

/**
 * Base activity: binds its layout to an AjaxContext and sends requests through the application.
 */
public class AjaxActivity extends Activity {

	/**
	 * Null until onCreate runs; every helper below reads it.
	 */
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
		setIntent(intent);
		AjaxBinder.loadContextFromIntent(this, ajax, intent);
		handleIntent(intent, true);
	}

	protected void handleIntent(Intent intent, boolean isNewIntent) {
	}

	public boolean onBeforeSubmit(String url, Map params) {
		return true;
	}

	public int sendRequest(String url, a.a.a.a.q params, String progressMessage, String errorMessage, a.a.a.a.i callback) {
		// Sends false where requestAndStartActivity passes its isGet flag.
		return AjaxBinder.startAjax(this, ajax, false, url, params, progressMessage, errorMessage, callback);
	}

	public int requestAndStartActivity(boolean isGet, String url, a.a.a.a.q params, String progressMessage, String errorMessage, Class target, Map formData) {
		return AjaxBinder.startAjaxWithContext(this, ajax, isGet, url, params, progressMessage, errorMessage, target.getName(), formData);
	}

	public String getViewText(int id) {
		return ((TextView) findViewById(id)).getText().toString();
	}

	public void setViewText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	public void loadImage(String url, View view) {
		AjaxBinder.sendAjaxToView(this, url, null, view);
	}

	public byte[] getCachedImage(String url, long maxAge) {
		return ((AjaxApplication) getApplication()).getHttpClient().a(url, maxAge);
	}

	public String getContextValue(String key) {
		// optString gives an empty string, not null, for a missing key.
		return ajax.context.optString(key);
	}

	public Object getDataValue(String key) {
		// Casts data to a JSONObject, so any other kind of data throws ClassCastException; a
		// missing key gives null.
		return ((JSONObject) ajax.data).opt(key);
	}
}
