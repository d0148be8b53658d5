/*
 * Builds a spinner-style progress dialog with the given message, shows it at once and returns it
 * to the caller.
 */
package com.quaneria.rayatcustomer.bl;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogUtils{
    public static ProgressDialog showProgressDialog(Activity activity, String message){
        ProgressDialog mPdProgressDialog = new ProgressDialog(activity);
        mPdProgressDialog.setMessage(message);
        mPdProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back and outside taps cannot close it, so the caller must keep the returned dialog and
        // dismiss it.
        mPdProgressDialog.setCancelable(false);

        mPdProgressDialog.show();

        return  mPdProgressDialog;
    }
}
