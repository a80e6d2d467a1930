/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.quaririx.hotelmaster.ui;

class EmptyPlaceholder {

}
