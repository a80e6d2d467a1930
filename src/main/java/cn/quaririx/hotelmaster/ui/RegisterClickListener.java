/*
 * Validates the registration form and posts it to register.php with device and app details. The
 * reply goes to RegisterResponseHandler together with the entered phone number.
 */
package cn.quaririx.hotelmaster.ui;

import android.os.Build;
import android.view.View;

import cn.quaririx.common.AjaxApplication;
import cn.quaririx.common.CommonUtils;
import cn.quaririx.hotelmaster.R;

import java.util.HashMap;
import java.util.Map;

class RegisterClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String phoneNumber = activity.getViewText(R.id.phone_number);
        // The phone is checked first, then the password, and each failure returns after one toast,
        // so only the first problem is reported.
        if (CommonUtils.isEmpty(phoneNumber)) {
            CommonUtils.showToast(activity, "请输入手机号码", false);
            return;
        }
        String password = activity.getViewText(R.id.password);
        if (CommonUtils.isEmpty(password)) {
            CommonUtils.showToast(activity, "请输入密码", false);
            return;
        } else if (password.length() < 4) {
            CommonUtils.showToast(activity, "密码太短，请重新输入", false);
            return;
        }

        AjaxApplication application = (AjaxApplication) activity.getApplication();
        // Read from the application's "DeviceID" attribute and sent as imei.
        String deviceID = (String) application.getAttribute("DeviceID");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("imei", deviceID);
        params.put("user", phoneNumber);
        params.put("password", password);
        params.put("client_agent", CommonUtils.getSchemaVersion());
        params.put("channelid", CommonUtils.readChannelId(activity));
        params.put("sysver", Build.VERSION.RELEASE);
        params.put("softver", CommonUtils.getAppVersionName(activity.getApplicationContext()));
        String url = "register.php";
        // The two strings are the progress and failure messages for sendRequest. The phone number
        // goes to the handler so that a successful registration can save it and pass it to
        // LoginActivity.
        activity.sendRequest(
                url,
                BaseActivity.buildParams(params),
                "正在提交注册",
                "注册失败",
                new RegisterResponseHandler(this, phoneNumber)
        );
    }
}
