package com.quaneria.rayatcustomer.parsers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.quaneria.rayatcustomer.bl.DialogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one request as soon as it is made, off the main thread, and hands the response body back
 * on the main thread, or null when the request fails. Without params it is a GET; with them a
 * form-encoded POST. Shared by the four parsers.
 */
abstract class HttpRequest extends AsyncTask<Void, Void, String> {

    private String url;
    private HashMap<String, String> params;
    private ProgressDialog mPdProgressDialog;

    HttpRequest(Activity activity, String url, HashMap<String, String> params, boolean showProgress) {
        this.url = url;
        this.params = params;
        if (showProgress) {
            mPdProgressDialog = DialogUtils.showProgressDialog(activity, "Please wait...");
        }
        execute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (params != null) {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    body.append(body.length() > 0 ? "&" : "")
                            .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                response.write(buffer, 0, n);
            }
            in.close();
            return response.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (mPdProgressDialog != null && mPdProgressDialog.isShowing()) {
            try {
                mPdProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The screen that showed it has closed, and its window with it.
            }
        }
        onResponse(response);
    }

    /** Parses the body, or null, and hands it to the caller's listener. */
    abstract void onResponse(String response);

    /** The body as a JSON array, or null when there is none or it is not one. */
    static JSONArray array(String response) {
        try {
            return response == null ? null : new JSONArray(response);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The body as a JSON object, or null when there is none or it is not one. */
    static JSONObject object(String response) {
        try {
            return response == null ? null : new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
