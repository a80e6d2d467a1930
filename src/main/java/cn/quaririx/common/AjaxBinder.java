/*
 * Binds views inflated from XML to JSON data and turns marked views into form fields and submit
 * buttons that send HTTP requests. bindActivity loads the intent's extras into an AjaxContext and
 * installs a layout factory, which passes each new view to applyXmlAttributes; that method records
 * FormField and BindAction entries in the context. On submit, collectFormData validates and
 * gathers the fields, and startAjax sends them with an optional progress dialog. dispatchResult
 * then either rebinds the recorded views to the response or starts another activity carrying it as
 * extras.
 */
package cn.quaririx.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import cn.quaririx.hotelmaster.AttrIds;

public class AjaxBinder {

	/**
	 * 1000*60*60 = 3,600,000, the timeout argument for every image load started by sendAjaxToView.
	 */
	public static int defaultTimeout = 1000 * 60 * 60;

	/**
	 * Returns -1 without sending when a progress message is given while ctx already holds a
	 * dialog; requests with no message are never blocked. The callback is wrapped so the dialog is
	 * dismissed on success or failure. The dialog is created after sending so that its cancel
	 * listener knows the request id.
	 */
	public static int startAjax(Activity context, AjaxContext ctx, boolean isGet, String url, a.a.a.a.q params, String progressMessage, String errorMessage, a.a.a.a.i callback) {
		if (!CommonUtils.isEmpty(progressMessage) && ctx.progressDialog != null) {
			Log.w("WARINING", "can’t launch ajax!!");
			return -1;
		}
		callback = new DialogAjaxCallback(callback, ctx, context, errorMessage);
		AjaxApplication app = (AjaxApplication) context.getApplication();
		int requestId;
		if (isGet) {
			requestId = sendAjaxWithTimeout(context, app.getAjaxUrl(url), params, -2, callback);
		} else {
			requestId = sendAjax(context, app.getAjaxUrl(url), params, callback);
		}
		if (!CommonUtils.isEmpty(progressMessage)) {
			ctx.progressDialog = new ProgressDialog(context);
			ctx.progressDialog.setMessage(progressMessage);
			ctx.progressDialog.setIndeterminate(false);
			ctx.progressDialog.setCancelable(true);
			ctx.progressDialog.setOnCancelListener(new CancelDialogListener(context, requestId, ctx));
			ctx.progressDialog.setOwnerActivity(context);
			ctx.progressDialog.show();
		}
		return requestId;
	}
	
	/**
	 * Same as startAjax, except that JsonResponseCallback passes a successful JSON result, the
	 * target and formData on to dispatchResult.
	 */
	public static int startAjaxWithContext(Activity context, AjaxContext ctx, boolean isGet, String url, a.a.a.a.q params, String progressMessage, String errorMessage, Object target, Map formData) {
		return startAjax(context, ctx, isGet, url, params, progressMessage, errorMessage, new JsonResponseCallback(target, context, ctx, formData, errorMessage));
	}

	/**
	 * Both senders cast the application to AjaxApplication, so any other Application class makes
	 * them throw ClassCastException.
	 */
	public static int sendAjaxWithTimeout(Activity context, String url, a.a.a.a.q params, int timeout, a.a.a.a.i callback) {
		AjaxApplication app = (AjaxApplication) context.getApplication();
		return app.getHttpClient().a(context, url, params, callback, timeout);
	}

	public static int sendAjax(Activity context, String url, a.a.a.a.q params, a.a.a.a.i callback) {
		AjaxApplication app = (AjaxApplication) context.getApplication();
		return app.getHttpClient().b(context, url, params, callback, -2L);
	}
	
	public static int sendAjaxToView(Activity context, String url, a.a.a.a.q params, View view) {
		AjaxApplication app = (AjaxApplication) context.getApplication();
		return sendAjaxWithTimeout(context, app.getResourceUrl(url), params, defaultTimeout, new ViewImageCallback(view));
	}

