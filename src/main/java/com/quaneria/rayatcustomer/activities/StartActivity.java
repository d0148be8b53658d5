package com.quaneria.rayatcustomer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: a number already verified by OTP goes straight to the login screen.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String isVerified = getSharedPreferences("MyPREFERENCES", MODE_PRIVATE).getString("ISVERIFIED", "");
        startActivity(new Intent(this, "TRUE".equals(isVerified) ? LoginCustomerActivity.class : EnterMobileNumberForOTP.class));
        finish();
    }
}
