/*
 * Negative-button listener for the forgot-password dialog; the empty handler means Cancel only
 * closes the dialog and sends no request.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final ForgotPasswordClickListener parentListener;

	CancelDialogListener(ForgotPasswordClickListener parent) {
		parentListener = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
