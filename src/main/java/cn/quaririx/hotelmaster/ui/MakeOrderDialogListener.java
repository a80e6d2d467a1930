/*
 * Dialog-button listener bound to MakeOrderActivity; its handler is empty, so the button only lets
 * the dialog close.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.DialogInterface;

class MakeOrderDialogListener implements DialogInterface.OnClickListener {
	
	final MakeOrderActivity activity;

	MakeOrderDialogListener(MakeOrderActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
