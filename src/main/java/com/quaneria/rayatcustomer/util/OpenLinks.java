/*
 * Opens a fixed website through the stored context.
 */
package com.quaneria.rayatcustomer.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OpenLinks {

    private Context context;

    public OpenLinks(Context context){
        this.context = context;
    }

    public void openGeniusTechnology(){
        // ACTION_VIEW lets any app that handles this web address open it.
        Intent geniusWebsiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/"));
        // Starts the activity only if something can handle the intent, which avoids an
        // ActivityNotFoundException.
        if (geniusWebsiteIntent.resolveActivity(context.getPackageManager()) != null){
            context.startActivity(geniusWebsiteIntent);
        }
    }
}
