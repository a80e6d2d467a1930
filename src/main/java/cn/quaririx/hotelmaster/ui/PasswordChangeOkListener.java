/*
 * Finishes the password activity when the success dialog's button is pressed, reaching the
 * activity through the owning callback.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.DialogInterface;

class PasswordChangeOkListener implements DialogInterface.OnClickListener {
    final PasswordChangeCallback owner;

    PasswordChangeOkListener(PasswordChangeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
