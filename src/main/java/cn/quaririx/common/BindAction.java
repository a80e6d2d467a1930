/*
 * A recorded data binding that dispatchResult replays through bindViewValue after a response.
 */
package cn.quaririx.common;

import android.view.View;

public class BindAction {

	public View view;
	public String valuePath;
	public String methodName;
	public String tagPath;
}
