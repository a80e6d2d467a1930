/*
 * Positive-button listener for the activation-sent dialog; its handler is empty, so a click only
 * lets the dialog close by default.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.DialogInterface;

class ActivationSuccessDialogListener implements DialogInterface.OnClickListener {

	final ActivationCodeCallback parentListener;

	ActivationSuccessDialogListener(ActivationCodeCallback parent) {
		parentListener = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
