/*
 * Lets a logged-in customer pick one of their loan codes and see that loan's details. onCreate
 * builds a PopupMenu anchored on the drop-down TextView and fills it from the loan code endpoint,
 * using the user name held in GlobalStore.GlobalValue, which login sets. Picking a code stores it
 * in GlobalStore.selectedLoanCode, requests the loan info for that code and user, and shows the
 * details layout; the first object of the reply fills the text views, with some values kept in the
 * stmt strings. The view button opens the EMI statement screen, which reads the stored code, and
 * finishes this one.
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
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.quaneria.rayatcustomer.R;
import com.quaneria.rayatcustomer.parsers.GetDataParserArray;
import com.quaneria.rayatcustomer.store.GlobalStore;
import com.quaneria.rayatcustomer.util.APILinks;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanStatementCustomerActivity extends AppCompatActivity implements View.OnClickListener {


    //    View Reference
    private Toolbar mToolbar;

    private TextView mTv_toolbarTitle;

    private TextView mTv_loanHolderName;

    private TextView mTv_memberCode;

    private TextView mTv_loanAmt;

    private TextView mTv_loanDate;

    private TextView mTv_loanTerm;

    private TextView mTv_emiMode;

    private TextView mTv_emiAmt;

    /**
     * Container of the loan details; it is made visible when a loan code is picked from the menu.
     */
    private LinearLayout mLl_statementRoot;

    private TextView mTv_emiPayMode;

    private TextView mTv_loanCodeList;

    private Button mBtn_viewLoanEmiStatement;

    //    Popup
    private PopupMenu popupMenuLoanCode;

    //    Data storage
    private String stmtHolderName = "";
    /**
     * These start as empty strings; the ones assigned in getLoanStatement keep the last loan's
     * values until a later reply overwrites them.
     */
    private String stmtGenericCode = "";
    private String stmtLoanReqAmt = "";
    private String stmtLoanCode = "";
    private String stmtLoanDate = "";
    private String stmtLoanTerm = "";
    private String stmtEmiMode = "";
    private String stmtEmiAmt = "";
    private String stmtLoanFeeePayMode = "";
    private String stmtIsApprove = "";
    private String stmtHolderAddress = "";
    private String stmtHolderPh = "";
    private String stmtHolderDob = "";
    private String stmtDateOfEntry = "";
    private String stmtLoanApprovedAmt = "";
    private String stmtEmiPercentage = "";
    private String stmtNetLoanAmt = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_statement_customer_activity);

        setViewReferences();
        bindEventHandlers();

        // Specific to activity

        setSupportActionBar(mToolbar);
        mTv_toolbarTitle.setText("Loan Statement");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The menu has to exist before getLoanCodeMenuOptions runs, since its response listener
        // adds items to it; the drop-down TextView is its anchor.
        popupMenuLoanCode = new PopupMenu(this, mTv_loanCodeList);

        //   loading the user's loan codes into the drop down menu
        getLoanCodeMenuOptions(GlobalStore.GlobalValue.getUserName());


            // The listener is attached once; each pick issues a new loan info request, so choosing
            // codes in turn refreshes the same views.
            popupMenuLoanCode.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem loanCode) {
                    mTv_loanCodeList.setText(loanCode.getTitle());

//                    setting global value of selected loan code
                    GlobalStore.selectedLoanCode = String.valueOf(loanCode.getTitle());

                    // Only the user name is URL-encoded; the loan code goes in as the menu title
                    // reads. The title is used as the code because each item was created from the
                    // code string alone.
                    getLoanStatement(APILinks.CUSTOMER_LOAN_INFO + "loanCode=" + loanCode.getTitle() + "&userName=" + Uri.encode(GlobalStore.GlobalValue.getUserName()));
                    mLl_statementRoot.setVisibility(View.VISIBLE);
                    return true;
                }
            });


    }

    /**
     * Each element of the reply is read as a string and added as a menu item titled with it, in
     * array order. An empty array shows a "No record found" toast, and a null reply does nothing,
     * leaving the menu without items.
     */
    private void getLoanCodeMenuOptions(String userName) {
        String apiLoanCode = APILinks.CUSTOMER_LOAN_CODE + Uri.encode(userName);
        new GetDataParserArray(LoanStatementCustomerActivity.this, apiLoanCode, true, new GetDataParserArray.OnGetResponseListener() {
            @Override
            public void onGetResponse(JSONArray response) {
                String loanCodeResponse;
                if (response != null) {
                    try {
                        if (response.length() > 0) {
                            for (int i = 0; i < response.length(); i++) {
                                // If one element throws, the loop stops and the items added before
                                // it stay in the menu.
                                loanCodeResponse = response.getString(i);
                                popupMenuLoanCode.getMenu().add(loanCodeResponse);

                            }
                        } else {
                            Toast.makeText(LoanStatementCustomerActivity.this, "No record found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Only the first object of the reply is used. Fields are read in the order below, and a
     * JSONException on a missing key stops the rest: views set before that key show the new loan,
     * later ones keep what the previous pick put there. For example, a reply lacking LoanTerm
     * still updates the member code, name and date, but not term, EMI mode or amounts.
     */
    private void getLoanStatement(String apiLoanStatement) {
        new GetDataParserArray(LoanStatementCustomerActivity.this, apiLoanStatement, true, new GetDataParserArray.OnGetResponseListener() {
            @Override
            public void onGetResponse(JSONArray response) {
                JSONObject jsonObject;
                // A null or empty reply changes nothing, so the views keep the previous loan's
                // values or their layout defaults.
                if (response != null && response.length() > 0) {
                    try {
                        jsonObject = response.getJSONObject(0); // this is for use of all other response

                        stmtLoanCode = jsonObject.getString("LoanCode");
                        mTv_memberCode.setText(jsonObject.getString("GenericCode"));
                        mTv_loanHolderName.setText(jsonObject.getString("HolderName"));

                        stmtHolderAddress = jsonObject.getString("HolderAddress");
                        stmtHolderPh = jsonObject.getString("HolderPhoneNo");
                        stmtHolderDob = jsonObject.getString("HolderDOB");

                        //                  formatting date from yyyyMMdd to dd-MM-yyyy

                        String loanDt = jsonObject.getString("LoanDate");

                        Date loanDate = null;
                        try {
                            // LoanDate in yyyyMMdd form is shown as dd-MM-yyyy, so the order of
                            // day, month and year is reversed with dashes added. Any other form is
                            // shown as it came.
                            loanDate = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(loanDt);


                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String formattedLoanDate = loanDate == null ? loanDt : new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(loanDate);

                        mTv_loanDate.setText(formattedLoanDate);

                        // all the other fields

                        stmtDateOfEntry = jsonObject.getString("DateOfEntry");
                        mTv_loanTerm.setText(jsonObject.getString("LoanTerm"));
                        mTv_emiMode.setText(jsonObject.getString("EMIMode"));
                        mTv_loanAmt.setText(jsonObject.getString("LoanRequestAmount"));
                        stmtLoanApprovedAmt = jsonObject.getString("LoanApproveAmount");
                        stmtEmiPercentage = jsonObject.getString("EMIPercentage");
                        mTv_emiAmt.setText(jsonObject.getString("EMIAmount"));
                        stmtNetLoanAmt = jsonObject.getString("NetLoanAmount");
                        mTv_emiPayMode.setText(jsonObject.getString("LoanFeePayMode"));
                        stmtIsApprove = jsonObject.getString("IsApprove");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up and Back both start the home menu screen and finish this one, so this screen
                // is not left on the back stack.
                startActivity(new Intent(LoanStatementCustomerActivity.this, CustomerHomeMenuActivity.class));
                finish();
                overridePendingTransition(R.anim.popeout, R.anim.popeup);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run before bindEventHandlers and before the PopupMenu is built in onCreate, since both
     * use the views found here.
     */
    private void setViewReferences() {
        mToolbar = findViewById(R.id.custom_toolbar);
        mTv_toolbarTitle = findViewById(R.id.toolbar_title);
        mTv_loanHolderName = findViewById(R.id.tv_loan_statement_customer_activity_holder_name);
        mTv_memberCode = findViewById(R.id.tv_loan_statement_customer_activity_member_code);
        mTv_loanAmt = findViewById(R.id.tv_loan_statement_customer_activity_loan_amount);
        mTv_loanDate = findViewById(R.id.tv_loan_statement_customer_activity_loan_date);
        mTv_loanTerm = findViewById(R.id.tv_loan_statement_customer_activity_loan_term);
        mTv_emiMode = findViewById(R.id.tv_loan_statement_customer_activity_emi_mode);
        mTv_emiAmt = findViewById(R.id.tv_loan_statement_customer_activity_emi_amnt);
        mTv_emiPayMode = findViewById(R.id.tv_loan_statement_customer_activity_pay_mode);
        mLl_statementRoot = findViewById(R.id.ll_loan_statement_customer_activity_root);
        mTv_loanCodeList = findViewById(R.id.tv_activity_customer_loan_statement_dropdown);
        mBtn_viewLoanEmiStatement = findViewById(R.id.btn_activity_customer_loan_statement_view_statement);

    }

    private void bindEventHandlers() {
        mTv_loanCodeList.setOnClickListener(this);
        mBtn_viewLoanEmiStatement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mTv_loanCodeList) {
            // The menu shows whatever items have been added so far; if the loan code reply has not
            // arrived or held no codes, it has nothing to show.
            popupMenuLoanCode.show();
        } else if (v == mBtn_viewLoanEmiStatement) {
            // The button works even before a code is picked, in which case the EMI screen uses
            // whatever selectedLoanCode already holds. Finishing here means returning from the EMI
            // screen creates a new instance, which reloads the codes and needs a code picked
            // again.
            startActivity(new Intent(LoanStatementCustomerActivity.this, LoanEMIStatementCustomerActivity.class));
            finish();
            overridePendingTransition(R.anim.popeout, R.anim.popeup);
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(LoanStatementCustomerActivity.this, CustomerHomeMenuActivity.class));
        finish();
        overridePendingTransition(R.anim.popeout, R.anim.popeup);
    }


}
