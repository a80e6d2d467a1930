/*
 * OK-button listener for the password-sent dialog; the empty handler leaves only the dialog's own
 * closing.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.DialogInterface;

class PasswordSmsDialogListener implements DialogInterface.OnClickListener {

	final PasswordSmsCallback parentListener;

	PasswordSmsDialogListener(PasswordSmsCallback parent) {
		parentListener = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
