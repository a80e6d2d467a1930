/*
 * Abstract string-to-string formatter; DetailCommentAdapter applies a JsonDateFormatter through
 * it.
 */
package cn.quaririx.hotelmaster.ui;

abstract class DateFormatter {
	public abstract String format(String value);
}
