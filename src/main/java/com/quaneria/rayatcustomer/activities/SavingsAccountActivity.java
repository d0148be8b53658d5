/*
 * Shows a customer's savings account. The account codes for the logged-in user are loaded into a
 * popup menu. Picking a code, or searching a typed one, fetches that account's details and reveals
 * the info and options panels. The selected code and balance are written to static holders in
 * TempData and MyData for use by other screens. Several options only show a "Coming soon.." toast,
 * while the statement and fund-transfer options open new screens and finish this one. Back and the
 * up arrow lead to CustomerHomeMenuActivity.
 */
package com.quaneria.rayatcustomer.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.quaneria.rayatcustomer.R;
import com.quaneria.rayatcustomer.parsers.GetDataParserArray;
import com.quaneria.rayatcustomer.parsers.GetDataParserObject;
import com.quaneria.rayatcustomer.store.GlobalStore;
import com.quaneria.rayatcustomer.util.APILinks;
import com.quaneria.rayatcustomer.util.MyData;
import com.quaneria.rayatcustomer.util.MyDialogs;
import com.quaneria.rayatcustomer.util.TempData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavingsAccountActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag used when parsing the account details fails.
     */
    private static final String SAVINGS_ACCOUNT_ACTIVITY = "SavingsAccountActivity";
    private Toolbar mToolbar;
    private TextView mTv_toolbar;
    private TextView mTv_mobileRecharge;
    private TextView mTv_electricityBill;
    private TextView mTv_rtgs;
    private TextView mTv_neft;
    private TextView mTv_dth;
    private TextView mTv_memberCode;
    private TextView mTv_savingsBalance;
    private TextView mTv_openingDate;
    private EditText mEt_searchAccountNumber;
    private Button mBtn_searchButton;
    private TextView mTv_memberName;
    private LinearLayout mLl_savingsAccountInfoRoot;
    private LinearLayout mLl_otherOptionsRoot;
    private TextView mTv_selectAccount;
    private PopupMenu popupMenuAccountNumber;
    private Button mBtn_viewStatement;
    private LinearLayout mLl_fundTransfer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_savings_account);

        setViewReferences();
        bindEventHandlers();
        setSupportActionBar(mToolbar);
        mTv_toolbar.setText("Savings Account");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // savings account number menu
        popupMenuAccountNumber = new PopupMenu(this, mTv_selectAccount);
        // The menu must exist before this request, because its callback adds items to it. Items
        // are appended, so calling this again would add duplicate titles.
        getMenuOptions(GlobalStore.GlobalValue.getUserName());
        popupMenuAccountNumber.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mTv_selectAccount.setText(item.getTitle());

                // The code is stored as soon as it is chosen, before the details request returns,
                // so it is set even if the account later proves invalid; the success branch of
                // getSavingsAccountInfo stores it again.
                TempData.CURRENT_SAVINGS_ACCOUNT_CODE = (String) item.getTitle();
                getSavingsAccountInfo((String) item.getTitle(), GlobalStore.GlobalValue.getUserName());

                return true;
            }
        });

    }

    /**
     * Requests the account list by appending userName, URI-encoded, to the URL. Each array
     * element becomes one menu title. An empty array shows a toast, and a null response changes
     * nothing.
     */
    private void getMenuOptions(String userName) {
        new GetDataParserArray(this, APILinks.CUSTOMER_SAVINGS_ACCOUNT_LIST + Uri.encode(userName),
                true, new GetDataParserArray.OnGetResponseListener() {

            @Override
            public void onGetResponse(JSONArray responseJsonArray) {
                if (responseJsonArray != null) {

                    try {

                        if (responseJsonArray.length() > 0) {
                            for (int i = 0; i < responseJsonArray.length(); i++) {
                                popupMenuAccountNumber.getMenu().add(responseJsonArray.getString(i));
                            }
                        } else {
                            Toast.makeText(SavingsAccountActivity.this, "No savings account found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The query is built by appending "L=" with the account code and "&U=" with the user name,
     * both URI-encoded. For example, code "SB 01" and user "ab" give "L=SB%2001&U=ab". A null
     * response leaves the screen unchanged.
     */
    private void getSavingsAccountInfo(String accountCode, String userName) {

        new GetDataParserObject(this, APILinks.CUSTOMER_SAVINGS_ACCOUNT_INFO + "L=" + Uri.encode(accountCode) + "&U=" + Uri.encode(userName),
                true, new GetDataParserObject.OnGetResponseListner() {
            @Override
            public void onGetResponse(JSONObject responseJsonObject) {

                if (responseJsonObject != null) {

                    try {

                        // An empty FirstApplicantMemberCode is treated as an invalid account: both
                        // panels are hidden and a warning dialog is shown instead of details.
                        if (!responseJsonObject.getString("FirstApplicantMemberCode").equals("")) {

                            // account type
                            responseJsonObject.getString("AccountAccessType");
                            mTv_openingDate.setText("Account opening date - " + responseJsonObject.getString("AccountOpeningDate"));
                            mTv_savingsBalance.setText("Rs." + responseJsonObject.getString("CurrantBalance"));
                            // Double.parseDouble throws on a non-numeric balance. The broad catch
                            // below handles it, but by then the date and balance text are already
                            // set while the panels keep their earlier visibility.
                            TempData.CURRENT_ACCOUNT_BALANCE = Double.parseDouble(responseJsonObject.getString("CurrantBalance"));
                            mTv_memberName.setText(responseJsonObject.getString("FirstApplicantName"));

                            // setting the current account number in mydata
                            MyData.savingsAccountNumber = accountCode;
                            TempData.CURRENT_SAVINGS_ACCOUNT_CODE = accountCode;


                            // Both panels stay in their layout-defined state until a valid account
                            // is loaded here.
                            mLl_savingsAccountInfoRoot.setVisibility(View.VISIBLE);
                            mLl_otherOptionsRoot.setVisibility(View.VISIBLE);
                        } else {
                            mLl_savingsAccountInfoRoot.setVisibility(View.GONE);
                            mLl_otherOptionsRoot.setVisibility(View.GONE);
                            new MyDialogs(SavingsAccountActivity.this).myDialog("Warning!", "Invalid account number.");
                        }

                    } catch (Exception e) {
                        // Catches JSONException for missing keys as well as number parsing errors;
                        // it only logs, so the UI may be left partly updated.
                        Log.d(SAVINGS_ACCOUNT_ACTIVITY, e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            case android.R.id.home:
                // The up arrow returns to the home menu with NEW_TASK and CLEAR_TOP, so an
                // existing home instance is reused and the activities above it are cleared.
                Intent intent = new Intent(this, CustomerHomeMenuActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.popeout, R.anim.popeup);
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }


    private void setViewReferences() {

        mToolbar = findViewById(R.id.custom_toolbar);
        mTv_toolbar = findViewById(R.id.toolbar_title);
        mTv_mobileRecharge = findViewById(R.id.tv_fragment_savings_account_balance_mobile_recharge);
        mTv_electricityBill = findViewById(R.id.tv_fragment_savings_account_balance_electricity_bill);
        mTv_rtgs = findViewById(R.id.tv_fragment_savings_account_balance_rtgs);
        mTv_neft = findViewById(R.id.tv_fragment_savings_account_balance_neft);
        mTv_dth = findViewById(R.id.tv_fragment_savings_account_balance_dth);
        mTv_memberCode = findViewById(R.id.tv_activity_customer_savings_account_member_code);
        mTv_savingsBalance = findViewById(R.id.tv_activity_customer_savings_account_current_balance);
        mTv_openingDate = findViewById(R.id.tv_activity_customer_savings_account_opening_date);
        mEt_searchAccountNumber = findViewById(R.id.et_activity_customer_savings_account_search);
        mBtn_searchButton = findViewById(R.id.btn_activity_customer_savings_account_search);
        mTv_memberName = findViewById(R.id.tv_activity_customer_savings_account_member_name);
        mLl_savingsAccountInfoRoot = findViewById(R.id.ll_activity__customer_savings_account_account_info_root);
        mLl_otherOptionsRoot = findViewById(R.id.ll_activity_customer_savings_account_other_options_root);
        mTv_selectAccount = findViewById(R.id.tv_activity_customer_savings_account_select_account_dropdown);
        mBtn_viewStatement = findViewById(R.id.btn_activity_customer_savings_account_view_statement);
        mLl_fundTransfer = findViewById(R.id.ll_activity_customer_savings_account_fund_transfer);
    }

    private void bindEventHandlers() {

        mTv_mobileRecharge.setOnClickListener(this);
        mTv_electricityBill.setOnClickListener(this);
        mTv_rtgs.setOnClickListener(this);
        mTv_neft.setOnClickListener(this);
        mTv_dth.setOnClickListener(this);
        mBtn_searchButton.setOnClickListener(this);
        mTv_selectAccount.setOnClickListener(this);
        mBtn_viewStatement.setOnClickListener(this);
        mLl_fundTransfer.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // One listener serves every clickable view, so the source is found by comparing
        // references.
        if (v == mTv_mobileRecharge) {
            Toast.makeText(this, "Coming soon..", Toast.LENGTH_SHORT).show();
        } else if (v == mTv_electricityBill) {
            Toast.makeText(this, "Coming soon..", Toast.LENGTH_SHORT).show();
        } else if (v == mTv_rtgs) {
            Toast.makeText(this, "Coming soon..", Toast.LENGTH_SHORT).show();
        } else if (v == mTv_neft) {
            Toast.makeText(this, "Coming soon..", Toast.LENGTH_SHORT).show();
        } else if (v == mBtn_searchButton) {
            // Blank or whitespace-only input gets a field error instead of a request. Non-blank
            // input is sent untrimmed: " 123 " passes the check and is encoded with its spaces.
            if (mEt_searchAccountNumber.getText().toString().trim().length() > 0) {
                getSavingsAccountInfo(mEt_searchAccountNumber.getText().toString(), GlobalStore.GlobalValue.getUserName());
            } else {
                mEt_searchAccountNumber.setError("Enter account number");
                mEt_searchAccountNumber.requestFocus();
            }
        } else if (v == mTv_selectAccount) {
            popupMenuAccountNumber.show();
        } else if (v == mBtn_viewStatement) {
            // This activity is finished after starting the statement screen, so it is not left
            // underneath it.
            startActivity(new Intent(this, SavingsAccountStatement.class));
            overridePendingTransition(R.anim.popeout, R.anim.popeup);
            finish();
        } else if (v == mTv_dth) {
            Toast.makeText(this, "Coming soon..", Toast.LENGTH_SHORT).show();
        } else if (v == mLl_fundTransfer) {
            // Like the statement branch, this opens the fund-transfer screen and finishes this
            // one. Here finish comes before the animation override, and the override still applies
            // to the transition.
            startActivity(new Intent(this, CustomerSavingsFundTransferActivity.class));
            finish();
            overridePendingTransition(R.anim.popeout, R.anim.popeup);
        }

    }

    @Override
    public void onBackPressed() {
        // Unlike the up arrow, back starts the home menu without CLEAR_TOP or NEW_TASK, then
        // finishes this screen.
        startActivity(new Intent(this, CustomerHomeMenuActivity.class));
        finish();
        overridePendingTransition(R.anim.popeout, R.anim.popeup);
    }
}
