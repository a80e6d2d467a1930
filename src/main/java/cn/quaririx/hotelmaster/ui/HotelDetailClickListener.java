/*
 * On a click, requests details of the hotel behind the focused map marker and opens
 * HotelDetailActivity with the same parameters.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;

import cn.quaririx.common.CommonUtils;

import java.util.HashMap;

import org.json.JSONException;

class HotelDetailClickListener implements View.OnClickListener {
    final MapViewActivity activity;

    HotelDetailClickListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            // pendingJson is set when a marker gains focus. If it has no HotelId, JSONException
            // skips the request.
            params.put("HotelId", activity.pendingJson.getString("HotelId"));
            params.put("CheckInDate", activity.getContextValue("CheckInDate"));
            params.put("CheckOutDate", activity.getContextValue("CheckOutDate"));
            // The same params map is sent as JSON in the request and handed to the new activity.
            // Check-in and check-out dates come from the activity's context values.
            activity.requestAndStartActivity(
                    false,
                    "myindex.php?method=GetHotelDetail",
                    CommonUtils.toJsonParams(params),
                    "正在读取酒店信息",
                    "读取酒店信息失败",
                    HotelDetailActivity.class,
                    params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
