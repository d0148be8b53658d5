/*
 * Shows a savings account's transactions in a list. On start it loads the statement for
 * MyData.savingsAccountNumber when that value is non-empty, and a popup anchored to the dropdown
 * text view lets the user load another account. Every load goes through
 * getSavingsAccountStatement, whose callback turns each JSON row into a SetGetSavingsStatement,
 * appends it to the shared mArrayList and attaches a fresh adapter. The menu handler clears that
 * list before each new load. Back and Up both return to SavingsAccountActivity and finish this
 * screen.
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
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.quaneria.rayatcustomer.R;
import com.quaneria.rayatcustomer.adapters.AdapterSavingsAccountStatement;
import com.quaneria.rayatcustomer.parsers.GetDataParserArray;
import com.quaneria.rayatcustomer.pojo.SetGetSavingsStatement;
import com.quaneria.rayatcustomer.util.APILinks;
import com.quaneria.rayatcustomer.util.MyData;
import com.quaneria.rayatcustomer.util.MyDialogs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavingsAccountStatement extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private TextView mTv_toolbarTitle;
    private RecyclerView mRv_savingsAccountStatement;
    private TextView mTv_accountDropdown;
    private LinearLayout mLl_recyclerViewHeader;

    /**
     * Shared row store, filled by the response callback and passed by reference to each new
     * adapter; it must exist before any request is started.
     */
    private ArrayList<SetGetSavingsStatement> mArrayList;
    private AdapterSavingsAccountStatement adapterSavingsAccountStatement;
    /**
     * Holds the row being built; a new instance is made per JSON object, so each entry added to
     * the list is a distinct object.
     */
    private SetGetSavingsStatement setGetSavingsStatement;
    private PopupMenu popupMenuAccountNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savings_account_statement);

        // View references must be assigned before handlers are bound and before the toolbar is
        // set, as both read those fields.
        setViewReferences();
        bindEventHandlers();

        setSupportActionBar(mToolbar);
        mTv_toolbarTitle.setText("Savings Account Statement");
        if (getSupportActionBar() != null) {
            // The default title is hidden because the text is shown in the toolbar's own TextView
            // instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }

        // The list and layout manager are prepared before the first request so the callback always
        // has a list to append to.
        mArrayList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRv_savingsAccountStatement.setLayoutManager(layoutManager);

        // An empty stored number skips the initial load; the header and list then stay as the
        // layout defines them until a menu item is picked.
        if (!MyData.savingsAccountNumber.equals("")){
            getSavingsAccountStatement(MyData.savingsAccountNumber);
        }

        // The popup is anchored to the dropdown text and holds two fixed titles, each used
        // directly as an account number.
        popupMenuAccountNumber = new PopupMenu(this, mTv_accountDropdown);
        popupMenuAccountNumber.getMenu().add("19020100001");
        popupMenuAccountNumber.getMenu().add("23113100002");

        popupMenuAccountNumber.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // Clearing first drops the previous account's rows, so the callback fills the list
                // with only the newly chosen account's rows.
                if (mArrayList != null){
                    mArrayList.clear();
                }

                getSavingsAccountStatement((String) menuItem.getTitle());
                return true;
            }
        });

    }

    /**
     * Builds the URL by appending the account number to APILinks.CUSTOMER_SAVINGS_STATEMENT and
     * hands a callback that receives the parsed JSON array, or null.
     */
    private void getSavingsAccountStatement(String accountNumber){
        new GetDataParserArray(this, APILinks.CUSTOMER_SAVINGS_STATEMENT+accountNumber, true, new GetDataParserArray.OnGetResponseListener() {
            @Override
            public void onGetResponse(JSONArray jsonArray) {

                // A null array leaves the screen unchanged and shows no message.
                if (jsonArray != null){

                    try {

                        // An empty array is treated as an invalid account: a warning dialog
                        // appears and the header and list are hidden. Otherwise, for example,
                        // three objects add three rows and the header and list become visible.
                        if (jsonArray.length() > 0){

                            for (int i = 0; i < jsonArray.length(); i++) {

                                setGetSavingsStatement = new SetGetSavingsStatement();

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                setGetSavingsStatement.settDate(jsonObject.getString("TDate"));
                                // Amounts are shown as the server sends them, paise included. A
                                // missing field throws JSONException; the loop then stops, rows
                                // already added stay in mArrayList, and no adapter is set.
                                setGetSavingsStatement.setDepositAmnt(jsonObject.getString("DepositAmount"));
                                setGetSavingsStatement.setWithdrawAmnt(jsonObject.getString("WithdrawlAmount"));
                                setGetSavingsStatement.setPayMode(jsonObject.getString("PayMode"));

                                mArrayList.add(setGetSavingsStatement);

                            }

                            mLl_recyclerViewHeader.setVisibility(View.VISIBLE);
                            mRv_savingsAccountStatement.setVisibility(View.VISIBLE);
                            // A new adapter is created on each successful load over the same list
                            // rather than notifying the previous one.
                            adapterSavingsAccountStatement = new AdapterSavingsAccountStatement(SavingsAccountStatement.this, mArrayList);
                            mRv_savingsAccountStatement.setAdapter(adapterSavingsAccountStatement);

                        }else {
                            new MyDialogs(SavingsAccountStatement.this).myDialog("Warning!", "Invalid account number");
                            mRv_savingsAccountStatement.setVisibility(View.GONE);
                            mLl_recyclerViewHeader.setVisibility(View.GONE);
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
        switch (item.getItemId()) {

            case android.R.id.home:{
                // Up opens SavingsAccountActivity explicitly instead of relying on the back stack,
                // and finish removes this screen.
                startActivity(new Intent(this, SavingsAccountActivity.class));
                finish();
                overridePendingTransition(R.anim.popeout, R.anim.popeup);

                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back repeats the Up behaviour without calling the default back handling.
        startActivity(new Intent(this, SavingsAccountActivity.class));
        finish();
        overridePendingTransition(R.anim.popeout, R.anim.popeup);
    }

    private void setViewReferences() {

        mToolbar = findViewById(R.id.custom_toolbar);
        mTv_toolbarTitle = findViewById(R.id.toolbar_title);
        mRv_savingsAccountStatement = findViewById(R.id.rv_activity_savings_account_statement);
        mTv_accountDropdown = findViewById(R.id.tv_activity_savings_account_statement_account_dropdown);
        mLl_recyclerViewHeader = findViewById(R.id.ll_activity_savings_account_statement_header);

    }

    private void bindEventHandlers() {
        mTv_accountDropdown.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the dropdown view is registered with this listener, so it is the one click that
        // opens the popup.
        if (view == mTv_accountDropdown){
            popupMenuAccountNumber.show();
        }
    }
}
