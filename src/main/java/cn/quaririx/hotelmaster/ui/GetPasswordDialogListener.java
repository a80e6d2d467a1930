/*
 * Positive button of the forgot-password dialog: passes the phone number captured when the dialog
 * opened to LoginActivity.requestPassword, reached through the parent listener.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.DialogInterface;

class GetPasswordDialogListener implements DialogInterface.OnClickListener {

	final ForgotPasswordClickListener parentListener;
	final String phone;

	GetPasswordDialogListener(ForgotPasswordClickListener parent, String phoneNumber) {
		parentListener = parent;
		phone = phoneNumber;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parentListener.activity.requestPassword(phone);
	}

}
