/*
 * Opens OrderDetailActivity for a tapped order row and passes the JSON object the row view carries
 * as its tag. Every row needs a JSONObject tag, because any other tag fails the cast.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final OrderListActivity activity;

    OrderItemClickListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        JSONObject json = (JSONObject) view.getTag();
        activity.startActivityWithData(OrderDetailActivity.class, json, null);
    }
}
