/*
 * Wraps another callback so that the context's progress dialog is dismissed and cleared before
 * either outcome is forwarded; failures are also printed and shown as a failureMessage toast.
 */
package cn.quaririx.common;

import android.app.Activity;

final class DialogAjaxCallback extends a.a.a.a.l {

	final a.a.a.a.i callback;
	final AjaxContext ctx;
	final Activity activity;
	final String failureMessage;

	DialogAjaxCallback(a.a.a.a.i callback, AjaxContext ctx, Activity activity, String failureMessage) {
		this.callback = callback;
		this.ctx = ctx;
		this.activity = activity;
		this.failureMessage = failureMessage;
	}

	@Override
	public void a() {
		this.callback.a();
	}

	@Override
	public void a(Throwable t, String content) {
		if (this.ctx.progressDialog != null) {
			this.ctx.progressDialog.dismiss();
			this.ctx.progressDialog = null;
		}
		System.out.println("Throwable:" + t.toString() + "\ncontent:" + content);
		CommonUtils.showToast(this.activity, this.failureMessage, false);
		this.callback.a(t, content);
	}

	@Override
	public void a(byte[] data, boolean cacheHit) {
		if (this.ctx.progressDialog != null) {
			this.ctx.progressDialog.dismiss();
			this.ctx.progressDialog = null;
		}
		Object ret = this.callback.a(data);
		// A null result from the wrapped callback's a(byte[]) becomes a failure with a fixed
		// message, so the toast shows and the wrapped failure handler runs instead.
		if(ret == null) {
			a(new Exception("服务器错误"), "服务器错误");
		} else {
			this.callback.a(ret, cacheHit);
		}
	}

	@Override
	public void b() {
		this.callback.b();
	}
}
