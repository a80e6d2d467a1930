/*
 * Requests the first page of comments for the hotel shown in HotelDetailActivity and hands the
 * reply to HotelCommentsCallback.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.quaririx.common.CommonUtils;

class HotelDetailCommentClickListener implements View.OnClickListener {

	final HotelDetailActivity activity;

	HotelDetailCommentClickListener(HotelDetailActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		String hotelId;
		try {
			// The hotel id comes from the detail JSON already held in activity.ajax.data; if it
			// has no "HotelId", the click is dropped after the trace is printed.
			JSONObject detail = (JSONObject) activity.ajax.data;
			hotelId = detail.getString("HotelId");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("HotelId", hotelId);
		params.put("PageIndex", 0);
		params.put("PageSize", 10);
		activity.sendRequest("myindex.php?method=GetHotelComments", CommonUtils.toJsonParams(params),
				"正在读取评论..", "读取评论失败", new HotelCommentsCallback(this));
	}

}
