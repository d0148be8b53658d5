/*
 * Signs a customer in with a member code and a password. A click on the login button checks that
 * both fields hold non-blank text, posts them to the login endpoint, and on a valid reply copies
 * the user details into a new AppData stored as GlobalStore.GlobalValue before opening the home
 * menu. The forgot-password link opens its own screen and closes this one.
 */
package com.quaneria.rayatcustomer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaneria.rayatcustomer.R;
import com.quaneria.rayatcustomer.bean.AppData;
import com.quaneria.rayatcustomer.parsers.PostDataParserObjectResponse;
import com.quaneria.rayatcustomer.store.GlobalStore;
import com.quaneria.rayatcustomer.util.APILinks;
import com.quaneria.rayatcustomer.util.MyDialogs;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCustomerActivity extends AppCompatActivity implements View.OnClickListener {

    // properties
    private TextInputLayout mTil_userName;

    private TextInputEditText mTie_userName;

    /**
     * Its text is what gets sent as the UserName parameter at login.
     */
    private EditText mEt_memberCode;

    private TextInputLayout mTil_userPassword;

    private TextInputEditText mTie_userPassword;

    private Button mBtn_customerLogin;

    private TextView mTv_forgotPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_login);

        setViewReferences();
        bindEventHandlers();

    }

    private void setViewReferences() {
        mTil_userName = findViewById(R.id.til_activity_customer_login_user_name);
        mTie_userName = findViewById(R.id.tie_activity_customer_login_user_name);
        mEt_memberCode = findViewById(R.id.et_activity_customer_login_member_code);
        mTil_userPassword = findViewById(R.id.til_activity_customer_login_user_password);
        mTie_userPassword = findViewById(R.id.tie_activity_customer_login_user_password);
        mTv_forgotPassword = findViewById(R.id.tv_activity_customer_login_forgot_password);
        mBtn_customerLogin = findViewById(R.id.btn_activity_customer_login);

    }

    private void bindEventHandlers() {
        mBtn_customerLogin.setOnClickListener(this);
        mTv_forgotPassword.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        if (v == mBtn_customerLogin) {
            // The member code is checked before the password, so at most one field shows an error
            // per click. The check trims, but the text passed on is untrimmed, so leading or
            // trailing spaces are sent as typed.
            if (mEt_memberCode.getText().toString().trim().length() > 0) {
                if (mTie_userPassword.getText().toString().trim().length() > 0) {

                    //execute the login process, if auth is successful go to the main menu
                    performLogin(mEt_memberCode.getText().toString(), mTie_userPassword.getText().toString());
                } else {
                    mTie_userPassword.setError("Enter password");
                    mTie_userPassword.requestFocus();
                }
            } else {
                mEt_memberCode.setError("Member code error");
                mEt_memberCode.requestFocus();
            }
        } else if (v == mTv_forgotPassword) {
            // This path finishes the login activity after starting the forgot-password screen,
            // unlike a successful login.
            startActivity(new Intent(LoginCustomerActivity.this, ForgotPasswordActivity.class));
            overridePendingTransition(R.anim.popeout, R.anim.popeup);
            finish();
        }
    }

    private void performLogin(String userName, final String password) {

        // The member code arrives here as userName and is posted under the key UserName together
        // with the password.
        HashMap<String, String> params = new HashMap<>();
        params.put("UserName", userName);
        params.put("Password", password);
        new PostDataParserObjectResponse(LoginCustomerActivity.this, APILinks.CUSTOMER_LOGIN_LINK, params, true, new PostDataParserObjectResponse.OnGetResponseListner() {
            @Override
            public void onGetResponse(JSONObject response) {
                // A null response does nothing, so the user stays on this screen with no message.
                if (response != null) {
                    try {
                        AppData appData = new AppData();

                        // A failed login is recognised only by the reply's UserName being the
                        // literal "Invalid User"; a reply missing UserName throws and is caught
                        // below, with no message shown.
                        if (response.getString("UserName").equals("Invalid User")) {
                            new MyDialogs(LoginCustomerActivity.this).myDialog("Warning!", "Username or Password invalid");
                        } else {
                            // All eight values are read before GlobalValue is replaced, so if any
                            // key is missing the JSONException leaves the previous GlobalValue in
                            // place and no navigation happens.
                            appData.setUserName(response.getString("UserName"));

                            appData.setUserOriginalName(response.getString("OriginalName"));

                            appData.setUserTypeID(response.getString("UserType"));

                            appData.setOfficeID(response.getString("OfficeID"));

                            appData.setDateOfJoin(response.getString("DateOfJoin"));

                            appData.setMobileNumber(response.getString("MobileNo"));

                            appData.setAddress(response.getString("Address"));

                            appData.setImageData(response.getString("ImageData"));
                            // Later screens read the logged-in user from here; the loan statement
                            // screen, for one, builds its requests from getUserName().
                            GlobalStore.GlobalValue = appData;

                            loginSuccess();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The login activity is not finished here, so it stays beneath the home menu on the back
     * stack.
     */
    private void loginSuccess() {
        startActivity(new Intent(getApplicationContext(), CustomerHomeMenuActivity.class));
        overridePendingTransition(R.anim.popeout, R.anim.popeup);
    }
}
