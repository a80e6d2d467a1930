/*
 * When the user cancels the progress dialog, cancels its request and clears ctx.progressDialog so
 * startAjax can show a dialog again.
 */
package cn.quaririx.common;

import android.app.Activity;
import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {

	final Activity activity;
	final int requestId;
	final AjaxContext ctx;

	CancelDialogListener(Activity activity, int requestId, AjaxContext ctx) {
		this.activity = activity;
		this.requestId = requestId;
		this.ctx = ctx;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		AjaxBinder.cancelRequest(activity, requestId);
		ctx.progressDialog = null;
	}
}
