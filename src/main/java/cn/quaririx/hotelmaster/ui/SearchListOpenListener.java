/*
 * Switches from the map to the list screen with a fade. It passes the current hotel data and
 * context as JSON strings under "json" and "ctx", and finishes this activity.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Intent;
import android.view.View;

class SearchListOpenListener implements View.OnClickListener {
    final MapViewActivity activity;

    SearchListOpenListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, SearchListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("json", activity.ajax.data.toString());
        intent.putExtra("ctx", activity.ajax.context.toString());
        // Uses request code 1, and this activity finishes straight after starting the list screen.
        activity.startActivityForResult(intent, 1);
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
}
