package com.quaneria.rayatcustomer.parsers;

import android.app.Activity;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * POSTs the params form-encoded to the url and hands the response, parsed as a JSON object, to the
 * listener on the main thread: null when the request or the parse fails.
 */
public class PostDataParserObjectResponse {

    public interface OnGetResponseListner {
        void onGetResponse(JSONObject response);
    }

    public PostDataParserObjectResponse(Activity activity, String url, HashMap<String, String> params, boolean showProgress, final OnGetResponseListner listener) {
        new HttpRequest(activity, url, params, showProgress) {
            @Override
            void onResponse(String response) {
                listener.onGetResponse(object(response));
            }
        };
    }
}
