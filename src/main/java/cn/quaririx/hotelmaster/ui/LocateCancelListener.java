/*
 * When the locating progress dialog is cancelled, clears the activity's reference to it so that
 * LocateResultListener skips dismissing it.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.DialogInterface;

class LocateCancelListener implements DialogInterface.OnCancelListener {
    final LocateClickListener owner;

    LocateCancelListener(LocateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.activity.progressDialog = null;
    }
}
