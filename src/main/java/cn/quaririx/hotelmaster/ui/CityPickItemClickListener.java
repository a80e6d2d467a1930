/*
 * Reports the text of the tapped city row to the picker dialog's callback, then closes the dialog.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class CityPickItemClickListener implements AdapterView.OnItemClickListener {

    final CityPickerDialog dialog;

    CityPickItemClickListener(CityPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (dialog.callback != null) {
            // Each row's root view must be a TextView for this cast to work.
            String name = ((TextView) view).getText().toString();
            dialog.callback.onTextSelected(name);
        }
        // Dismisses even when no callback is set.
        dialog.dismiss();
    }
}
