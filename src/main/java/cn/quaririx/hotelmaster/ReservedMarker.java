/*
 * Declares an empty final class with no fields or methods.
 */
package cn.quaririx.hotelmaster;

public final class ReservedMarker {

}
