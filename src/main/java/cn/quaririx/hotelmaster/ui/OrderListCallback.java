/*
 * Opens OrderListActivity with the reply when its code is 0; any other code, or a missing one,
 * shows a failure toast instead.
 */
package cn.quaririx.hotelmaster.ui;

import org.json.JSONException;
import org.json.JSONObject;

import a.a.a.a.o;

import cn.quaririx.common.CommonUtils;

class OrderListCallback extends o {
    
    final OrderListClickListener listener;
    
    OrderListCallback(OrderListClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(JSONObject json, boolean fromCache) {
        try {
            if (json.getInt("code") == 0) {
                listener.activity.startActivityWithData(OrderListActivity.class, json, null);
                return;
            }
        } catch (JSONException e) {
            // A missing or non-numeric code falls through to the toast below.
            e.printStackTrace();
        }
        CommonUtils.showToast(listener.activity, "读取订单列表失败", true);
    }
}
