/*
 * Sort button that alternates between two OrderBy values. Each click writes the current value and
 * PageIndex 0 into the activity's shared request context and requests the list again.
 * OrderByCallback flips sortIndex only once a valid reply arrives.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import cn.quaririx.hotelmaster.R;

import a.a.a.a.q;

import org.json.JSONException;

class OrderByClickListener implements OnClickListener {
    
    final SearchListActivity activity;
    final String firstOrderValue;
    final String secondOrderValue;
    
    /**
     * An index into sortValues, either 0 or 1.
     */
    int sortIndex;
    private String[] sortValues;

    OrderByClickListener(SearchListActivity activity, String firstOrderValue, 
                         String secondOrderValue) {
        this.activity = activity;
        this.firstOrderValue = firstOrderValue;
        this.secondOrderValue = secondOrderValue;
        
        this.sortIndex = 0;
        sortValues = new String[] {firstOrderValue, secondOrderValue};
    }
    
    @Override
    public void onClick(View v) {
        // 更新参数
        try {
            String orderBy = activity.ajax.context.getString("OrderBy");
            // When a different sort button set OrderBy last, this button starts again from its
            // first value.
            if (!orderBy.equals(firstOrderValue) && !orderBy.equals(secondOrderValue))
                sortIndex = 0;
            activity.ajax.context.put("OrderBy", sortValues[sortIndex]);
            // Resetting PageIndex makes the new order start from the first page, and later
            // next-page requests count up from there.
            activity.ajax.context.put("PageIndex", 0);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        
        q params = new q();
        params.a("params", activity.ajax.context.toString());
        ListView listView = (ListView) activity.findViewById(R.id.hotel_list);
        // The footer is taken off before the request so OrderByCallback can add it back only when
        // needed.
        listView.removeFooterView(activity.loadingFooter);
        activity.sendRequest("myindex.php?method=GetHotelList", params, "正在读取酒店信息", "读取酒店信息失败", 
                                  new OrderByCallback(this, listView));
    }
}
