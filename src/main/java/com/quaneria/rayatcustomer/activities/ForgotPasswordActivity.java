/*
 * Takes the member's mobile number and, on submit, sends a GET to the forgot-password link with
 * the number appended. The request goes through GetDataParserArray, which shows a progress dialog
 * and calls back on the main thread. The first element of the returned array picks the dialog: 1
 * means the password was sent, and any other number means the number is not registered. Back
 * returns to the login screen.
 */
package com.quaneria.rayatcustomer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaneria.rayatcustomer.R;
import com.quaneria.rayatcustomer.parsers.GetDataParserArray;
import com.quaneria.rayatcustomer.util.APILinks;
import com.quaneria.rayatcustomer.util.MyDialogs;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Asks the server to send the member's password by SMS to the registered mobile number.
 */
public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mEt_phone;
    private Button mBtn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        setViewReferences();
        bindEventHandlers();
    }

    private void setViewReferences() {
        mEt_phone = findViewById(R.id.et_activity_forgot_password_phone);
        mBtn_submit = findViewById(R.id.btn_activity_forgot_password_submit);
    }

    private void bindEventHandlers() {
        mBtn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mBtn_submit) {
            // Only text that is blank after trimming is refused. The link gets the text exactly as
            // typed.
            if (mEt_phone.getText().toString().trim().length() > 0) {
                requestPassword(APILinks.FORGOT_PASSWORD_API_LINK + mEt_phone.getText().toString());
            } else {
                mEt_phone.setError("Enter mobile number");
                mEt_phone.requestFocus();
            }
        }
    }

    /**
     * The server answers [1] when it has sent the password and [0] when the number is not
     * registered.
     */
    private void requestPassword(String link) {
        new GetDataParserArray(this, link, true, new GetDataParserArray.OnGetResponseListener() {
            @Override
            public void onGetResponse(JSONArray response) {
                // A failed request or parse gives null. Neither null nor an empty array shows a
                // dialog.
                if (response != null && response.length() > 0) {
                    try {
                        // Only 1 counts as sent. Any other number, such as 0, gives the
                        // not-registered warning.
                        if (response.getInt(0) == 1) {
                            new MyDialogs(ForgotPasswordActivity.this).myDialog("Password sent", "Your password has been sent by SMS to your mobile number.");
                        } else {
                            new MyDialogs(ForgotPasswordActivity.this).myDialog("Warning!", "Phone number not registered");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // This opens a fresh login screen and finishes this one, so back leads to login whatever
        // is beneath in the stack.
        startActivity(new Intent(this, LoginCustomerActivity.class));
        finish();
        overridePendingTransition(R.anim.popeout, R.anim.popeup);
    }
}
