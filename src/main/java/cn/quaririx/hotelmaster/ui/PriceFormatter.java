/*
 * Wraps a price string, unchanged, with a yuan sign and a suffix: "268" becomes "￥268起".
 */
package cn.quaririx.hotelmaster.ui;

class PriceFormatter extends ValueFormatter {
    
    final HotelListAdapter adapter;
    
    PriceFormatter(HotelListAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public String format(String value) {
        return "￥" + value + "起";
    };
}
