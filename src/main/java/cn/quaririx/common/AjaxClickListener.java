/*
 * Submits a view's form. It validates and collects the fields, asks the activity through
 * onBeforeSubmit, then sends the whole map as one JSON string named "params" via
 * startAjaxWithContext. An empty url skips the request and only dispatches to the target.
 */
package cn.quaririx.common;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

final class AjaxClickListener implements View.OnClickListener {

	final String url;
	final Activity activity;
	final AjaxContext ctx;
	final boolean isGet;
	final String progressMessage;
	final String failureMessage;
	final String target;

	AjaxClickListener(String url, Activity activity, AjaxContext ctx, boolean isGet, String progressMessage, String failureMessage, String target) {
		this.url = url;
		this.activity = activity;
		this.ctx = ctx;
		this.isGet = isGet;
		this.progressMessage = progressMessage;
		this.failureMessage = failureMessage;
		this.target = target;
	}

	@Override
	public void onClick(View view) {
		if (!url.equals("")) {
			Map params = AjaxBinder.collectFormData(activity, ctx, true);
			if (params != null) {
				// The activity must declare a public onBeforeSubmit(String, Map) that returns true
				// to proceed; a missing method, an exception or false stops the submission
				// silently.
				try {
					Method m = activity.getClass().getMethod("onBeforeSubmit", String.class, Map.class);
					if (!(Boolean) m.invoke(activity, url, params)) {
						return;
					}
				} catch (Exception e) {
					return;
				}
				a.a.a.a.q requestParams = new a.a.a.a.q();
				requestParams.a("params", new JSONObject(params).toString());
				AjaxBinder.startAjaxWithContext(activity, ctx, isGet, url, requestParams, progressMessage, failureMessage, target, params);
			}
		} else {
			AjaxBinder.dispatchResult(activity, ctx, target, null, null);
		}
	}
}
