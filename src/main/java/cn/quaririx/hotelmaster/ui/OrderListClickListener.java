/*
 * Requests the user's order list, keyed by the device id stored at startup, and hands the reply to
 * OrderListCallback.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;
import android.view.View.OnClickListener;

import cn.quaririx.common.AjaxApplication;

import java.util.HashMap;
import java.util.Map;

class OrderListClickListener implements OnClickListener {
    
    final UserCenterActivity activity;
    
    OrderListClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // SplashDataLoader stores DeviceID as the telephony device id, or "unknown" when none is
        // available.
        String deviceId = (String) ((AjaxApplication) activity.getApplication()).getAttribute("DeviceID");
        Map params = new HashMap();
        params.put("imei", deviceId);
        activity.sendRequest("order.php?method=GetOrderList", BaseActivity.buildParams(params), "正在读取订单列表", "读取订单列表失败", 
                new OrderListCallback(this));
    }
}