	/**
	 * An empty key or "." selects all of ctx.data; any other key is a dotted path walked through
	 * nested JSONObjects, e.g. "room.price" on {"room":{"price":120}} yields 120. A path that
	 * reaches a non-object such as a JSONArray, or a missing name, yields null. With callbackName
	 * set, the activity's public method of that name taking (String, Object) gets the key and the
	 * found value, and its return replaces the value. Any reflection failure also yields null,
	 * which callers treat as nothing to bind.
	 */
	private static Object resolveBindValue(Activity activity, AjaxContext ctx, String key, String callbackName) {
		Object ret;
		if (key.equals(".") || key.equals("")) {
			if (!CommonUtils.isEmpty(callbackName)) {
				try {
					Method method = activity.getClass().getMethod(callbackName, String.class, Object.class);
					ret = method.invoke(activity, key, ctx.data);
				} catch (Exception e) {
					ret = null;
					e.printStackTrace();
				}
			} else {
				ret = ctx.data;
			}
		} else {
			ret = ctx.data;
			// walk the dotted key through nested JSON objects
			String[] parts = key.split("\\.");
			for (int i = 0; i < parts.length; i++) {
				if (ret instanceof JSONObject) {
					try {
						ret = ((JSONObject) ret).get(parts[i]);
					} catch (JSONException e) {
						e.printStackTrace();
						return null;
					}
				} else {
					Log.w("WARN", "bindCtx is not a json object");
					return null;
				}
			}
			if (!CommonUtils.isEmpty(callbackName)) {
				try {
					Method m = activity.getClass().getMethod(callbackName, String.class, Object.class);
					ret = m.invoke(activity, key, ret);
				} catch (Exception e) {
					ret = null;
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * Maps field.key to a value for each recorded FormField in list order, or returns null at the
	 * first field that fails. Only that field is focused and toasted with its errorMessage, and
	 * only when reportError is true. Text must fully match its regex before the required test
	 * runs, and both failures show the same message. AdapterView fields store the selected
	 * position as an Integer. Optional RadioGroup and AdapterView fields with nothing selected are
	 * left out.
	 */
	public static Map collectFormData(Activity context, AjaxContext ctx, boolean reportError) {
		Map formData = new HashMap();
		for (FormField field : (List<FormField>) ctx.fieldBindings) {
			if (field.view instanceof TextView) {
				TextView textView = (TextView) field.view;
				String value = textView.getText().toString();
				if (!CommonUtils.isEmpty(field.pattern) && !Pattern.matches(field.pattern, value)) {
					if (reportError) {
						focusViewWithMessage(context, textView, field.errorMessage);
					}
					formData = null;
					break;
				}
				if (field.required && CommonUtils.isEmpty(value)) {
					if (reportError) {
						focusViewWithMessage(context, textView, field.errorMessage);
					}
					formData = null;
					break;
				}
				invokeCallback(field.key, context, field.callbackName, value, formData, field.view);
			} else if (field.view instanceof CheckBox) {
				CheckBox checkBox = (CheckBox) field.view;
				invokeCallback(field.key, context, field.callbackName, checkBox.isChecked() ? "1" : "0", formData, field.view);
			} else if (field.view instanceof RadioGroup) {
				RadioGroup radioGroup = (RadioGroup) field.view;
				int rid = radioGroup.getCheckedRadioButtonId();
				if (field.required && rid == -1) {
					if (reportError) {
						focusViewWithMessage(context, radioGroup, field.errorMessage);
					}
					formData = null;
					break;
				} else if (rid != -1) {
					// The stored value is the checked RadioButton's tag, so each button needs one;
					// bindViewValue selects a button by that same tag.
					View radioButton = context.findViewById(rid);
					String value = radioButton.getTag().toString();
					invokeCallback(field.key, context, field.callbackName, value, formData, field.view);
				}
			} else if (field.view instanceof ProgressBar) {
				ProgressBar progressBar = (ProgressBar) field.view;
				int value = progressBar.getProgress();
				invokeCallback(field.key, context, field.callbackName, Integer.toString(value), formData, field.view);
			} else if (field.view instanceof AdapterView<?>) {
				AdapterView<?> adapterView = (AdapterView<?>) field.view;
				int selectedPosition = adapterView.getSelectedItemPosition();
				if (field.required && selectedPosition == AdapterView.INVALID_POSITION) {
					if (reportError) {
						focusViewWithMessage(context, adapterView, field.errorMessage);
					}
					formData = null;
					break;
				} else if (selectedPosition != AdapterView.INVALID_POSITION) {
					invokeCallback(field.key, context, field.callbackName, selectedPosition, formData, field.view);
				}
			} else {
				Object value = field.view.getTag();
				if (value != null) {
					invokeCallback(field.key, context, field.callbackName, value.toString(), formData, field.view);
				}
			}
		}
		return formData;
	}

	public static void cancelRequest(Activity context, int requestId) {
		AjaxApplication app = (AjaxApplication) context.getApplication();
		app.getHttpClient().a(context, requestId, true);
	}

	public static void focusFieldWithMessage(Activity context, int fieldId, String message) {
		context.findViewById(fieldId).requestFocus();
		CommonUtils.showToast(context, message, true);
	}

	public static void focusViewWithMessage(Activity context, View view, String message) {
		view.requestFocus();
		CommonUtils.showToast(context, message, true);
	}

	/**
	 * Must run before the layout is inflated, i.e. before setContentView: the factory only sees
	 * views inflated after it is installed, and a LayoutInflater accepts setFactory only once.
	 */
	public static void bindActivity(Activity context, AjaxContext ctx) {
		loadContextFromIntent(context, ctx, context.getIntent());
		LayoutInflater inflater = context.getLayoutInflater();
		inflater.setFactory(new AjaxLayoutFactory(inflater, context, ctx));
	}

	/**
	 * Reads the "json" extra as any JSON value into ctx.data and the "ctx" extra as a JSONObject
	 * into ctx.context, the keys dispatchResult writes when starting an activity. Parse errors are
	 * printed and leave the field unchanged.
	 */
	public static void loadContextFromIntent(Activity context, AjaxContext ctx, Intent intent) {
		Bundle extra = context.getIntent().getExtras();
		if (extra != null) {
			String json = extra.getString("json");
			if (!CommonUtils.isEmpty(json)) {
				try {
					ctx.data = new JSONTokener(json).nextValue();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			String contextJson = extra.getString("ctx");
			if (!CommonUtils.isEmpty(contextJson)) {
				try {
					ctx.context = (JSONObject) new JSONTokener(contextJson).nextValue();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Handles attributes in a fixed order. Data binding comes first, only when ctx.data is set.
	 * Next, a URL at index 6 starts an image load and ends processing. Then a submit value at
	 * index 0 installs a click listener and ends processing. Otherwise a key at index 1 records a
	 * FormField. So a view with a URL never becomes a submit button or a form field, though it can
	 * still be data-bound.
	 */
	static void applyXmlAttributes(final Activity activity, final AjaxContext ctx, final View view, Context context, AttributeSet attrs) {
		final TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.attrIds);
		if (a == null || a.length() == 0)
			return;
		if (ctx.data != null) {
			String key = a.getString(9);
			if (!CommonUtils.isEmpty(key)) {
				final String tagKey = a.getString(10);
				final String callbackDir = a.getString(12);
				// The callback at index 11 is used for binding only when the direction at index 12
				// is empty or "in"; the form branch uses it only for empty or "out", so an empty
				// direction applies it both ways.
				final String bindCallback = (CommonUtils.isEmpty(callbackDir) || callbackDir.equals("in")) ? a.getString(11) : "";
				if (ctx.recordActions) {
					BindAction bind = new BindAction();
					bind.view = view;
					bind.valuePath = key;
					bind.methodName = bindCallback;
					bind.tagPath = tagKey;
					ctx.actionBindings.add(bind);
				}
				bindViewValue(activity, ctx, view, key, bindCallback, tagKey);
			}
		}

		String url = a.getString(6);
		if (!CommonUtils.isEmpty(url)) {
			sendAjaxToView(activity, url, null, view);
			a.recycle();
			return;
		}

		String submit = a.getString(0);
		// This tests for null, not emptiness: an empty submit value still installs the listener,
		// whose onClick then skips the request and calls dispatchResult with the target.
		if (submit != null) {
			final String progressMessage = a.getString(5);
			final String errorMessage = a.getString(8);
			final boolean isGet = a.getString(7) != null && a.getString(7).toLowerCase().equals("get");
			final String target = a.getString(2);
			View.OnClickListener listener = new AjaxClickListener(submit, activity, ctx, isGet, progressMessage, errorMessage, target);
			view.setOnClickListener(listener);
			a.recycle();
			return;
		} else {
			String key = a.getString(1);
			if (!CommonUtils.isEmpty(key)) {
				FormField field = new FormField();
				field.view = view;
				field.key = key;
				field.pattern = a.getString(3);
				field.required = a.getBoolean(4, false);
				field.errorMessage = a.getString(5);
				String callbackDir = a.getString(12);
				if (CommonUtils.isEmpty(callbackDir) || callbackDir.equals("out")){
					field.callbackName = a.getString(11);
				}
				ctx.fieldBindings.add(field);
			}
			a.recycle();
		}
	}

	/**
	 * Pushes the value into the view by type. A TextView gets it as text. An ImageView starts an
	 * image load with the value as a resource path. A RadioGroup checks the child whose tag equals
	 * it. A ProgressBar or AdapterView takes it as an int progress or selection, and a non-numeric
	 * value throws NumberFormatException. Other view types get no value. The tag path uses the
	 * same callback, which can tell the two calls apart by the key it receives.
	 */
	private static void bindViewValue(Activity activity, AjaxContext ctx, final View view, String key, String callbackName, String tagKey) {
		Object value;
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			if ((value = resolveBindValue(activity, ctx, key, callbackName)) != null) {
				tv.setText(value.toString());
			}
		} else if (view instanceof ImageView) {
			if ((value = resolveBindValue(activity, ctx, key, callbackName)) != null) {
				sendAjaxToView(activity, value.toString(), null, view);
			}
		} else if (view instanceof RadioGroup) {
			RadioGroup rg = (RadioGroup) view;
			if ((value = resolveBindValue(activity, ctx, key, callbackName)) != null) {
				rg.check(rg.findViewWithTag(value.toString()).getId());
			}
		} else if (view instanceof ProgressBar) {
			ProgressBar pb = (ProgressBar) view;
			if ((value = resolveBindValue(activity, ctx, key, callbackName)) != null) {
				pb.setProgress(Integer.parseInt(value.toString()));
			}
		} else if (view instanceof AdapterView<?>) {
			AdapterView<?> av = (AdapterView<?>) view;
			if ((value = resolveBindValue(activity, ctx, key, callbackName)) != null) {
				av.setSelection(Integer.parseInt(value.toString()));
			}
		}
		if (!CommonUtils.isEmpty(tagKey)) {
			if ((value = resolveBindValue(activity, ctx, tagKey, callbackName)) != null) {
				view.setTag(value);
			}
		}
	}

	public static Drawable backgroundDrawable;

	public static void setBackground(Drawable drawable) {
		backgroundDrawable = drawable;
	}

	/**
	 * Without a callback name, value is stored under key as is. With one, the activity's public
	 * method taking (Object, Map, View) is called. A non-null return is stored, while a null
	 * return or a reflection failure leaves the key out. The callback sees the map built so far,
	 * so it can read earlier fields.
	 */
	private static void invokeCallback(String key, Activity context, String callbackName, Object value, Map formData, View view) {
		if (callbackName != null && !callbackName.equals("")) {
			try {
				Method method = context.getClass().getMethod(callbackName, Object.class, Map.class, View.class);
				Object ret = method.invoke(context, value, formData, view);
				if (ret != null) {
					formData.put(key, ret);
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else {
			formData.put(key, value);
		}
	}

	static Integer toInt(Object value) {
		return Integer.parseInt(value.toString(), 10);
	}

	/**
	 * After cancelling with -1, empties both binding lists and drops the data and context JSON, so
	 * applyXmlAttributes skips data binding until ctx.data is set again.
	 */
	public static void resetAjaxState(Activity activity, AjaxContext ctx) {
		cancelRequest(activity, -1);
		ctx.fieldBindings.clear();
		ctx.actionBindings.clear();
		ctx.data = null;
		ctx.context = null;
	}

	// "." rebinds the recorded views to the result; any other string names an activity class to start
	static boolean dispatchResult(Activity activity, AjaxContext ctx, Object target, Object jsonResult, Map formData) {
		// Returns true once it has rebound or started an activity, and false when target is
		// neither a String nor an Intent, e.g. null from a submit view without a target attribute.
		if (target instanceof String) {
			String className = (String) target;
			if (className.equals(".")) {
				ctx.data = jsonResult;
				for (BindAction ba : (List<BindAction>) ctx.actionBindings) {
					bindViewValue(activity, ctx, ba.view, ba.valuePath, ba.methodName, ba.tagPath);
				}
			} else {
				Intent intent = new Intent();
				// The class name is resolved in this app's package. The result goes under "json"
				// and the form map goes under "ctx" as a JSONObject string, matching
				// loadContextFromIntent.
				intent.setClassName(activity, className);
				if (jsonResult != null) {
					intent.putExtra("json", jsonResult.toString());
				}
				if (formData != null) {
					intent.putExtra("ctx", new JSONObject(formData).toString());
				}
				activity.startActivity(intent);
			}
			return true;
		} else if (target instanceof Intent) {
			Intent intent = (Intent) target;
			if (jsonResult != null) {
				intent.putExtra("json", jsonResult.toString());
			}
			if (formData != null) {
				intent.putExtra("ctx", new JSONObject(formData).toString());
			}
			activity.startActivity(intent);
			return true;
		}
		return false;
	}
}
