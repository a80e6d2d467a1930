/*
 * Describes one form input read by collectFormData: its view, its map key and its validation
 * rules.
 */
package cn.quaririx.common;

import android.view.View;

public class FormField {

	public View view;
	public String key;
	public String pattern;
	public boolean required;
	public String errorMessage;
	public String callbackName;
}
