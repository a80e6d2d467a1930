/*
 * Dialog-button listener tied to LoginActivity whose handler is empty, leaving the dialog to close
 * on its own.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;

	DismissDialogListener(LoginActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
