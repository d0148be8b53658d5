/*
 * Shows the EMI rows of one loan as a vertical list. onCreate sets up the toolbar and the list,
 * then requests the statement for the code held in GlobalStore.selectedLoanCode, which the loan
 * statement screen sets when a code is picked from its menu. Each element of the JSON reply
 * becomes one SetGetLoanEmiStatement with its two yyyyMMdd dates turned into dd-MM-yyyy, and the
 * filled list is handed to AdapterLoanEmiStatement. Back and Up both rebuild the loan statement
 * screen, because that screen finishes itself when it opens this one.
 */
package com.quaneria.rayatcustomer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.quaneria.rayatcustomer.R;
import com.quaneria.rayatcustomer.adapters.AdapterLoanEmiStatement;
import com.quaneria.rayatcustomer.parsers.GetDataParserArray;
import com.quaneria.rayatcustomer.pojo.SetGetLoanEmiStatement;
import com.quaneria.rayatcustomer.store.GlobalStore;
import com.quaneria.rayatcustomer.util.APILinks;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanEMIStatementCustomerActivity extends AppCompatActivity implements View.OnClickListener {


    //  View Reference
    private Toolbar mToolbar;
    private TextView mTv_toolbar;
    private RecyclerView mRv_loanEmiStatement;
    // Properties
    private TextView mTv_loanCode;
    private TextView mTv_loanHolderName;
    private TextView mTv_loanAmount;
    private TextView mTv_loanDate;
    private TextView mTv_loanTerm;
    private TextView mTv_emiMode;
    private TextView mTv_emiAmount;

    //    Data Store
    private ArrayList<SetGetLoanEmiStatement> arrayList;
    /**
     * Holds the row being built; a new instance is made for each array element, so every list
     * entry is a distinct object.
     */
    private SetGetLoanEmiStatement setGetLoanEmiStatement;

    //  Adapter
    private AdapterLoanEmiStatement adapterLoanEmiStatement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_emi_statement_customer);

        setViewReferences();
        bindEventHandlers();

//      Specific to Activity

        setSupportActionBar(mToolbar);
        mTv_toolbar.setText("Loan EMI Statement");
        if (getSupportActionBar() != null) {
            // The action bar's own title is hidden so only the custom toolbar TextView shows a
            // title, and Up is enabled so the home item reaches onOptionsItemSelected.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

//      StartingPoint

        arrayList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRv_loanEmiStatement.setLayoutManager(layoutManager);

        // The loan code is appended to the endpoint string as it stands, so this request depends
        // on selectedLoanCode having been set by the loan statement screen before this activity
        // starts.
        getEmiStatement(APILinks.CUSTOMER_LOAN_EMI_STATEMENT + GlobalStore.selectedLoanCode);


    }

    private void getEmiStatement(String apiEmiStatementLink) {
        new GetDataParserArray(LoanEMIStatementCustomerActivity.this, apiEmiStatementLink, true, new GetDataParserArray.OnGetResponseListener() {
            @Override
            public void onGetResponse(JSONArray response) {
                JSONObject jsonObject;
                // A null or empty reply skips the loop but still reaches the adapter step below,
                // so the list is shown empty.
                if (response != null && response.length() > 0) {
                    for (int i = 0; i < response.length(); i++) {
                        setGetLoanEmiStatement = new SetGetLoanEmiStatement();
                        // The try covers the whole row: a missing key or wrong type throws
                        // JSONException before arrayList.add, so only that row is dropped and the
                        // loop goes on. For example, three rows where the second lacks Remarks
                        // give a list of two.
                        try {
                            jsonObject = response.getJSONObject(i);
                            // getInt accepts a JSON number or a numeric string; the value is
                            // turned back into a string for display.
                            setGetLoanEmiStatement.setEmiNo(String.valueOf(jsonObject.getInt("EMINo")));

//parsing the yyyyMMdd dates from the response

                            String paymentDt = String.valueOf(jsonObject.getInt("PaymentDate"));
                            String emiDueDt = String.valueOf(jsonObject.getInt("EMIDueDate"));
                            // Both parses share one try, so if the due date fails to parse, the
                            // payment date is not parsed either. A date left unparsed, such as the
                            // 0 of an unpaid EMI, is shown as it came.
                            Date paymentDate = null, emiDueDate = null;
                            try {
                                emiDueDate = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(emiDueDt);

                                paymentDate = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(paymentDt);


                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
//changing the dates to dd-MM-yyyy strings

                            String formatedEmiDt = emiDueDate == null ? emiDueDt : new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(emiDueDate);
                            setGetLoanEmiStatement.setEmiDueDate(formatedEmiDt);

                            String formattedPaymentDt = paymentDate == null ? paymentDt : new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(paymentDate);
                            setGetLoanEmiStatement.setEmiPaymentDate(formattedPaymentDt);

                            // Amounts are shown as the server sends them, paise included. Keys are
                            // matched exactly as written here.
                            setGetLoanEmiStatement.setActualEmiAmnt(jsonObject.getString("ActualEMIAmount"));

                            setGetLoanEmiStatement.setCurrentBalance(jsonObject.getString("CurrantBalance"));

                            setGetLoanEmiStatement.setLateFine(jsonObject.getString("LateFine"));

                            setGetLoanEmiStatement.setPayMode(jsonObject.getString("PayMode"));

                            setGetLoanEmiStatement.setRemarks(jsonObject.getString("Remarks"));

                            arrayList.add(setGetLoanEmiStatement);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                // A new adapter is built over the same list for each reply, replacing any adapter
                // set earlier.
                adapterLoanEmiStatement = new AdapterLoanEmiStatement(LoanEMIStatementCustomerActivity.this, arrayList);
                mRv_loanEmiStatement.setAdapter(adapterLoanEmiStatement);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The loan statement screen finished itself when it opened this one, so it is
                // started afresh rather than returned to; this activity then finishes and the pop
                // animations play.
                startActivity(new Intent(LoanEMIStatementCustomerActivity.this, LoanStatementCustomerActivity.class));
                finish();
                overridePendingTransition(R.anim.popeout, R.anim.popeup);
                return true;

        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onClick(View v) {

    }


    private void setViewReferences() {
        // onCreate calls this before it touches the toolbar, title or list, since all three are
        // null until found here.
        mToolbar = findViewById(R.id.custom_toolbar);
        mTv_toolbar = findViewById(R.id.toolbar_title);
        mRv_loanEmiStatement = findViewById(R.id.rv_activity_loan_emi_statement_customer);
    }

    @Override
    public void onBackPressed() {
        // Same navigation as the Up item; the default back handling is not called, so this screen
        // never simply pops back.
        startActivity(new Intent(LoanEMIStatementCustomerActivity.this, LoanStatementCustomerActivity.class));
        finish();
        overridePendingTransition(R.anim.popeout, R.anim.popeup);
    }

    private void bindEventHandlers() {

    }
}
