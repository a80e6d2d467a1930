/*
 * Applies a login response. On code 0 it caches the account session fields in the shared
 * AjaxApplication and hides the left_btn view; any other outcome shows that view.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;

import a.a.a.a.o;
import cn.quaririx.common.AjaxApplication;
import cn.quaririx.hotelmaster.R;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends o {

    final SearchActivity activity;
    final AjaxApplication application;
    final String phoneNumber;

    LoginResponseHandler(SearchActivity activity, AjaxApplication application, String phoneNumber) {
        this.activity = activity;
        this.application = application;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void a(JSONObject json, boolean fromCache) {
        try {
            int code = json.getInt("code");
            if (code == 0) {
                application.put("logined", true);
                application.put("account", "our");
                application.put("uid", json.getString("uid"));
                application.put("phoneNumber", phoneNumber);
                application.put("balance", json.getInt("balance"));
                application.put("uncom_num", json.getInt("uncom_num"));
                application.put("order_num", json.getInt("order_num"));
                application.put("ratio", json.getDouble("ratio"));
                // nanoTime is a monotonic clock, so login_time can only be compared with other
                // nanoTime readings in the same process, not with wall-clock time.
                application.put("login_time", System.nanoTime());
                activity.findViewById(R.id.left_btn).setVisibility(View.GONE);
                return;
            }
        } catch (JSONException e) {
        }
        // Reached for a non-zero code or for a missing or mistyped key. A key that fails midway
        // leaves the earlier puts already stored.
        activity.findViewById(R.id.left_btn).setVisibility(View.VISIBLE);
    }
}
