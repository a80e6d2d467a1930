/*
 * Click handler that opens the suggestion drop-down of the given auto-complete field, so the list
 * appears on a tap without the user typing first.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AutoCompleteTextView;

class DropDownClickListener implements OnClickListener {
    
    final CityPickerDialog owner;
    final AutoCompleteTextView textView;
    
    DropDownClickListener(CityPickerDialog owner, AutoCompleteTextView textView) {
        this.owner = owner;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        textView.showDropDown();
    }
}
