/*
 * Creates views itself only for AjaxActivity or AjaxActivityGroup contexts, then hands each
 * created view and its attributes to AjaxBinder.applyXmlAttributes.
 */
package cn.quaririx.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

final class AjaxLayoutFactory implements LayoutInflater.Factory {

	final LayoutInflater inflater;
	final Activity activity;
	final AjaxContext ctx;

	AjaxLayoutFactory(LayoutInflater inflater, Activity activity, AjaxContext ctx) {
		this.inflater = inflater;
		this.activity = activity;
		this.ctx = ctx;
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		try {
			if (context instanceof AjaxActivity || context instanceof AjaxActivityGroup) {
				View v;
				if (name.equals("View")) {
					v = this.inflater.createView(name, "android.view.", attrs);
				} else {
					// A tag without a dot is taken as an android.widget class and a bare "View" as
					// android.view.View; dotted names are used as full class names.
					v = this.inflater.createView(name, -1 == name.indexOf('.') ? "android.widget." : null, attrs);
				}
				if (v != null) {
					AjaxBinder.applyXmlAttributes(this.activity, this.ctx, v, context, attrs);
				}
				return v;
			} else {
				return null;
			}
		} catch (InflateException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Returning null lets LayoutInflater create the view its default way, and then no
		// attributes are applied.
		return null;
	}
}
