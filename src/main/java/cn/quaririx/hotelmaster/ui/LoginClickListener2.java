package cn.quaririx.hotelmaster.ui;

import android.view.View;
import android.view.View.OnClickListener;

class LoginClickListener2 implements OnClickListener {
    
    final UserCenterActivity activity;
    
    LoginClickListener2(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityWithData(LoginActivity.class, null, null);
    }
}
