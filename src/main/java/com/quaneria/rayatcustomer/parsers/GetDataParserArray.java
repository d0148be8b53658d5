package com.quaneria.rayatcustomer.parsers;

import android.app.Activity;

import org.json.JSONArray;

/**
 * GETs the url and hands the response, parsed as a JSON array, to the
 * listener on the main thread: null when the request or the parse fails.
 */
public class GetDataParserArray {

    public interface OnGetResponseListener {
        void onGetResponse(JSONArray response);
    }

    public GetDataParserArray(Activity activity, String url, boolean showProgress, final OnGetResponseListener listener) {
        new HttpRequest(activity, url, null, showProgress) {
            @Override
            void onResponse(String response) {
                listener.onGetResponse(array(response));
            }
        };
    }
}
