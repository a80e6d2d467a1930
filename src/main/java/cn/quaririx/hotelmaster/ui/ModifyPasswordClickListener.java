/*
 * Click handler that opens ModifyPasswordActivity from the user center through
 * startActivityWithData, passing no data.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;
import android.view.View.OnClickListener;

class ModifyPasswordClickListener implements OnClickListener {
    
    final UserCenterActivity activity;
    
    ModifyPasswordClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityWithData(ModifyPasswordActivity.class, null, null);
    }
}
