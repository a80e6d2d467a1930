/*
 * Refreshes the cached "ratio" value in AjaxApplication from a server response whose code is 0.
 */
package cn.quaririx.hotelmaster.ui;

import a.a.a.a.o;
import cn.quaririx.common.AjaxApplication;

import org.json.JSONException;
import org.json.JSONObject;

class RatioResponseHandler extends o {

    final SearchActivity activity;
    final AjaxApplication application;

    RatioResponseHandler(SearchActivity activity, AjaxApplication application) {
        this.activity = activity;
        this.application = application;
    }

    @Override
    public void a(JSONObject json, boolean fromCache) {
        try {
            if (json.getInt("code") == 0) {
                double ratio = json.getDouble("ratio");
                application.put("ratio", ratio);
            }
        } catch (JSONException e) {
        }
    }
}
