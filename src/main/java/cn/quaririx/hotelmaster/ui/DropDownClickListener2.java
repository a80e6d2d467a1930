package cn.quaririx.hotelmaster.ui;

import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * Clicking the field opens its suggestion list; the dialog reference is stored but not used.
 */
class DropDownClickListener2 implements View.OnClickListener {

	final CityPickerDialog dialog;
	final AutoCompleteTextView view;

	DropDownClickListener2(CityPickerDialog _dialog,
			AutoCompleteTextView _view) {
		dialog = _dialog;
		view = _view;
	}

	@Override
	public void onClick(View v) {
		view.showDropDown();
	}
}
