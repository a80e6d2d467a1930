/*
 * Opens ChooseTargetActivity for a result, starting it at the coordinates currently held in the
 * search request context.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import org.json.JSONException;

class SearchListChooseTargetClickListener implements OnClickListener {
    
    final SearchListActivity activity;
    
    SearchListChooseTargetClickListener(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        
        Intent intent = new Intent();
        intent.setClass(activity, ChooseTargetActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        try {
            // Coordinates are sent as integer millionths of a degree, so 31.5 becomes 31500000;
            // the cast drops any remaining fraction.
            intent.putExtra("LatitudeE6", (int) (activity.ajax.context.getDouble("Latitude") * 1E6));
            intent.putExtra("LongitudeE6", (int) (activity.ajax.context.getDouble("Longitude") * 1E6));
        } catch (JSONException e) {
            e.printStackTrace();
            // When either coordinate is missing, no screen is opened.
            return;
        }
        
        // The picked location comes back to the activity's onActivityResult under mapRequestCode.
        activity.startActivityForResult(intent, activity.mapRequestCode);
    }

}
