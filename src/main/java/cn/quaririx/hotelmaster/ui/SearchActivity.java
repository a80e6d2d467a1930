/*
 * Runs the hotel search form. onCreate wires the city, price, star and date pickers and registers
 * with the location manager. If the user is not logged in, it either auto-logs in with stored
 * credentials or, when no ratio is cached, posts device and screen details to getRatio.php; it
 * then starts a silent update check. A search collects the form data, lets onBeforeSubmit check
 * the city and add coordinates, paging, radius and ordering, and posts everything as one JSON
 * string to GetHotelList with MapViewActivity named as the next screen. The static flags are
 * shared with other screens: updateInProgress links checkUpdate, installApk and
 * UserCenterActivity, and the location flags record whether device coordinates replaced the city's
 * default ones.
 */
package cn.quaririx.hotelmaster.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quaririx.common.AjaxActivity;
import cn.quaririx.common.AjaxApplication;
import cn.quaririx.common.AjaxBinder;
import cn.quaririx.common.CommonUtils;
import cn.quaririx.hotelmaster.R;
import cn.quaririx.hotelmaster.location.WpsLocationManager;
import a.a.a.a.q;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
    /**
     * onStart starts periodic location only while this is true; onDestroy clears it.
     */
    private boolean needsListenerRegistration = true;
    /**
     * Static so the values outlive this instance; onBeforeSubmit reads useLocation and sets
     * locationUsed, and onDestroy resets all three so the next instance starts without device
     * coordinates.
     */
    public static boolean useLocation = false;
    public static boolean locationUsed = false;
    public static boolean pendingLocation = false;
    /**
     * Set by checkUpdate before the request goes out and cleared by installApk; while it is true,
     * checkUpdate returns at once and UserCenterActivity shows a toast instead of starting another
     * check.
     */
    public static boolean updateInProgress = false;
    ProgressBar progressBar;
    private WpsLocationManager locator;
    Handler handler;
    /**
     * onBeforeSubmit compares this with the displayed city label to decide whether the stored
     * device coordinates apply to the search.
     */
    String cityName = "";

    /**
     * Posts device id, schema version, channel, OS release and app version to update.php, and
     * UpdateCheckResponseHandler receives the reply; when showUI is false both messages are null,
     * so the check runs without progress or error text.
     */
    public static void checkUpdate(AjaxActivity activity, boolean showUI) {
        if (!updateInProgress) {
            String status = Environment.getExternalStorageState();
            // The check runs only with mounted external storage because downloadApk writes the APK
            // under the external storage root.
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                updateInProgress = true;
                String deviceId = (
                        String)
                                ((AjaxApplication) activity.getApplication())
                                        .getAttribute("DeviceID");
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("imei", deviceId);
                params.put("client_agent",
                        CommonUtils.getSchemaVersion());
                params.put("channelid", CommonUtils.readChannelId(activity));
                params.put("sysver", Build.VERSION.RELEASE);
                params.put("softver",
                        CommonUtils.getAppVersionName(activity
                                .getApplicationContext()));
                activity.sendRequest(
                        "update.php",
                        buildParams(params),
                        showUI ? "正在检查新版本" : null,
                        showUI ? "连接服务器失败" : null,
                        new UpdateCheckResponseHandler(showUI, activity));
            }
        }

    }

    /**
     * Returns true only when the archive parses, carries signatures, declares this app's package
     * name, and its signature array equals the installed app's array element by element in the
     * same order; a non-empty installed array is required, so two empty arrays never count as a
     * match.
     */
    private static boolean isSignedLikeInstalledApp(AjaxActivity activity, String apkFileName)
            throws PackageManager.NameNotFoundException {
        PackageManager pm = activity.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFileName, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || !activity.getPackageName().equals(archive.packageName))
            return false;
        PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
        return installed.signatures != null && installed.signatures.length > 0
                && Arrays.equals(archive.signatures, installed.signatures);
    }

    static void installApk(AjaxActivity activity, String apkFileName) {
        try {
            if (!isSignedLikeInstalledApp(activity, apkFileName)) {
                new File(apkFileName).delete();
                updateInProgress = false;
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("file://" + apkFileName);
            intent.setDataAndType(uri,
                    "application/vnd.android.package-archive");
            activity.startActivity(intent);
            updateInProgress = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The APK goes to <external storage root>/<package name>/HotelMaster.apk; for example, a root
     * of /sdcard gives /sdcard/cn.quaririx.hotelmaster/HotelMaster.apk. The transfer runs on a new
     * thread through FileDownloadTask, and results come back through DownloadProgressHandler,
     * which gets a null dialog when showUI is false.
     */
    static void downloadApk(AjaxActivity activity, String url,
                            int length, boolean showUI) {
        String sdCardPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String dirName = sdCardPath + "/"
                + activity.getApplicationContext().getPackageName();
        File dir = new File(dirName);
        // mkdir creates only the last path level, the package-named folder directly under the
        // storage root.
        if (!dir.exists())
            dir.mkdir();
        String apkFileName = dirName + "/" + "HotelMaster.apk";
        ProgressDialog progressDialog = null;
        if (showUI) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle("正在下载新版本软件");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The bar runs from 0 to 100 and cannot be dismissed until the handler closes it.
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        DownloadProgressHandler handler = new DownloadProgressHandler(progressDialog,
                activity, apkFileName);

        new Thread(new FileDownloadTask(url, apkFileName, handler, length)).start();
    }

    /**
     * Nothing is sent when collectFormData returns null or onBeforeSubmit vetoes. The whole form
     * map is serialized by JSONObject into a single "params" string, and the same map is passed
     * along as the request context.
     */
    public void searchHotels() {
        Map<String, Object> params = AjaxBinder.collectFormData(this, this.ajax, true);
        if (params != null) {
            if (!onBeforeSubmit("myindex.php?method=GetHotelList", params))
                return;
            q requestParams = new q();
            JSONObject ctx = new JSONObject(params);
            String json = ctx.toString();
            requestParams.a("params", json);
            AjaxBinder.startAjaxWithContext(this, this.ajax, false, "myindex.php?method=GetHotelList", requestParams,
                    "正在搜索酒店...", "搜索酒店出错，请重试",
                    "cn.quaririx.hotelmaster.ui.MapViewActivity", params);
        }
    }

    /**
     * Parses a yyyy-MM-dd string as midnight in GMT+8 and returns it in the "/Date(ms+0800)/"
     * form. Midnight in GMT+8 is 28,800,000 ms before UTC midnight of the same day, so ts is that
     * day's UTC midnight minus 28,800,000. Unparseable input returns null.
     */
    public Object convertDate(Object date, Map<String, Object> params, View view) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Date d = null;
        try {
            d = sdf.parse((String)date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        long ts = d.getTime();
        return "/Date(" + ts + "+0800)/";
    }

    /**
     * Returns false, with a centred toast, when the displayed city label has no entry in
     * geoCityMap. Otherwise it fills coordinates, page 0 of size 20, a 20000 radius and default
     * ordering. Each geoCityMap value holds latitude at index 0 and longitude at index 1.
     */
    @Override
    public boolean onBeforeSubmit(String action, Map params) {
        AjaxApplication application = (AjaxApplication) getApplication();
        Map<String, String[]> geoCityMap = (Map<String, String[]>) application.getAttribute("geoCityMap");
        String[] locationData = geoCityMap.get(((TextView)this.findViewById(R.id.city_name)).getText().toString());
        if (locationData == null) {
            Toast t = Toast.makeText(this, "请选择入住城市", Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
            return false;
        } else {
            String cityName = (String) ((TextView)this.findViewById(R.id.city_name)).getText();
            // Device coordinates replace the city's stored ones only when useLocation is set and
            // the label still equals the remembered cityName, so picking another city falls back
            // to that city's coordinates.
            if (this.cityName.equals(cityName) && useLocation) {
                // The device coordinates are kept as strings in application attributes, so they
                // are parsed to doubles here.
                String lng = (String) application.getAttribute("longitude");
                String lat = (String) application.getAttribute("latitude");
                params.put("Longitude", Double.parseDouble(lng));
                params.put("Latitude", Double.parseDouble(lat));
                locationUsed = true;
            } else {
                params.put("Longitude", Double.parseDouble(locationData[1]));
                params.put("Latitude", Double.parseDouble(locationData[0]));
            }
            params.put("PageIndex", 0);
            params.put("PageSize", 20);
            // IsPositioning is true when HotelName is absent or empty, so a search by name alone
            // turns off positioning.
            if (params.get("HotelName") == null || ((String) params.get("HotelName")).length() == 0)
                params.put("IsPositioning", true);
            else
                params.put("IsPositioning", false);
            params.put("Radius", 20000);
            params.put("OrderBy", "ByDefault");
        }
        // The bar is hidden only on the accepted path; the city-missing path returns before
        // reaching it.
        progressBar.setVisibility(View.GONE);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        setRightButtonListener(new SearchUserCenterClickListener(this));
        setLeftButtonListener(new SearchLoginClickListener(this));

        findViewById(R.id.sel_checkin_city).setOnClickListener(new CityPickerClickListener(this));

        EditText edit = (EditText) findViewById(R.id.searchCondition);
        edit.setOnKeyListener(new SearchKeyListener(this));

        handler = new SearchMessageHandler(this);

        // The manager is a shared instance; the registration listener only registers this screen,
        // and location updates start later in onStart.
        locator = WpsLocationManager.getInstance(this);
        EmptyLocationListener registrationListener = new EmptyLocationListener(this);
        locator.registerUser(registrationListener);

        // region price range field
        CommonUtils.bindChoiceField(this,
                R.id.sel_price_range, R.id.price_range,
                R.string.please_choose_price, R.array.prices);
        // endregion

        // region star field
        CommonUtils.bindChoiceField(this,
                R.id.sel_star, R.id.hotel_star,
                R.string.please_choose_star, R.array.stars);

        // endregion

        // region checkin date and checkout date field
        Calendar todayCalendar = Calendar.getInstance();
        // Check-in defaults to today and check-out to tomorrow, both formatted in GMT+8; adding
        // one DAY_OF_MONTH rolls over month and year ends.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        TextView dateView = (TextView) findViewById(R.id.checkin_date);
        dateView.setText(df.format(todayCalendar.getTime()));
        todayCalendar.add(Calendar.DAY_OF_MONTH, 1);
        dateView = (TextView) findViewById(R.id.checkoutdate);
        dateView.setText(df.format(todayCalendar.getTime()));
        RelativeLayout dateSelector = (RelativeLayout) findViewById(R.id.sel_checkin_date);
        dateSelector.setOnClickListener(new CheckinDateClickListener(this));
        dateSelector = (RelativeLayout) findViewById(R.id.sel_checkout_date);
        dateSelector.setOnClickListener(new DateRangeClickListener(this));
        // endregion
        AjaxApplication application = (AjaxApplication) getApplication();
        Boolean logined = (Boolean) application.getAttribute("logined");
        // Auto-login applies only when the user is not logged in, the autoLogin preference is set
        // and a password is stored; the login button is hidden while the login.php request with
        // type 0 runs.
        if (logined == null || !logined) {
            SharedPreferences prefs = getSharedPreferences("login", MODE_PRIVATE);
            String password = prefs.getString("password", "");
            if (prefs.getBoolean("autoLogin", false) && !CommonUtils.isEmpty(password)) {
                findViewById(R.id.left_btn).setVisibility(View.GONE);
                String deviceId = (String) ((AjaxApplication) getApplication()).getAttribute("DeviceID");
                Map<String, Object> api_params = new HashMap<String, Object>();
                String phoneNumber = prefs.getString("phoneNumber", "");
                api_params.put("imei", deviceId);
                api_params.put("user", phoneNumber);
                api_params.put("password", password);
                api_params.put("type", 0);
                sendRequest( "login.php",
                        buildParams(api_params),
                              "正在登录...",
                              "登录失败",
                        new LoginResponseHandler( this, application, phoneNumber));
            } else {
                // The silent getRatio.php request, with null messages, is sent only when no ratio
                // is cached in the application.
                Double ratio = (Double) application.getAttribute("ratio");
                if (ratio == null) {
                    String deviceId = (String) application.getAttribute("DeviceID");
                    Map<String, Object> api_params = new HashMap<String, Object>();
                    api_params.put("imei", deviceId);
                    api_params.put("client_agent", CommonUtils.getSchemaVersion());
                    api_params.put("channelid", CommonUtils.readChannelId(this));
                    api_params.put("sysver", Build.VERSION.RELEASE);
                    api_params.put("softver", CommonUtils.getAppVersionName(getApplicationContext()));
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int width = (int) (0.5+metrics.widthPixels);
                    int height = (int) (0.5+metrics.heightPixels);
                    api_params.put("width", width);
                    api_params.put("height", height);
                    sendRequest("getRatio.php", buildParams(api_params), null, null,
                          new RatioResponseHandler(this,
                                  application));
                }
            }
        }

        try {
            // The update check runs silently, and any exception is printed so startup continues.
            checkUpdate(this, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        useLocation = false;
        pendingLocation = false;
        locationUsed = false;
        needsListenerRegistration = false;
        cityName = "";
    }

    /**
     * The city is read from this activity's own preference file, not the "login" file used in
     * onCreate; login button visibility is recomputed on every resume so it reflects a login made
     * on another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        String city = prefs.getString("city", null);
        if (city != null)
            ((TextView)findViewById(R.id.city_name)).setText(city);
        TextView loginBtn = (TextView) findViewById(R.id.left_btn);
        Boolean logined = (Boolean) ((AjaxApplication)getApplication()).getAttribute("logined");
        if (logined != null && logined)
            loginBtn.setVisibility(View.GONE);
        else
            loginBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Periodic location starts each time the screen becomes visible, as long as the
        // registration flag is still set.
        if (needsListenerRegistration) {
            LocationCallback callback = new LocationCallback(this);
            locator.startPeriodicLocation(callback);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Maps the view's Integer tag to price bounds: 1 gives up to 150, 2 gives 150 to 300, 3 gives
     * 300 to 600, and 4 gives 600 and up; any other tag adds no bounds. The view must carry an
     * Integer tag or the unboxing fails. It returns null and works only through params.
     */
    public Object toPriceRange(Object value, Map<String, Object> params, View view) {
        switch ((Integer)view.getTag()) {
            case 1:
                params.put("HighestPrice", 150);
                break;
            case 2:
                params.put("LowestPrice", 150);
                params.put("HighestPrice", 300);
                break;
            case 3:
                params.put("LowestPrice", 300);
                params.put("HighestPrice", 600);
                break;
            case 4:
                params.put("LowestPrice", 600);
                break;
        }
        return null;
    }
}
