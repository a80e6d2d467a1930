/*
 * Row data that the hotel list keeps in a view holder: the hotel id used for the detail request
 * and a picture URL still waiting to be loaded.
 */
package cn.quaririx.hotelmaster.ui;

class HotelItem {
    
    final SearchListActivity activity;
    
    public HotelItem(SearchListActivity activity, String hotelId, String picUrl) {
        this.activity = activity;
        this.hotelId = hotelId;
        this.picUrl = picUrl;
    }
    
    public String hotelId;
    public String picUrl;
}
