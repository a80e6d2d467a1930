/*
 * Handles a pick in the arrival-time dialog. It shows the chosen option on the target TextView and
 * recomputes the activity's vouch amount from the current order data, then shows the vouch input
 * form only when that amount is positive.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import cn.quaririx.hotelmaster.R;

import org.json.JSONException;
import org.json.JSONObject;

class ArriveTimeSelectListener implements DialogInterface.OnClickListener {
    final MakeOrderActivity activity;
    final TextView view;
    final String[] options;

    ArriveTimeSelectListener(MakeOrderActivity activity, TextView view,
            String[] data) {
        this.activity = activity;
        this.view = view;
        this.options = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.setText(options[which]);
        // The selected index is kept as the view's tag next to the displayed text.
        view.setTag(which);
        try {
            // Runs after the text and tag are set, so calculateVouchMoney sees the new choice if
            // it reads this view.
            this.activity.vouchMoney = this.activity
                    .calculateVouchMoney((JSONObject) activity.ajax.data);
            activity.findViewById(R.id.vouch_input_form).setVisibility(
                    this.activity.vouchMoney > 0 ? View.VISIBLE : View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
