/*
 * Takes the request-token reply for a sharing login and opens WeiboLoginActivity on the matching
 * authorize page. platform 0 picks the first authorize URL, type and title, and any other value
 * picks the second. The token secret travels with the intent.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Intent;
import android.util.Log;

import a.a.a.a.o;

import cn.quaririx.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ShareWeiboAuthCallback extends o {
    
    final ShareActivity activity;
    final int platform;
    
    ShareWeiboAuthCallback(ShareActivity activity, int platform) {
        this.activity = activity;
        this.platform = platform;
    }

    @Override
    public void a(JSONObject result, boolean fromCache) {
        // optInt logs 0 when code is absent, while getInt below throws in that case.
        Log.d("DEBUG", "code: " + result.optInt("code"));
        String authorizeUrl;
        String token;
        String tokenSecret;
        try {
            // A nonzero code shows a failure toast and stops; a missing token field stops without
            // any toast.
            if (result.getInt("code") != 0) {
                CommonUtils.showToast(activity, "登录失败", true);
                return;
            }
            token = result.getString("oauth_token");
            tokenSecret = result.getString("oauth_token_secret");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        
        if (platform == 0)
            authorizeUrl = "http://api.t.sina.com.cn/oauth/authenticate?oauth_token=" + token +
                              "&from=hotelmaster&oauth_callback=hotelmaster://quaririx";
        else
            authorizeUrl = "https://open.t.qq.com/cgi-bin/authorize?oauth_token=" + token +
                              "&from=hotelmaster&oauth_callback=hotelmaster://quaririx";
        
        Intent intent = new Intent();
        intent.setClass(activity, WeiboLoginActivity.class);
        intent.putExtra("type", platform == 0 ? "sina" : "qq");
        intent.putExtra("title", platform == 0 ? "新浪微博" : "腾讯微博");
        intent.putExtra("url", authorizeUrl);
        intent.putExtra("oauth_token_secret", tokenSecret);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The login result comes back to ShareActivity under loginRequestCode.
        activity.startActivityForResult(intent, activity.loginRequestCode);
    }
}
