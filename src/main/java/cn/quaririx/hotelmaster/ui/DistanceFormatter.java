/*
 * Converts a distance string, treated as meters, into kilometers with two decimals; for example
 * "1234" becomes 1234 / 1000.0 = 1.234, shown as "1.23km".
 */
package cn.quaririx.hotelmaster.ui;

import java.text.DecimalFormat;

class DistanceFormatter extends ValueFormatter {
    
    final HotelListAdapter adapter;
    
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    
    DistanceFormatter(HotelListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public String format(String value) {
        // A value that is not a number makes parseDouble throw NumberFormatException.
        return decimalFormat.format(Double.parseDouble(value) / 1000.0) + "km";
    };
}
