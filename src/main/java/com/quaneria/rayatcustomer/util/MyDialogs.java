package com.quaneria.rayatcustomer.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class MyDialogs {

    private Context context;

    public MyDialogs(Context context) {
        this.context = context;
    }

    /**
     * Shows an alert with the title, the message and an OK button that closes it.
     */
    public void myDialog(String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
