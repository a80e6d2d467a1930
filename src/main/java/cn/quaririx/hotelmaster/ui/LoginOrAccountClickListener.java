/*
 * One button that acts as both logout and login. When the application's "logined" attribute is
 * true, the activity switches to its logged-out state; otherwise LoginActivity opens.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;
import android.view.View.OnClickListener;

import cn.quaririx.common.AjaxApplication;

class LoginOrAccountClickListener implements OnClickListener {
    
   final UserCenterActivity activity;
    
    LoginOrAccountClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Boolean loggedIn;
        AjaxApplication app = (AjaxApplication) activity.getApplication();
        loggedIn = (Boolean) app.getAttribute("logined");
        // A missing attribute counts as logged out; checking for null first avoids unboxing a null
        // Boolean.
        if (loggedIn != null && loggedIn)
            // 用户退出登录
            activity.showLoggedOutState();
        else
            // 跳转至登录页面
            activity.startActivityWithData(LoginActivity.class, null, null);
    }
}
