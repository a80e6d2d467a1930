/*
 * Static helpers for activities: a channel id from a raw XML resource, JSON packing of a map,
 * choice fields and date pickers bound to text views holding yyyy-MM-dd dates, city-name lookup,
 * toasts, pruning old files, the app version name and a Luhn check. The picker and choice helpers
 * only attach listeners, and those listeners validate the user's pick.
 */
package cn.quaririx.common;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.quaririx.hotelmaster.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

import a.a.a.a.q;

public class CommonUtils {

    private static int defaultChannelId = 2999;

    public static int getSchemaVersion() {
        return 2;
    }

    /**
     * Parses the raw common resource as XML and reads the text of the first channelID element. A
     * missing resource, a missing element or non-integer text is caught and leaves the default.
     */
    public static int readChannelId(Context context) {
        DocumentBuilderFactory factory = null;
        int channelId = defaultChannelId;
        factory = DocumentBuilderFactory.newInstance();
        try (InputStream is = context.getResources().openRawResource(R.raw.common)) {
            Document dom = factory.newDocumentBuilder().parse(is);
            Node channelIdNode = dom.getElementsByTagName("channelID").item(0);
            channelId = Integer.parseInt(channelIdNode.getFirstChild().getNodeValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelId;
    }

    /**
     * Turns the whole map into one JSON text and passes it to a under the name "params" on a new
     * q.
     */
    public static q toJsonParams(Map params) {
        q requestParams = new q();
        requestParams.a("params", new JSONObject(params).toString());
        return requestParams;
    }

    /**
     * Shows the first array item and tags the view with index 0, matching the listener's initial
     * selection, so callers can read the choice from the tag before any click.
     */
    public static TextView bindChoiceField(Activity activity, int triggerId, int viewId, int title, int itemArray) {
        final View trigger = activity.findViewById(triggerId);
        final TextView targetTv = (TextView)activity.findViewById(viewId);
        Resources res = activity.getResources();
        String[] items = res.getStringArray(itemArray);
        targetTv.setText(items[0]);
        targetTv.setTag(0);
        trigger.setOnClickListener(new ChoiceClickListener(activity, title, itemArray, targetTv, items));
        return targetTv;
    }

    /**
     * Lookup is by position: the index of the lowercased pinyin in the cityPinyin list picks the
     * entry at the same index in cityNames, so both lists must be parallel. An unknown pinyin
     * gives null.
     */
    public static String cityNameFromPinyin(Activity activity, String cityPinyin) {
        String cityName = null;
        if (cityPinyin == null || cityPinyin.equals("")) {
            return cityName; // 如果城市是空的返回null
        }
        String lowerPinyin = cityPinyin.toLowerCase();
        AjaxApplication application = (AjaxApplication) activity.getApplication();
        ArrayList<String> pinyinArray = (ArrayList<String>) application.getAttribute("cityPinyin");
        ArrayList<String> cityArray = (ArrayList<String>) application.getAttribute("cityNames");
        int location = pinyinArray.indexOf(lowerPinyin);
        if (location != -1) {
            cityName = cityArray.get(location);
        }
        return cityName;
    }

    /**
     * The view must hold a yyyy-MM-dd date. Its month is lowered by one because DatePickerDialog
     * counts months from zero, so month 03 opens as index 2.
     */
    public static void showLeaveDatePicker(final Activity activity, int checkInViewId, int leaveDateViewId) {
        TextView labelView = (TextView)activity.findViewById(leaveDateViewId);
        String leaveDateString = labelView.getText().toString();
        String[] dateParts = leaveDateString.split("-");
        DatePickerDialog.OnDateSetListener listener = new CheckOutDateSetListener(activity, checkInViewId, labelView);
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, listener, Integer.parseInt(dateParts[0]),
                Integer.parseInt(dateParts[1]) - 1, Integer.parseInt(dateParts[2]));
        datePickerDialog.setOwnerActivity(activity);
        datePickerDialog.show();
    }

    /**
     * Opens the picker on the check-in view's current date; afterSetTask may be null and runs
     * after both dates are adjusted.
     */
    public static void showCheckInDatePicker(final Activity activity, int checkInLabelId, int checkOutLabelId, Runnable afterSetTask) {
        TextView labelView = (TextView)activity.findViewById(checkInLabelId);
        String dateString = labelView.getText().toString();
        String[] dateParts = dateString.split("-");
        DatePickerDialog.OnDateSetListener listener = new CheckInDateSetListener(activity, labelView, checkOutLabelId, afterSetTask);
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, listener, Integer.parseInt(dateParts[0]),
                Integer.parseInt(dateParts[1]) - 1, Integer.parseInt(dateParts[2]));
        datePickerDialog.setOwnerActivity(activity);
        datePickerDialog.show();
    }

    /**
     * A null or empty message shows nothing; otherwise the toast is centred on screen.
     */
    public static void showToast(Context context, String message, boolean longDuration) {
        if (!CommonUtils.isEmpty(message)) {
            Toast toast = Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Depth-first: children are handled before their directory, and the first failure returns
     * false at once. An entry is kept when maxAgeMillis is positive and its age is within it;
     * otherwise it is deleted, so a zero or negative age deletes everything. An old directory that
     * still holds kept entries cannot be deleted, so the call returns false.
     */
    public static boolean deleteFilesOlderThan(File dir, long maxAgeMillis) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteFilesOlderThan(new File(dir, children[i]), maxAgeMillis);
                if (!success) {
                    return false;
                }
            }
        }

        return (maxAgeMillis > 0 && (System.currentTimeMillis() - dir.lastModified() <= maxAgeMillis))
                || dir.delete();
    }

    public static boolean isEmpty(String input) {
        if (input == null || input.equals("")) {
            return true;
        }

        return false;
    }

    /**
     * Returns an empty string if the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        String version = "";
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Doubles every second digit counting left from the last one, subtracting 9 from results above
     * 9, and accepts a nonzero sum divisible by 10. Example: "18" doubles 1 to 2, and adding 8
     * gives 10, which is valid. A non-digit, an empty string or all zeros gives false.
     */
    public static boolean isLuhnValid(String input) {
        final int radix = 10;
        int length = input.length();
        boolean odd = (length & 0x01) != 0;
        long sum = 0;
        for (int i = 0; i < length; i++) {
            int d = input.charAt(i) - '0';
            if (d < 0 || d > 9 ) {
                return false;
            }
            if (((i & 0x01) ^ (odd?1:0)) == 0) {
                d *= 2;
            }
            if (d > 9) {
                d -= 9;
            }
            sum += d;
        }

        return sum == 0 ? false : (sum % radix == 0);
    }
}
