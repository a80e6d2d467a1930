/*
 * Opens a hotel's detail screen when a list row is tapped, sending the hotel id together with the
 * check-in and check-out dates held by the search activity.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.quaririx.common.CommonUtils;

import java.util.HashMap;
import java.util.Map;

class HotelItemClickListener implements OnItemClickListener {
    
    final SearchListActivity activity;
    
    HotelItemClickListener(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row's tag is the HotelViewHolder set in HotelListAdapter.getView, and its item
        // carries the hotel id.
        HotelViewHolder holder = (HotelViewHolder) view.getTag();
        HotelItem item = holder.item;
         
        Map params = new HashMap();
        params.put("HotelId", item.hotelId);
        params.put("CheckInDate", activity.getContextValue("CheckInDate"));
        params.put("CheckOutDate", activity.getContextValue("CheckOutDate"));
        // The same map is serialized to JSON as the request params and is also passed again as the
        // last argument.
        activity.requestAndStartActivity(false, "myindex.php?method=GetHotelDetail", CommonUtils.toJsonParams(params), 
                    "正在读取酒店信息", "读取酒店信息失败", HotelDetailActivity.class, params);
    }
}
