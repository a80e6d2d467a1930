/*
 * Closes the map screen with a fade. When resultOk is set, it returns RESULT_OK with the hotel
 * data and context as JSON strings under "json" and "ctx". Otherwise it returns RESULT_CANCELED
 * with action "CANCEL".
 */
package cn.quaririx.hotelmaster.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class MapDoneClickListener implements View.OnClickListener {
    final MapViewActivity activity;

    MapDoneClickListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.resultOk) {
            Intent data = new Intent();
            data.setAction("OK");
            data.putExtra("json", activity.ajax.data.toString());
            data.putExtra("ctx", activity.ajax.context.toString());
            activity.setResult(Activity.RESULT_OK, data);
        } else {
            activity.setResult(Activity.RESULT_CANCELED, (new Intent()).setAction("CANCEL"));
        }
        activity.finish();
        // Called right after finish so the fade applies to this exit.
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
}
