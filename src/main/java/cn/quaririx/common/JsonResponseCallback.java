/*
 * Handles a JSON response. When IsError is false it passes the response to dispatchResult if a
 * target is set; when IsError is true it toasts the server's ErrorMessage.
 */
package cn.quaririx.common;

import android.app.Activity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonResponseCallback extends a.a.a.a.o {

	final Object target;
	final Activity activity;
	final AjaxContext ctx;
	final Map params;
	final String failureMessage;

	JsonResponseCallback(Object target, Activity activity, AjaxContext ctx, Map params, String failureMessage) {
		this.target = target;
		this.activity = activity;
		this.ctx = ctx;
		this.params = params;
		this.failureMessage = failureMessage;
	}

	@Override
	public void a(JSONObject json, boolean cacheHit) {
		try {
			boolean isError = json.getBoolean("IsError");
			if (isError) {
				if (json.has("ErrorMessage")) {
					String errorMessage = json.getString("ErrorMessage");
					if (!CommonUtils.isEmpty(errorMessage)) {
						CommonUtils.showToast(this.activity, errorMessage, true);
						return;
					}
				}
			} else {
				if (this.target != null) {
					AjaxBinder.dispatchResult(this.activity, this.ctx, this.target, json, this.params);
				}
				return;
			}
		} catch (JSONException e) {
		}
		// Reached when IsError is true without a non-empty ErrorMessage, or when IsError is
		// missing; e.g. {"IsError":true} shows failureMessage.
		CommonUtils.showToast(this.activity, this.failureMessage, false);
	}
}
