package com.quaneria.rayatcustomer.parsers;

import android.app.Activity;

import org.json.JSONObject;

/**
 * GETs the url and hands the response, parsed as a JSON object, to the
 * listener on the main thread: null when the request or the parse fails.
 */
public class GetDataParserObject {

    public interface OnGetResponseListner {
        void onGetResponse(JSONObject response);
    }

    public GetDataParserObject(Activity activity, String url, boolean showProgress, final OnGetResponseListner listener) {
        new HttpRequest(activity, url, null, showProgress) {
            @Override
            void onResponse(String response) {
                listener.onGetResponse(object(response));
            }
        };
    }
}
