/*
 * Dialog-button listener that calls LoginActivity.requestActivationCode for the phone number given
 * at construction; no password request is made here.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.DialogInterface;

class SendPasswordDialogListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;
	final String phone;

	SendPasswordDialogListener(LoginActivity parent, String p) {
		activity = parent;
		phone = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.requestActivationCode(phone);
	}

}
