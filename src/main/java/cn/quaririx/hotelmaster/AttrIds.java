/*
 * Holds thirteen R.attr resource ids in one public static int array, each at the position given by
 * its place in the list.
 */
package cn.quaririx.hotelmaster;

public final class AttrIds {
    public static final int[] attrIds = new int[] {
        R.attr.submitUrl, R.attr.formKey, R.attr.target,
        R.attr.pattern, R.attr.required, R.attr.message,
        R.attr.url, R.attr.method, R.attr.failureMessage,
        R.attr.bindKey, R.attr.tagKey, R.attr.callback,
        R.attr.callbackDir
    };
}
