/*
 * Settings screen with two actions: one opens ChangePasswordActivity, the other asks for
 * confirmation, then resets two stored preference values and sends the user to
 * EnterMobileNumberForOTP. Up and Back both start CustomerHomeMenuActivity and finish this
 * activity, with the same transition animations used by the other actions.
 */
package com.quaneria.rayatcustomer.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.quaneria.rayatcustomer.R;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private TextView mTv_changePassword;
    private TextView mTv_switchAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // setViewReferences must run before bindEventHandlers, which registers listeners on the
        // fields it assigns.
        setViewReferences();
        bindEventHandlers();

        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            // The default title is hidden because the text is set on the toolbar's own TextView
            // below.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mToolbarTitle.setText("Settings");

    }

    private void setViewReferences() {

        mToolbar = findViewById(R.id.custom_toolbar);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mTv_changePassword = findViewById(R.id.tv_activity_settings_change_password);
        mTv_switchAccount = findViewById(R.id.tv_activity_settings_switch_account);

    }

    private void bindEventHandlers() {
        mTv_changePassword.setOnClickListener(this);
        mTv_switchAccount.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:{
                startActivity(new Intent(this, CustomerHomeMenuActivity.class));
                finish();
                overridePendingTransition(R.anim.popeout, R.anim.popeup);

                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity; only the two registered text views can reach this
        // method.
        if (view == mTv_changePassword){
            startActivity(new Intent(this, ChangePasswordActivity.class));
            // finish removes Settings, so this screen is not left beneath ChangePasswordActivity.
            finish();
            overridePendingTransition(R.anim.popeout, R.anim.popeup);
        }else if (view == mTv_switchAccount){
            showAlertDialog();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, CustomerHomeMenuActivity.class));
        finish();
        overridePendingTransition(R.anim.popeout, R.anim.popeup);
    }

    /**
     * Builds and shows a confirmation dialog in which only the Yes button changes stored state.
     */
    private void showAlertDialog(){

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);

        alertDialogBuilder.setTitle("Switch account?");

        alertDialogBuilder
                .setMessage("Are you sure you want to switch your account?\n\nYou will be redirected to OTP screen, from there you will be able to login with another Member code and password.")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {

                                // Sets ISVERIFIED to FALSE and empties MEMBERC in their two
                                // separate preference files; commit writes each change
                                // synchronously, so both values are stored before the OTP screen
                                // is launched.
                                SharedPreferences.Editor editor = getSharedPreferences("MyPREFERENCES", MODE_PRIVATE).edit();
                                editor.putString("ISVERIFIED", "FALSE");
                                editor.commit();

                                SharedPreferences.Editor editor2 = getSharedPreferences("MEMBERCODE", MODE_PRIVATE).edit();
                                editor2.putString("MEMBERC", "");
                                editor2.commit();

                                startActivity(new Intent(SettingsActivity.this, EnterMobileNumberForOTP.class));
                                finish();
                                overridePendingTransition(R.anim.popeout, R.anim.popeup);

                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Choosing No changes no stored value; the button press itself
                                // closes the dialog.
                                alertDialogBuilder.setCancelable(true);
                            }
                        });

        alertDialogBuilder.show();

    }
}
