/*
 * Requests the hotels the user has not yet reviewed, keyed by the device id stored at startup, and
 * passes the reply to UncommentListCallback.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;
import android.view.View.OnClickListener;

import cn.quaririx.common.AjaxApplication;

import java.util.HashMap;
import java.util.Map;

class UncommentListClickListener implements OnClickListener {
    
    final UserCenterActivity activity;
    
    UncommentListClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // DeviceID comes from SplashDataLoader, which uses the telephony id or "unknown".
        String deviceId = (String) ((AjaxApplication) activity.getApplication()).getAttribute("DeviceID");
        Map params = new HashMap();
        params.put("imei", deviceId);
        activity.sendRequest("order.php?method=GetUncommentList", BaseActivity.buildParams(params), 
                "正在读取待评价酒店", "读取待评价酒店失败", 
                new UncommentListCallback(this));
    }
}
