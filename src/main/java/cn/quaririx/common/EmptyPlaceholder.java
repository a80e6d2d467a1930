/*
 * Declares an empty package-private class with no members.
 */
package cn.quaririx.common;

class EmptyPlaceholder {
}
