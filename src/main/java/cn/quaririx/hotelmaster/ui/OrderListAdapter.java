/*
 * Backs the order list: each row reads one order object from the JSON array by position. It binds
 * the hotel name, a readable state and the formatted check-in and check-out dates into a recycled
 * order_item layout.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quaririx.hotelmaster.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderListAdapter extends BaseAdapter {

    final OrderListActivity activity;
    private JSONArray orders;
    private LayoutInflater inflater;

    public OrderListAdapter(OrderListActivity activity, JSONArray items) {
        this.activity = activity;
        orders = items;
        inflater = activity.getLayoutInflater();
    }

    private void bindText(ViewGroup view, int id, String text) {
        TextView textView = (TextView) view.findViewById(id);
        textView.setText(text);
    }

    @Override
    public int getCount() {
        return orders.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, so getItem and getItemId both give the row
        // index rather than the order object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup itemView;
        // Reuses convertView when the list offers one, so the layout is inflated only for new
        // rows.
        if (convertView == null) {
            itemView = (ViewGroup) inflater.inflate(R.layout.order_item, parent, false);
        } else {
            itemView = (ViewGroup) convertView;
        }
        // Rebuilt on every getView call. Lookups are exact, so "B0" to "B3" are separate entries
        // and never fall back to "B", and an unlisted code maps to null.
        Map<String, String> stateMap = new HashMap<String, String>();
        stateMap.put("F", "已入住");
        stateMap.put("C", "已结帐");
        stateMap.put("H", "变更");
        stateMap.put("E", "取消");
        stateMap.put("O", "满房");
        stateMap.put("G", "变价");
        stateMap.put("W", "虚拟");
        stateMap.put("Z", "删除,另换酒店");
        stateMap.put("I", "大单");
        stateMap.put("P", "暂无价格");
        stateMap.put("R", "预付");
        stateMap.put("U", "特殊满房");
        stateMap.put("T", "计划中");
        stateMap.put("B0", "预定成功");
        stateMap.put("B1", "有预定未查到");
        stateMap.put("B2", "待查");
        stateMap.put("B3", "暂不确定");
        stateMap.put("J", "仅酒店已确认");
        stateMap.put("V", "已审");
        stateMap.put("S", "特殊");
        stateMap.put("M", "恶意");
        stateMap.put("N", "新单");
        stateMap.put("A", "已确认");
        stateMap.put("D", "删除");
        stateMap.put("B", "NO SHOW");

        try {
            // All four fields are read before setTag, so a missing key skips binding and a
            // recycled view keeps the previous row's tag and text.
            JSONObject curItem = orders.getJSONObject(position);
            String state = curItem.getString("state");
            String hotelName = curItem.getString("HotelName");
            String checkinDate = curItem.getString("ArriveDate");
            String checkoutDate = curItem.getString("LeaveDate");
            itemView.setTag(curItem);
            bindText(itemView, R.id.hotel_name, hotelName);
            bindText(itemView, R.id.order_state, stateMap.get(state));
            bindText(itemView, R.id.checkin_date, activity.formatDate(checkinDate));
            bindText(itemView, R.id.checkout_date, activity.formatDate(checkoutDate));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return itemView;
    }
}
