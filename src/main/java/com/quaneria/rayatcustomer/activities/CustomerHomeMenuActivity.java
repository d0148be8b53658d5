/*
 * Shows the customer's main menu: a greeting with the user's name from GlobalStore and tappable
 * rows that each open another screen. onCreate inflates the layout, then setViewReferences must
 * run before bindEventHandlers, because the handlers are attached to the fields it fills. A single
 * onClick routes every tap by comparing the clicked view with those stored references. Most
 * branches start a screen, play the pop transition and finish this menu. Switch account first asks
 * for confirmation, then resets the stored verification state and member code before opening the
 * OTP phone-number screen.
 */
package com.quaneria.rayatcustomer.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaneria.rayatcustomer.R;
import com.quaneria.rayatcustomer.store.GlobalStore;

public class CustomerHomeMenuActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Menu rows; each registers this activity as its click listener and is recognised in onClick
     * by reference identity, not by view id.
     */
    private LinearLayout mLl_savingsAccount,
            mLl_savingsAccountStatement,
            mLl_investmentAccount,
            mLl_loanStatement,
            mLl_loanEmiStatement,
            mLl_settings;

    private TextView mTv_welcomeMessage,
            mTv_changePassword,
            mTv_switchAccount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_home_menu);


        setViewReferences();
        bindEventHandlers();

        // The name is read once at creation, so a later change in GlobalStore shows only after the
        // menu is recreated. Selecting the view lets a TextView with marquee ellipsizing in the
        // layout scroll a name that does not fit.
        mTv_welcomeMessage.setText("Welcome  " + GlobalStore.GlobalValue.getUserOriginalName());
        mTv_welcomeMessage.setSelected(true);

    }

    /**
     * Method to initialize all the view references
     */
    private void setViewReferences() {
        mLl_savingsAccount = findViewById(R.id.ll_activity_customer_home_menu_savings_account);
        mLl_savingsAccountStatement = findViewById(R.id.ll_activity_customer_home_menu_savings_statement);
        mLl_investmentAccount = findViewById(R.id.ll_activity_customer_home_menu_investment_account);
        mLl_loanStatement = findViewById(R.id.ll_activity_customer_home_menu_loan_statement);
        mLl_loanEmiStatement = findViewById(R.id.ll_activity_customer_home_menu_loan_emi_statement);
        mTv_welcomeMessage = findViewById(R.id.tv_activity_customer_home_menu_welcome_message);
        mLl_settings = findViewById(R.id.ll_activity_customer_home_menu_settings);
        mTv_changePassword = findViewById(R.id.tv_customer_home_menu_activity_change_password);
        mTv_switchAccount = findViewById(R.id.tv_customer_home_menu_activity_switch_account);
    }


    /**
     * Method to bind event handlers
     */
    private void bindEventHandlers() {
        mLl_savingsAccount.setOnClickListener(this);
        mLl_savingsAccountStatement.setOnClickListener(this);
        mLl_investmentAccount.setOnClickListener(this);
        mLl_loanStatement.setOnClickListener(this);
        mLl_loanEmiStatement.setOnClickListener(this);
        mTv_welcomeMessage.setOnClickListener(this);
        mLl_settings.setOnClickListener(this);
        mTv_changePassword.setOnClickListener(this);
        mTv_switchAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each branch relies on the reference filled in setViewReferences; a row left out there
        // would be null and would never match. Calling finish() removes the menu from the back
        // stack, so Back on the opened screen does not land here unless that screen starts the
        // menu again.
        if (view == mLl_savingsAccount) {
            startActivity(new Intent(this, SavingsAccountActivity.class));
            overridePendingTransition(R.anim.popeout, R.anim.popeup);
            finish();
        } else if (view == mLl_savingsAccountStatement) {
            startActivity(new Intent(this, SavingsAccountStatement.class));
            overridePendingTransition(R.anim.popeout, R.anim.popeup);
            finish();
        } else if (view == mLl_investmentAccount) {
            startActivity(new Intent(this, InvestmentAccountCustomerActivity.class));
            overridePendingTransition(R.anim.popeout, R.anim.popeup);
            finish();
        } else if (view == mLl_loanStatement) {
            startActivity(new Intent(this, LoanStatementCustomerActivity.class));
            overridePendingTransition(R.anim.popeout, R.anim.popeup);
            finish();
        } else if (view == mLl_loanEmiStatement) {
            startActivity(new Intent(this, LoanEMIStatementCustomerActivity.class));
            overridePendingTransition(R.anim.popeout, R.anim.popeup);
            finish();
        } else if (view == mLl_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            overridePendingTransition(R.anim.popeout, R.anim.popeup);
            finish();
        } else if (view == mTv_changePassword) {
            startActivity(new Intent(this, ChangePasswordActivity.class));
            finish();
            overridePendingTransition(R.anim.popeout, R.anim.popeup);
        } else if (view == mTv_switchAccount) {
            // Switch account is the one branch that neither starts a screen nor finishes; it waits
            // for the dialog's answer.
            showAlertDialog();
        }
    }


    /**
     * Builds and shows a confirmation dialog. Only the Yes button changes state or navigates; No
     * leaves the menu as it is.
     */
    private void showAlertDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Switch account?");

        alertDialogBuilder.setMessage("Are you sure you want to switch your account?\n\nYou will be redirected to OTP screen, from there you will be able to login with another Member code and password.");

        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // commit() writes synchronously, so the verification flag is stored as FALSE
                // before the OTP screen starts. Both preference files are opened in private mode.
                SharedPreferences.Editor sharedPreferences = getSharedPreferences("MyPREFERENCES", MODE_PRIVATE).edit();
                sharedPreferences.putString("ISVERIFIED", "FALSE");
                sharedPreferences.commit();
                // The member code is overwritten with an empty string rather than removed, so
                // anything reading MEMBERC gets "" instead of a missing value.
                SharedPreferences.Editor memberCodePreference = getSharedPreferences("MEMBERCODE", MODE_PRIVATE).edit();
                memberCodePreference.putString("MEMBERC", "");
                memberCodePreference.commit();
                // The OTP screen is started and the menu finished, so Back from the phone-number
                // entry does not return to the old account's menu.
                startActivity(new Intent(CustomerHomeMenuActivity.this, EnterMobileNumberForOTP.class));
                finish();
                overridePendingTransition(R.anim.popeout, R.anim.popeup);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogBuilder.setCancelable(true);
            }
        });

        alertDialogBuilder.show();
    }

    /**
     * Back only finishes the menu and starts nothing, unlike the account screens, which send Back
     * to another screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
