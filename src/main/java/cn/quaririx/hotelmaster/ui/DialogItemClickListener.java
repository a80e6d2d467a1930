/*
 * Handles a click on an entry in CityPickerDialog by handing the clicked TextView's text to the
 * dialog's callback, if one is set, and then dismissing the dialog either way.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;
import android.widget.TextView;

class DialogItemClickListener implements View.OnClickListener {

	final CityPickerDialog dialog;
	
	DialogItemClickListener(CityPickerDialog _dialog) {
		dialog = _dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (null != dialog.callback) {
			dialog.callback.onTextSelected(((TextView)v).getText().toString());
		}
		dialog.dismiss();
	}

}
