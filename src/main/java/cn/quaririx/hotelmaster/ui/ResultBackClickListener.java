/*
 * Closes the search list with a result for its caller. After a first load it returns RESULT_OK
 * with the ajax data and context as "json" and "ctx"; otherwise it returns RESULT_CANCELED.
 */
package cn.quaririx.hotelmaster.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ResultBackClickListener implements View.OnClickListener {

    final SearchListActivity activity;

    ResultBackClickListener(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.firstLoad) {
            Intent result = new Intent();
            result.setAction("OK");
            result.putExtra("json", activity.ajax.data.toString());
            result.putExtra("ctx", activity.ajax.context.toString());
            // setResult must come before finish for the caller to receive the result.
            activity.setResult(Activity.RESULT_OK, result);
        } else {
            Intent result = new Intent().setAction("CANCEL");
            activity.setResult(Activity.RESULT_CANCELED, result);
        }
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
