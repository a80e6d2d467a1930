package cn.quaririx.hotelmaster.ui;

import ajax.http.json.callback.JsonResponseCallback;
import cn.quaririx.common.AjaxApplication;

import org.json.JSONException;
import org.json.JSONObject;

class RatioResponseHandler extends JsonResponseCallback {

    final SearchActivity activity;
    final AjaxApplication application;

    RatioResponseHandler(SearchActivity activity, AjaxApplication application) {
        this.activity = activity;
        this.application = application;
    }

    @Override
    public void onJsonResponse(JSONObject json, boolean fromCache) {
        try {
            if (json.getInt("code") == 0) {
                double ratio = json.getDouble("ratio");
                application.put("ratio", new Double(ratio));
            }
        } catch (JSONException e) {
        }
    }
}
