/*
 * Lets a customer look up a recipient savings account by its code and transfer money to it from
 * the current savings account held in TempData. The View button fetches the recipient's details
 * through GetDataParserArray and reveals them in the bottom panel. The Transfer button validates
 * the inputs, checks the balance margin and the amount limit, and after a three-second delay runs
 * a stored procedure over a direct SQL connection inside an AsyncTask. The procedure's output
 * error code decides the outcome: a positive code is shown as a number, and zero or less clears
 * the form and reports success. Up and Back both lead to SavingsAccountActivity.
 */
package com.quaneria.rayatcustomer.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaneria.rayatcustomer.R;
import com.quaneria.rayatcustomer.bean.ErrorData;
import com.quaneria.rayatcustomer.bl.DialogUtils;
import com.quaneria.rayatcustomer.mssql.SqlManager;
import com.quaneria.rayatcustomer.parsers.GetDataParserArray;
import com.quaneria.rayatcustomer.store.GlobalStore;
import com.quaneria.rayatcustomer.util.APILinks;
import com.quaneria.rayatcustomer.util.TempData;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerSavingsFundTransferActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private TextView mTv_toolbarTitle,
            mTv_recipientName,
            mTv_recipientPhone;

    private Button mBtn_view,
            mBtn_transfer;

    private EditText mEt_recipientAccountCode,
            mEt_remarks,
            mEt_amount;

    /**
     * Panel holding the recipient's name and number. It is made visible after a successful lookup
     * and hidden when the code matches nothing.
     */
    private LinearLayout mLl_bottomRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_savings_fund_transfer);

        setViewReferences();
        setupToolbar();
        bindEventHandlers();
    }

    private void setViewReferences() {
        mToolbar = findViewById(R.id.custom_toolbar);
        mTv_toolbarTitle = findViewById(R.id.toolbar_title);
        mEt_recipientAccountCode = findViewById(R.id.et_activity_customer_savings_account_fund_transfer_enter_recipient_account_code);
        mBtn_view = findViewById(R.id.btn_activity_customer_savings_account_fund_transfer_view);
        mTv_recipientName = findViewById(R.id.tv_activity_customer_savings_fund_transfer_recipient_name);
        mTv_recipientPhone = findViewById(R.id.tv_activity_customer_savings_fund_transfer_recipient_number);
        mEt_remarks = findViewById(R.id.et_activity_customer_savings_fund_transfer_remarks);
        mEt_amount = findViewById(R.id.et_activity_customer_savings_fund_transfer_enter_amount);
        mBtn_transfer = findViewById(R.id.btn_activity_customer_savings_fund_transfer_transfer);
        mLl_bottomRoot = findViewById(R.id.ll_info_bottom_root);
    }

    /**
     * Method to setup the custom tool bar
     **/
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); //show back button
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mTv_toolbarTitle.setText("Fund transfer");
    }

    private void bindEventHandlers() {
        mBtn_view.setOnClickListener(this);
        mBtn_transfer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mBtn_view) {
            // Blank or all-space input is rejected, but the untrimmed text is sent, so surrounding
            // spaces become part of the request URL.
            if (mEt_recipientAccountCode.getText().toString().trim().length() > 0) {
                getSavingsAccountInfo(mEt_recipientAccountCode.getText().toString());
            } else {
                mEt_recipientAccountCode.setError("Enter account code");
                mEt_recipientAccountCode.requestFocus();
            }
        } else if (view == mBtn_transfer) {
            // An empty TempData code means the sender's account was never loaded. The transfer is
            // refused before any field is validated.
            if (!TempData.CURRENT_SAVINGS_ACCOUNT_CODE.equals("")) {
                if (mEt_recipientAccountCode.getText().toString().trim().length() > 0) {
                    if (mEt_amount.getText().toString().trim().length() > 0) {

                        double enteredAmount;
                        try {
                            // Input such as "12a" fails here and is reported on the amount field,
                            // the same way an empty field is.
                            enteredAmount = Double.parseDouble(mEt_amount.getText().toString());
                        } catch (NumberFormatException e) {
                            mEt_amount.setError("Enter amount");
                            mEt_amount.requestFocus();
                            return;
                        }
                        // The balance must exceed the amount plus 500. With a balance of 10500, an
                        // amount of 10000 is refused because 10500 is not greater than 10500,
                        // while 9999 passes.
                        if (TempData.CURRENT_ACCOUNT_BALANCE > enteredAmount+500) {

                            // The upper limit of 10000 is inclusive. The text is parsed again, and
                            // because the first parse succeeded this one cannot throw.
                            if (Double.parseDouble(mEt_amount.getText().toString()) <= 10000) {
                                // The progress dialog appears at once and stays through the delay
                                // and the database call; onPostExecute dismisses it.
                                final ProgressDialog dialog = DialogUtils.showProgressDialog(this, "Please wait...");

                                // The Runnable runs on the main thread after 3000 ms. The fields
                                // are read only then, so any edits made during the wait are what
                                // get sent.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The fields are read here; the database call runs off the
                                        // main thread, and its result, null when it threw, comes back.
                                        final String accountCodeTo = mEt_recipientAccountCode.getText().toString(),
                                                remarks = mEt_remarks.getText().toString(),
                                                amount = mEt_amount.getText().toString();
                                        new AsyncTask<Void, Void, ErrorData>() {
                                            @Override
                                            protected ErrorData doInBackground(Void... voids) {
                                                try {
                                                    // The remarks are prefixed with "App - " and the
                                                    // user name comes from GlobalStore. Anything thrown,
                                                    // for example by parsing, turns into a null result.
                                                    return sendSavingsTransactionToServer(TempData.CURRENT_SAVINGS_ACCOUNT_CODE,
                                                            accountCodeTo,
                                                            "App - "+remarks,
                                                            Double.parseDouble(amount),
                                                            GlobalStore.GlobalValue.getUserName());
                                                } catch (Exception ex) {
                                                    return null;
                                                }
                                            }

                                            @Override
                                            protected void onPostExecute(ErrorData data) {
                                                // A null result occurs only when doInBackground
                                                // threw. Connection failures and SQL errors come
                                                // back as codes 2 and 1 from
                                                // sendSavingsTransactionToServer, so they reach the
                                                // next branch as numbers.
                                                if (data == null) {
                                                    Toast.makeText(getApplicationContext(), "Error Occurred", Toast.LENGTH_SHORT).show();
                                                } else if (data.getErrorCode() > 0) {
                                                    Toast.makeText(CustomerSavingsFundTransferActivity.this, "" + data.getErrorCode(), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    mEt_recipientAccountCode.setText("");
                                                    mEt_amount.setText("");
                                                    mEt_remarks.setText("");
                                                    mTv_recipientName.setText("");
                                                    mTv_recipientPhone.setText("");
                                                    Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_LONG).show();
                                                }
                                                // The dialog is dismissed on all three paths.
                                                dialog.dismiss();
                                            }
                                        }.execute();
                                    }
                                }, 3000L);
                            } else {
                                Toast.makeText(this, "Currently the transaction limit is Rs. 10000", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(this, "You don't have enough balance in your savings account", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        mEt_amount.setError("Enter amount");
                        mEt_amount.requestFocus();
                    }
                } else {
                    mEt_recipientAccountCode.setError("Enter account code");
                    mEt_recipientAccountCode.requestFocus();
                }
            } else {
                Toast.makeText(this, "Your savings acc. code not found, please close the app and try again", Toast.LENGTH_LONG).show();
            }

        }
    }


    private ErrorData sendSavingsTransactionToServer(String accountCodeFrom, String accountCodeTo, String remarks, double amount, String userName) {
        SqlManager sqlManager = new SqlManager();
        Connection conn = sqlManager.getSQLConnection();
        ErrorData data = new ErrorData();
        try {
            if (conn != null) {
                // The six placeholders match the five named inputs set below plus the @IsError
                // output parameter.
                CallableStatement callableStatement = conn.prepareCall("{call ADROID_InsertAccountToAccountTransaction(?,?,?,?,?,?)}");
                callableStatement.setString("@WithdrawlAccountCode", accountCodeFrom);
                callableStatement.setString("@DepositeAccountCode", accountCodeTo);
                callableStatement.setString("@Remarks", remarks);
                callableStatement.setDouble("@Amount", amount);
                callableStatement.setString("@UserName", userName);

                // The output parameter must be registered before execution, and its value can be
                // read only after executeUpdate returns.
                callableStatement.registerOutParameter("@IsError", Types.INTEGER);
                callableStatement.executeUpdate();
                data.setErrorCode(callableStatement.getInt("@IsError"));
            } else {
                // No server call is attempted here. Code 2 and a message let the caller tell this
                // case apart from an exception.
                data.setErrorCode(2);
                data.setErrorString("Connection failed");
            }
        } catch (Exception ex) {
            // Any exception, including one from executing the procedure, maps to code 1, and its
            // toString() is kept as the error string.
            data.setErrorCode(1);
            data.setErrorString(ex.toString());
        } finally {
            try {
                if (conn != null) {
                    conn.close(); // closes the statement too
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Appends the code to the lookup URL and fills the recipient panel from the first element of
     * the returned JSON array; any further elements are ignored.
     */
    private void getSavingsAccountInfo(String accountCode) {
        new GetDataParserArray(this, APILinks.GET_SAVINGS_DETAILS_BY_ACCOUNT_CODE + accountCode, true, new GetDataParserArray.OnGetResponseListener() {
            @Override
            public void onGetResponse(JSONArray response) {
                // A null response leaves the panel and texts unchanged and shows no message.
                if (response != null) {
                    if (response.length() > 0) {
                        try {
                            JSONObject object = response.getJSONObject(0);
                            // The member code field is written into the view held as
                            // mTv_recipientPhone.
                            mTv_recipientPhone.setText(object.getString("FirstApplicantMemberCode"));
                            mTv_recipientName.setText(object.getString("FirstApplicantName"));
                            mLl_bottomRoot.setVisibility(View.VISIBLE);
                        } catch (JSONException jse) {
                            jse.printStackTrace();
                        }
                    } else {
                        // An empty array hides the panel but leaves the previously shown name and
                        // number in their views.
                        mLl_bottomRoot.setVisibility(View.GONE);
                        Toast.makeText(CustomerSavingsFundTransferActivity.this, "Account code not found", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up arrow enabled in setupToolbar arrives as android.R.id.home and is answered by
        // opening the savings screen and finishing this one.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, SavingsAccountActivity.class));
            finish();
            overridePendingTransition(R.anim.popeout, R.anim.popeup);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, SavingsAccountActivity.class));
        finish();
        overridePendingTransition(R.anim.popeout, R.anim.popeup);
    }
}
