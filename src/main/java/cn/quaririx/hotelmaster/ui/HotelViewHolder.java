/*
 * Holds the views of one hotel row plus its HotelItem, stored as the row's tag so getView and the
 * scroll listener can reach them without repeated lookups.
 */
package cn.quaririx.hotelmaster.ui;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public class HotelViewHolder {
    
    final SearchListActivity activity;
    
    public HotelViewHolder(SearchListActivity activity) {
        this.activity = activity;
    }
    
    HotelItem item;
    ImageView image;
    TextView name;
    TextView lowestPrice;
    RatingBar starRating;
    TextView address;
    TextView distance;
}
