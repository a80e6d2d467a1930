/*
 * Turns a raw string from hotel JSON into display text for a list row.
 */
package cn.quaririx.hotelmaster.ui;

abstract class ValueFormatter {
    
    public abstract String format(String value);
}
