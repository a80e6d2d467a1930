/*
 * Dialog button listener whose onClick does nothing. It keeps the activity reference but never
 * reads it.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.DialogInterface;

class MakeOrderNoOpListener implements DialogInterface.OnClickListener {
    final MakeOrderActivity activity;

    MakeOrderNoOpListener(MakeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
