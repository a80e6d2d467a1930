/*
 * Switches from the search list to the map screen. It passes the current ajax data and context as
 * the "json" and "ctx" string extras, then finishes this screen with a fade.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Intent;
import android.view.View;

class OpenMapClickListener implements View.OnClickListener {

    final SearchListActivity activity;

    OpenMapClickListener(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, MapViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("json", activity.ajax.data.toString());
        intent.putExtra("ctx", activity.ajax.context.toString());
        activity.startActivity(intent);
        activity.finish();
        // Called after finish so that the fade replaces this activity's closing animation.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
