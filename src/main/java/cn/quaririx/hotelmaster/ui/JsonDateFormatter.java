/*
 * Formats the server's /Date(millis+0800)/ strings as yyyy-MM-dd in GMT+8 for the comment times
 * that DetailCommentAdapter shows.
 */
package cn.quaririx.hotelmaster.ui;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

class JsonDateFormatter extends DateFormatter {
	
	final DetailCommentAdapter adapter;
	SimpleDateFormat dateFormat;

	JsonDateFormatter(DetailCommentAdapter _adapter)  {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		adapter = _adapter;
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
	}

	// Turns "/Date(<millis>+0800)/" into "yyyy-MM-dd"; anything else gives ""
	@Override
	public String format(String value) {
		String ret = "";
		if (value.startsWith("/Date(") && value.endsWith("+0800)/")) {
			// Drops the 6-character "/Date(" prefix and the 7-character "+0800)/" suffix, so
			// "/Date(86400000+0800)/" leaves "86400000". A non-numeric middle makes parseLong
			// throw NumberFormatException out of format.
			String millis = value.substring(6, value.length() - 7);
			Timestamp ts = new Timestamp(Long.parseLong(millis));
			ret = dateFormat.format(ts);
		}
		return ret;
	}

}
