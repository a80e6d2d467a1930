/*
 * Startup work run for the splash screen. It parses the bundled cities XML into city names, their
 * pinyin, and a map from name to coordinates. These are stored in the application together with
 * the service base URL and the device id. The splash then stays up for at least 500 ms before it
 * is finished and SearchActivity opens. The parser is a small state machine: a start tag chooses
 * which field the following text belongs to, and every end tag resets that choice.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.telephony.TelephonyManager;

import cn.quaririx.common.AjaxApplication;
import cn.quaririx.hotelmaster.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class SplashDataLoader implements Runnable {
    
    final SplashActivity activity;
    
    SplashDataLoader(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        
        // 解析城市信息
        List<String> cityNames = new ArrayList<String>();
        // The name and pinyin lists line up by index only if every city entry has both elements.
        List<String> cityNamePinyins = new ArrayList<String>();
        Map<String, String[]> geoMap = new HashMap<String, String[]>();
        XmlResourceParser parser = activity.getResources().getXml(R.xml.cities);
        try {
            int event = parser.getEventType();
            // prevName and prevLatitude carry values forward until the longitude text arrives, so
            // each entry must give its name and latitude before its longitude.
            String prevName = "";
            String prevLatitude = "";
            final int STATE_ID = 0, STATE_NAME = 1, STATE_NAME_PINYIN = 2,
                                STATE_LATITUDE = 3, STATE_LONGITUDE = 4;
            int state = STATE_ID;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    if (tagName.equals("name"))
                        state = STATE_NAME;
                    else if (tagName.equals("namePinyin"))
                        state = STATE_NAME_PINYIN;
                    else if (tagName.equals("latitude"))
                        state = STATE_LATITUDE;
                    else if (tagName.equals("longitude"))
                        state = STATE_LONGITUDE;
                    break;
                
                case XmlPullParser.END_TAG:
                    // Because every end tag resets the state, whitespace text between elements
                    // falls into STATE_ID, which no case handles, so it is ignored.
                    state = STATE_ID;
                    break;
                    
                case XmlPullParser.TEXT:
                    switch (state) {
                    case STATE_NAME:
                        String cityName = parser.getText();
                        cityNames.add(cityName);
                        prevName = cityName;
                        break;
                        
                    case STATE_NAME_PINYIN:
                        // Spaces are removed, so "bei jing" is stored as "beijing".
                        String pinyin = parser.getText().replace(" ", "");
                        cityNamePinyins.add(pinyin);
                        break;
                    
                    case STATE_LATITUDE:
                        String latitude = parser.getText();
                        prevLatitude = latitude;
                        break;
                        
                    case STATE_LONGITUDE:
                        String longitude = parser.getText();
                        // A repeated city name overwrites the earlier coordinates; both values
                        // stay strings.
                        geoMap.put(prevName, new String[] { prevLatitude, longitude });
                        break;
                    }
                    break;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            // Parse errors become unchecked exceptions, which end run before the application data
            // is stored.
            throw new RuntimeException("Cannot parse XML");
        } catch (IOException e) {
            throw new RuntimeException("Cannot parse XML");
        } finally {
            // The parser is closed in finally, so it is released even when parsing fails.
            parser.close();
        }
        
        AjaxApplication application = (AjaxApplication) activity.getApplication();
        application.setBaseUrl("http://www.hotel-service.example/hotel/");
        
        // Other screens read these three values by these keys.
        application.put("cityNames", cityNames);
        application.put("cityPinyin", cityNamePinyins);
        application.put("geoCityMap", geoMap);
        
        // 获取设备信息
        TelephonyManager tm = (TelephonyManager) 
                activity.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId can return null when no telephony id is available, so a fixed fallback is
        // stored.
        String deviceId = tm.getDeviceId();
        if (deviceId == null)
            deviceId = "unknown";
        application.put("DeviceID", deviceId);
        
        // 至少启动画面显示0.5秒
        long elapsedTime = System.currentTimeMillis() - startTime;
        // For example, 120 ms of work leads to a 380 ms wait.
        if (elapsedTime < 500) {
            // wait needs the activity's monitor. Unless something notifies the activity, the timed
            // wait acts as a sleep, and an interrupt is swallowed and only ends it early.
            synchronized (activity) {
                try {
                    activity.wait(500 - elapsedTime);
                } catch (InterruptedException e) {
                }
            }
        }
        // Finishing the splash first keeps it off the back stack once SearchActivity starts.
        activity.finish();
        
        Intent intent = new Intent();
        intent.setClass(activity, SearchActivity.class);
        activity.startActivity(intent);
    }
}
