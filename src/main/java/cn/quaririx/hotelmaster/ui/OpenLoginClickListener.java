/*
 * Click handler that opens LoginActivity from the user center through startActivityWithData,
 * passing no data.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;
import android.view.View.OnClickListener;

class OpenLoginClickListener implements OnClickListener {
    
    final UserCenterActivity activity;
    
    OpenLoginClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityWithData(LoginActivity.class, null, null);
    }
}
