/*
 * List adapter that turns a JSONArray of hotels into rows showing image, name, star rating,
 * address, distance and lowest price. getView reuses recycled rows through a HotelViewHolder tag
 * and clears the image and rating state left by the previous hotel. A picture comes from the
 * activity's cache when one is there. Otherwise it loads right away if the list is idle, or it is
 * saved in the HotelItem so HotelListScrollListener can load it once scrolling stops. The array is
 * the one held in the activity's ajax data, so NextPageCallback appends to it and then calls
 * notifyDataSetChanged.
 */
package cn.quaririx.hotelmaster.ui;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.quaririx.common.CommonUtils;
import cn.quaririx.hotelmaster.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HotelListAdapter extends BaseAdapter {
    
    final SearchListActivity activity;
    
    private JSONArray hotels;
    private LayoutInflater inflater;
    
    /**
     * Each formatter keeps a back-reference to this adapter; the text is produced in getView
     * below.
     */
    private ValueFormatter priceFormatter = new PriceFormatter(this);
    private ValueFormatter distanceFormatter = new DistanceFormatter(this);
    
    public HotelListAdapter(SearchListActivity activity, JSONArray hotels) {
        this.activity = activity;
        this.hotels = hotels;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return hotels.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the hotel JSON; hotel data for a row is reached through
        // its holder's item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotelViewHolder holder;
        // Builds a new row only when there is no recycled view, and caches its child views in a
        // holder so later calls skip findViewById.
        if (convertView == null) {
            holder = new HotelViewHolder(activity);
            convertView = inflater.inflate(R.layout.hotel_list_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.hotel_image);
            holder.name = (TextView) convertView.findViewById(R.id.hotel_name);
            holder.lowestPrice = (TextView) convertView.findViewById(R.id.hotel_lowestprice);
            holder.starRating = (RatingBar) convertView.findViewById(R.id.hotel_star);
            holder.address = (TextView) convertView.findViewById(R.id.hotel_address);
            holder.distance = (TextView) convertView.findViewById(R.id.hotel_distance);
            convertView.setTag(holder);
        } else {
            holder = (HotelViewHolder) convertView.getTag();
            // A recycled row still shows the previous hotel's picture, so the drawable and
            // background are cleared before this hotel's image is set. Visibility is restored
            // because a zero-star hotel may have hidden the rating bar.
            holder.image.setImageDrawable(null);
            holder.image.setBackgroundResource(0);
            holder.starRating.setVisibility(View.VISIBLE);
        }
        
        // 读取缓存图片
        String hotelId = null;
        JSONObject hotel = null;
        String picUrl = null;
        int star = -1;
        try {
            // The distance view is hidden while the activity is not positioning.
            if (!activity.isPositioning)
                holder.distance.setVisibility(View.GONE);
            hotel = hotels.getJSONObject(position);
            hotelId = hotel.getString("HotelId");
            // optString with a null default gives null when PicUrl is absent, rather than
            // throwing.
            picUrl = hotel.optString("PicUrl", null);
            // A StarCode of 0 later hides the rating bar (INVISIBLE keeps its space); any other
            // value becomes the star count, so 4 shows four stars.
            star = hotel.getInt("StarCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        byte[] data = activity.getCachedImage(picUrl, 0L);
        if (data != null) {
            InputStream ins = new ByteArrayInputStream(data);
            Drawable d = Drawable.createFromStream(ins, "src");
            holder.image.setImageDrawable(d);
            // The picture is already shown, so the item gets no picUrl and the scroll listener has
            // nothing to load for this row.
            holder.item = new HotelItem(activity, hotelId, null);
        } else {
            // The loading flag is false while the list is idle, so the image is requested now,
            // with a brown background behind it until it arrives.
            if (!activity.loading) {
                holder.image.setBackgroundResource(R.drawable.list_item_default);
                if (!CommonUtils.isEmpty(picUrl)) {
                    holder.image.setBackgroundColor(activity.getResources().getColor(R.color.brown));
                    activity.loadImage(picUrl, holder.image);
                }
                holder.item = new HotelItem(activity, hotelId, null);
            } else {
                // While the list is scrolling, only the placeholder is set. The URL is stored in
                // the item so HotelListScrollListener loads it when scrolling stops; a missing
                // PicUrl makes getString throw, and the item then gets null.
                holder.image.setBackgroundResource(R.drawable.list_item_default);
                try {
                    holder.item = new HotelItem(activity, hotelId, hotel.getString("PicUrl"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    holder.item = new HotelItem(activity, hotelId, null);
                }
            }
        }
        
        // 显示星级
        if (star != 0)
            holder.starRating.setNumStars(star);
        else
            holder.starRating.setVisibility(View.INVISIBLE);
        
        // 读取酒店信息
        try {
            // Any missing key stops the remaining fields. For example, a hotel with no Distance
            // keeps the price and address text of the recycled row.
            String hotelName = hotel.getString("HotelName");
            holder.name.setText(hotelName); 
            String distance = hotel.getString("Distance");
            holder.distance.setText(distanceFormatter.format(distance));
            String lowestPrice = hotel.getString("LowestPrice");
            // For example, "268" is shown as "￥268起" by PriceFormatter.
            holder.lowestPrice.setText(priceFormatter.format(lowestPrice));
            String address = hotel.getString("Address");
            holder.address.setText(address);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return convertView;
    }
}
