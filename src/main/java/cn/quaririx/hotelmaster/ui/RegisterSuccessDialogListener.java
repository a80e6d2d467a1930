/*
 * Moves from registration to login, passing the registered phone number, and finishes the
 * registration screen so back navigation skips it.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.DialogInterface;

class RegisterSuccessDialogListener implements DialogInterface.OnClickListener {

    final RegisterResponseHandler parent;

    RegisterSuccessDialogListener(RegisterResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.parent.activity.startActivityWithData(LoginActivity.class, parent.phoneNumber, null);
        parent.parent.activity.finish();
    }
}
