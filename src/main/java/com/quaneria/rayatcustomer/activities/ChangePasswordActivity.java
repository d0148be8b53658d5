/*
 * Lets the logged-in member set a new password. A click on the submit button checks the two
 * fields, then POSTs the new password to the update link built from the user name held in
 * GlobalStore.GlobalValue. PostDataParserArrayResponse sends the request off the main thread,
 * shows a progress dialog, and calls back on the main thread with the parsed array. The first
 * element of that array decides between a success dialog and a warning dialog. The back key and
 * the toolbar's up arrow both go through onBackPressed, which opens the home menu and closes this
 * screen.
 */
package com.quaneria.rayatcustomer.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaneria.rayatcustomer.R;
import com.quaneria.rayatcustomer.parsers.PostDataParserArrayResponse;
import com.quaneria.rayatcustomer.store.GlobalStore;
import com.quaneria.rayatcustomer.util.APILinks;
import com.quaneria.rayatcustomer.util.MyDialogs;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Changes the logged-in member's password.
 */
public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private TextView mTv_toolbarTitle;
    private EditText mEt_newPassword;
    private EditText mEt_confirmPassword;
    private Button mBtn_changePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // The view fields are filled first because bindEventHandlers and
        // setSupportActionBar(mToolbar) read them and would get null otherwise.
        setViewReferences();
        bindEventHandlers();

        setSupportActionBar(mToolbar);
        mTv_toolbarTitle.setText("Change Password");
        if (getSupportActionBar() != null) {
            // The action bar's own title is hidden because the toolbar_title view set just above
            // shows it instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // Clicks on this up arrow reach onOptionsItemSelected as android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void setViewReferences() {
        mToolbar = findViewById(R.id.custom_toolbar);
        mTv_toolbarTitle = findViewById(R.id.toolbar_title);
        mEt_newPassword = findViewById(R.id.et_activity_change_password_new);
        mEt_confirmPassword = findViewById(R.id.et_activity_change_password_confirm);
        mBtn_changePassword = findViewById(R.id.btn_activity_change_password_submit);
    }

    private void bindEventHandlers() {
        mBtn_changePassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mBtn_changePassword) {
            String newPassword = mEt_newPassword.getText().toString();
            // The checks run in order and stop at the first one that fails, which gets the error
            // and the focus. The blank checks trim, but the match check compares the raw text, so
            // "abc " and "abc" are refused as different.
            if (newPassword.trim().length() == 0) {
                mEt_newPassword.setError("Enter new password");
                mEt_newPassword.requestFocus();
            } else if (mEt_confirmPassword.getText().toString().trim().length() == 0) {
                mEt_confirmPassword.setError("Confirm password");
                mEt_confirmPassword.requestFocus();
            } else if (!newPassword.equals(mEt_confirmPassword.getText().toString())) {
                mEt_confirmPassword.setError("Passwords do not match");
                mEt_confirmPassword.requestFocus();
            } else {
                updatePassword(newPassword);
            }
        }
    }

    /**
     * The server answers [1] when the password is changed and [0] when it is not.
     */
    private void updatePassword(String newPassword) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Password", newPassword);
        // Uri.encode percent-encodes the user name, so "asha roy" goes into the link as
        // "asha%20roy". The true flag keeps a "Please wait..." dialog up until the answer arrives.
        new PostDataParserArrayResponse(this, APILinks.CUSTOMER_UPDATE_PASSWORD_LINK + Uri.encode(GlobalStore.GlobalValue.getUserName()), params, true, new PostDataParserArrayResponse.OnGetResponseListner() {
            @Override
            public void onGetResponse(JSONArray response) {
                // If the request or the parse fails, the array is null; neither a null nor an
                // empty array shows anything. If the first element is not a number, getInt throws
                // JSONException, which is only printed.
                if (response != null && response.length() > 0) {
                    try {
                        if (response.getInt(0) == 1) {
                            // The fields are cleared only on success, so after a refused change
                            // the typed text stays for another try.
                            mEt_newPassword.setText("");
                            mEt_confirmPassword.setText("");
                            new MyDialogs(ChangePasswordActivity.this).myDialog("Success", "Password changed successfully.");
                        } else {
                            new MyDialogs(ChangePasswordActivity.this).myDialog("Warning!", "Password not changed.");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow takes the same route as the back key, so both land on the home menu.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // This starts a fresh home menu and finishes this screen, so back always leads to the home
        // menu, whatever opened this screen. The transition is set after finish so that the close
        // uses popeout and popeup.
        startActivity(new Intent(this, CustomerHomeMenuActivity.class));
        finish();
        overridePendingTransition(R.anim.popeout, R.anim.popeup);
    }
}
