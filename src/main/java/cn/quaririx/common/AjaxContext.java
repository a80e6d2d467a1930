/*
 * Holds per-screen state shared by the binder, listeners and callbacks: the active progress
 * dialog, the recorded bindings and the bound JSON.
 */
package cn.quaririx.common;

import android.app.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AjaxContext {

	public ProgressDialog progressDialog = null;
	public List fieldBindings = new ArrayList();
	public List actionBindings = new ArrayList();
	public Object data = null;
	public boolean recordActions = true;
	public JSONObject context = null;
}
