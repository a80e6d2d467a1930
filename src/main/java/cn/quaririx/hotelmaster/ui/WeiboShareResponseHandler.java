/*
 * Shows a "发送成功" toast in the share activity whenever a(...) runs, without reading the JSON reply.
 */
package cn.quaririx.hotelmaster.ui;

import cn.quaririx.common.CommonUtils;

import a.a.a.a.o;

import org.json.JSONObject;

class WeiboShareResponseHandler extends o {
	final WeiboShareActivity activity;
	
	WeiboShareResponseHandler(WeiboShareActivity _activity) {
		activity = _activity;
	}
	@Override
	public void a(JSONObject json, boolean fromCache) {
		CommonUtils.showToast(activity, "发送成功", false);
	}

}
