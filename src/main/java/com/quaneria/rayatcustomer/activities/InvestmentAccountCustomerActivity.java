/*
 * Shows a customer's investment account statement for a policy picked from a drop-down or typed
 * into a search box. On start it fetches the user's policy codes into a popup menu anchored on the
 * drop-down text. Picking an item or searching resets the shared list and totals, then fetches
 * installment records. Their Amount values are summed and the newest ten are listed. That reply
 * chains a withdrawal request for the same policy, whose PaymentAmt values are subtracted to show
 * the net amount. The selected code and running totals are static, so each new fetch relies on
 * them being reset first.
 */
package com.quaneria.rayatcustomer.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.quaneria.rayatcustomer.R;
import com.quaneria.rayatcustomer.adapters.InvestmentAccountStatementAdapter;
import com.quaneria.rayatcustomer.adapters.InvestmentAccountWithdrawStatementAdapter;
import com.quaneria.rayatcustomer.parsers.GetDataParserArray;
import com.quaneria.rayatcustomer.pojo.SetGetInvestmentAccountStatement;
import com.quaneria.rayatcustomer.pojo.SetGetInvestmentStatementWithdraw;
import com.quaneria.rayatcustomer.store.GlobalStore;
import com.quaneria.rayatcustomer.util.APILinks;
import com.quaneria.rayatcustomer.util.MyDialogs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvestmentAccountCustomerActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    private TextView mTv_toolbarTitle, mTv_dropDownPolicyNumber,mTv_totalAmount;
    private Button mBtn_search;
    private EditText mEt_search;
    private RecyclerView mRecyclerViewReport,mRv_withdrawAmnt;
    private ArrayList<SetGetInvestmentAccountStatement> mArrayList;
    private SetGetInvestmentAccountStatement setGetInvestmentAccountStatement;
     private InvestmentAccountStatementAdapter mInvestmentAccountStatementAdapter;
    private InvestmentAccountWithdrawStatementAdapter investmentAccountWithdrawStatementAdapter;
     private PopupMenu mPopUpMenu;
    /**
     * Static, so shared with any other instance; set before each info request and read when the
     * withdrawal request is chained.
     */
    private static String selectedPolicyCode="";
    private LinearLayout mLl_totalAmountRoot,mLl_withdrawStatementRoot;
    /**
     * Sum of Amount over every installment record of the current policy, not only the ten listed;
     * reset to 0 before each new fetch.
     */
    private static double totalAmount=0;
    private SetGetInvestmentStatementWithdraw setGetInvestmentStatementWithdraw;
    private ArrayList<SetGetInvestmentStatementWithdraw> arrayListWithdraw;
    /**
     * Sum of PaymentAmt over the policy's withdrawals; the net shown is totalAmount minus this.
     */
    private static double totalWithdrawAmnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_account_customer);

        setViewReferences();

        bindEventHandlers();

        arrayListWithdraw=new ArrayList<>();

        setSupportActionBar(mToolbar);
        mTv_toolbarTitle.setText("Investment Account");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // One list reused across selections; cleared before every fetch and refilled from the
        // reply.
        mArrayList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        mRecyclerViewReport.setLayoutManager(linearLayoutManager);

        // Anchored on the drop-down text; it gets items only once the policy list reply arrives.
        mPopUpMenu=new PopupMenu(InvestmentAccountCustomerActivity.this,mTv_dropDownPolicyNumber);

        getInvestmentAccountNumberList(GlobalStore.GlobalValue.getUserName());

        mPopUpMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The item title is the policy code itself, as added from the policy list reply.
                mTv_dropDownPolicyNumber.setText(item.getTitle());
                // Clearing and zeroing here keeps the previous policy's rows and totals out of the
                // new result, because the callbacks only append and add.
                mArrayList.clear();
                totalAmount=0;
                totalWithdrawAmnt=0;
                selectedPolicyCode= (String) item.getTitle();
                getInvestmentAccountInfo((String)item.getTitle(),GlobalStore.GlobalValue.getUserName());
                return true;
            }
        });
        // Withdrawals scroll horizontally, unlike the vertical installment list set up above.
        mRv_withdrawAmnt.setLayoutManager(new LinearLayoutManager(InvestmentAccountCustomerActivity.this, LinearLayoutManager.HORIZONTAL,false));
    }

    private void getInvestmentAccountNumberList(String userName) {
        // The user name is URL-encoded. Each array element is a policy code string added as a menu
        // item; an empty array shows a toast and a null reply is ignored.
        String getInvestmentAccountNoLink= APILinks.CUSTOMER_INVESTMENT_ACCOUNT_LIST+Uri.encode(userName);
        new GetDataParserArray(this, getInvestmentAccountNoLink, true, new GetDataParserArray.OnGetResponseListener() {
            @Override
            public void onGetResponse(JSONArray jsonArray) {
                if(jsonArray!=null){
                    try {
                        if(jsonArray.length()>0){
                            for(int i=0; i<jsonArray.length(); i++){
                                mPopUpMenu.getMenu().add(jsonArray.getString(i));
                            }
                        }else {
                            Toast.makeText(InvestmentAccountCustomerActivity.this, "No investment account found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void getInvestmentAccountInfo(String policyCode, String userName) {
        // P carries the policy code and M the user name, both encoded; T is sent with no value.
        String getInvestmentAccountInfoLink=APILinks.CUSTOMER_INVESTMENT_ACCOUNT_INFO+"P="+Uri.encode(policyCode)+"&M="+Uri.encode(userName)+"&T=";
        new GetDataParserArray(this, getInvestmentAccountInfoLink, true, new GetDataParserArray.OnGetResponseListener() {
            @Override
            public void onGetResponse(JSONArray jsonArray) {
                if(jsonArray!=null){
                    try {
                        if(jsonArray.length()>0){
                            // First pass sums every record, so the total covers history beyond the
                            // ten rows shown.
                            for (int i=0; i<jsonArray.length(); i++){
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                totalAmount+=jsonObject.getDouble("Amount");
                            }
                            // Walks backwards keeping indices from length-10 upward: with 15
                            // records, indices 14 down to 5 are added, last record first; with 4
                            // records, all four are added.
                            for(int i=jsonArray.length()-1; i>=0; i--){
                                if(i>=jsonArray.length()-10){
                                    setGetInvestmentAccountStatement = new SetGetInvestmentAccountStatement();
                                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                                    setGetInvestmentAccountStatement.setPolicyCode("Policy Code - "+jsonObject.getString("PolicyCode"));
                                    setGetInvestmentAccountStatement.setInstNo("Inst. No. - "+String.valueOf(jsonObject.getInt("InstNo")));
                                    setGetInvestmentAccountStatement.setRenewDate("Renew Date - "+jsonObject.getString("RenewDate"));
                                    setGetInvestmentAccountStatement.setAmount("Rs. "+jsonObject.getString("Amount"));
                                    setGetInvestmentAccountStatement.setLateFine("Late fine - Rs. "+jsonObject.getString("LateFine"));
                                    mArrayList.add(setGetInvestmentAccountStatement);
                                }
                            }
                            // A new adapter is built on every reply rather than refreshing the old
                            // one.
                            mInvestmentAccountStatementAdapter = new InvestmentAccountStatementAdapter(InvestmentAccountCustomerActivity.this, mArrayList);
                            mRecyclerViewReport.setAdapter(mInvestmentAccountStatementAdapter);
                            mRecyclerViewReport.setVisibility(View.VISIBLE);
                            mLl_totalAmountRoot.setVisibility(View.VISIBLE);
                            // A single 500 ms fade-in of the total panel; with repeat count 0 the
                            // reverse mode never comes into play.
                            AlphaAnimation alphaAnimation=new AlphaAnimation(0.0f, 1.0f);
                            alphaAnimation.setDuration(500);
                            alphaAnimation.setRepeatCount(0);
                            alphaAnimation.setRepeatMode(Animation.REVERSE);
                            mLl_totalAmountRoot.startAnimation(alphaAnimation);
                            // Chained here so totalAmount is complete before withdrawals are
                            // subtracted. It reads the static selectedPolicyCode, which both
                            // callers set before the info request.
                            getInvestmentAccountWithdrawStatement(selectedPolicyCode);

                        }else {
                            // An empty reply is treated as an invalid policy code: the list and
                            // total are hidden and a warning dialog is shown.
                            mRecyclerViewReport.setVisibility(View.GONE);
                            mLl_totalAmountRoot.setVisibility(View.GONE);
                            MyDialogs myDialogs=new MyDialogs(InvestmentAccountCustomerActivity.this);
                            myDialogs.myDialog("Warning!","Invalid policy code.");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    private void getInvestmentAccountWithdrawStatement(String policyCode) {
        // Cleared before the request because the callback only appends rows.
        arrayListWithdraw.clear();
        String getWithdrawStatementLink = APILinks.INVESTMENT_WITHDRAW_STATEMENT + Uri.encode(policyCode);
        new GetDataParserArray(InvestmentAccountCustomerActivity.this, getWithdrawStatementLink, true, new GetDataParserArray.OnGetResponseListener() {
            @Override
            public void onGetResponse(JSONArray jsonArray) {
                if (jsonArray != null) {
                    try {
                        if (jsonArray.length() > 0) {
                            mLl_withdrawStatementRoot.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                setGetInvestmentStatementWithdraw = new SetGetInvestmentStatementWithdraw();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                setGetInvestmentStatementWithdraw.setPaymentAmnt(jsonObject.getString("PaymentAmt"));
                                setGetInvestmentStatementWithdraw.setNetPayAmt(jsonObject.getString("NetPayAmt"));
                                setGetInvestmentStatementWithdraw.setPenaltyAmt(jsonObject.getString("PenaltyAmt"));
                                setGetInvestmentStatementWithdraw.setPaymentDate(jsonObject.getString("PaymentDate"));
                                setGetInvestmentStatementWithdraw.setPaymentOfficeid(jsonObject.getString("PaymentOfficeid"));

                                arrayListWithdraw.add(setGetInvestmentStatementWithdraw);
                                // The same field is parsed as a double for the running total,
                                // while its string form fills the row.
                                totalWithdrawAmnt+=jsonObject.getDouble("PaymentAmt");

                            }
                            investmentAccountWithdrawStatementAdapter = new InvestmentAccountWithdrawStatementAdapter(InvestmentAccountCustomerActivity.this, arrayListWithdraw);
                            mRv_withdrawAmnt.setAdapter(investmentAccountWithdrawStatementAdapter);
                            // For example, totalAmount 5000 and withdrawals 1200 give "Rs.3800.0",
                            // since String.valueOf on a double keeps the decimal part.
                            double netAmount=totalAmount-totalWithdrawAmnt;
                            mTv_totalAmount.setText("Rs."+String.valueOf(netAmount));
                        } else {
                            // With no withdrawals the net equals totalAmount, and the withdrawal
                            // panel is hidden.
                            double netAmount=totalAmount-totalWithdrawAmnt;
                            mTv_totalAmount.setText("Rs."+String.valueOf(netAmount));
                            mLl_withdrawStatementRoot.setVisibility(View.GONE);
                        }
                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        switch (id) {
            case android.R.id.home:
                // NEW_TASK with CLEAR_TOP brings the home menu forward, removing activities above
                // it if it is already in the task; this screen then finishes.
                Intent upIntent = new Intent(this, CustomerHomeMenuActivity.class);
                upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(upIntent);
                overridePendingTransition(R.anim.popeout, R.anim.popeup);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void setViewReferences() {
        mToolbar = findViewById(R.id.custom_toolbar);
        mTv_toolbarTitle = findViewById(R.id.toolbar_title);
        mRecyclerViewReport = findViewById(R.id.rv_investment_account_customer_report);
        mBtn_search=findViewById(R.id.btn_activity_customer_investment_account_search);
        mEt_search=findViewById(R.id.et_activity_customer_investment_account_search);
        mTv_dropDownPolicyNumber=findViewById(R.id.tv_activity_customer_investment_account_select_account_dropdown);
        mLl_totalAmountRoot=findViewById(R.id.ll_activity_investment_account_customer_total_amount);
        mTv_totalAmount=findViewById(R.id.tv_activity_investment_account_customer_total_amount);
        mLl_withdrawStatementRoot=findViewById(R.id.ll_activity_investment_account_customer_withdraw_amount_root);
        mRv_withdrawAmnt=findViewById(R.id.rv_activity_investment_account_customer_withdraw_amnt);
    }

    private void bindEventHandlers() {
        mBtn_search.setOnClickListener(this);
        mTv_dropDownPolicyNumber.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Unlike the toolbar Up path, no intent flags are set; the home menu is started and this
        // screen finished.
        Intent intent=new Intent(this, CustomerHomeMenuActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.popeout, R.anim.popeup);
    }

    @Override
    public void onClick(View view) {
        if(view==mBtn_search){
            // Emptiness is checked on trimmed text, but the raw text, spaces included, becomes the
            // policy code.
            if(mEt_search.getText().toString().trim().length()>0){
                mArrayList.clear();
                totalAmount=0;
                totalWithdrawAmnt=0;
                selectedPolicyCode=mEt_search.getText().toString();
                getInvestmentAccountInfo(mEt_search.getText().toString(),GlobalStore.GlobalValue.getUserName());
            }else {
                mEt_search.setError("Enter policy code.");
                mEt_search.requestFocus();
            }
        }else if(view==mTv_dropDownPolicyNumber){
            mPopUpMenu.show();
        }
    }
}
