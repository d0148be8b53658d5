/*
 * Lets the customer enter a mobile number for a recharge, either typed or filled from a phone
 * contact, and choose an operator and a circle from fixed popup menus. onCreate finds the views,
 * attaches listeners, sets up the toolbar and builds both menus. Each menu's click listener writes
 * the chosen title into the text view it is anchored to. Picking a contact goes out through the
 * system picker and comes back in onActivityResult, which trims the number before showing it. Both
 * the up arrow and back return to SavingsAccountActivity.
 */
package com.quaneria.rayatcustomer.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaneria.rayatcustomer.R;
import com.quaneria.rayatcustomer.parsers.GetDataParserObject;
import com.quaneria.rayatcustomer.parsers.PostDataParserArrayResponse;
import com.quaneria.rayatcustomer.pojo.ProviderSetGet;
import com.quaneria.rayatcustomer.util.APILinks;
import com.quaneria.rayatcustomer.util.SearchableSpinner;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileRechargeCustomerActivity extends AppCompatActivity implements View.OnClickListener {


    private LinearLayout mLl_selectContact;
    /**
     * onActivityResult matches this code to tell the picker's result apart from other results sent
     * to this activity.
     */
    private static final int PICK_CONTACT_REQUEST = 22;
    private EditText mEt_mobileNumber;
    private Toolbar mToolbar;
    private TextView mTv_toolbarTitle;
    private TextView mTv_operator;
    private TextView mTv_circle;
    private PopupMenu menuCircle;
    private PopupMenu menuOperator;
    private SearchableSpinner mSs_providerList;
    private ProviderSetGet providerSetGet;
    private ArrayList<ProviderSetGet> mArrayListProviderSetGet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_recharge_mobile);

        // Views must be found before bindEventHandlers attaches listeners and before the toolbar
        // and title are used, or those calls would hit null fields.
        setViewReferences();
        bindEventHandlers();
        setSupportActionBar(mToolbar);
        mTv_toolbarTitle.setText("Mobile Recharge");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Each menu is anchored to its text view so it opens beside it; items are added by title
        // only, and the listeners read that title back.
        menuOperator = new PopupMenu(this, mTv_operator);
        menuOperator.getMenu().add("Airtel");
        menuOperator.getMenu().add("Vodafone");
        menuOperator.getMenu().add("Jio");

        menuCircle = new PopupMenu(this, mTv_circle);
        menuCircle.getMenu().add("West Bengal");
        menuCircle.getMenu().add("Goa");
        menuCircle.getMenu().add("Delhi");

        menuOperator.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The chosen title is kept only as the text shown on screen; no other field
                // records the choice.
                mTv_operator.setText(item.getTitle());
                return true;
            }
        });

        menuCircle.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mTv_circle.setText(item.getTitle());
                return true;
            }
        });

    }

    /**
     * The list is replaced before the request is sent, so it is empty until a response arrives.
     * Only entries whose "service" equals "Mobile Recharge" are kept. A null response leaves the
     * list empty. A missing key throws JSONException, which stops the loop and keeps the entries
     * added so far.
     */
    private void loadSpinnerData(String url) {

        mArrayListProviderSetGet = new ArrayList<>();
        new GetDataParserObject(MobileRechargeCustomerActivity.this, url, true, new GetDataParserObject.OnGetResponseListner() {
            @Override
            public void onGetResponse(JSONObject responseJsonObject) {
                if (responseJsonObject != null) {

                    try {
                        JSONArray jsonArray = responseJsonObject.getJSONArray("providers");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            // A new object is created for every element, including skipped ones,
                            // so the field ends up holding the last element's object.
                            providerSetGet = new ProviderSetGet();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject.getString("service").equals("Mobile Recharge")) {
                                providerSetGet.setProviderId(jsonObject.getString("provider_id"));
                                providerSetGet.setService(jsonObject.getString("service"));
                                providerSetGet.setProviderName(jsonObject.getString("provider_name"));
                                providerSetGet.setProviderImage(jsonObject.getString("provider_image"));

                                mArrayListProviderSetGet.add(providerSetGet);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Posts the map to CUSTOMER_MOBILE_RECHARGE_API_LINK; the response listener has an empty body,
     * so the returned array is not read.
     */
    public void submitMobileRechargeInfo() {

        HashMap<String, String> map = new HashMap<>();
        map.put("#key", "#somethingToSendToServer");

        new PostDataParserArrayResponse(this, APILinks.CUSTOMER_MOBILE_RECHARGE_API_LINK, map, true, new PostDataParserArrayResponse.OnGetResponseListner() {
            @Override
            public void onGetResponse(JSONArray arrayresponse) {

            }
        });
    }


    // contact picker
    private void pickContact() {
        // The phone content type makes the picker list phone entries and return a URI to one phone
        // row, which onActivityResult queries for its number.
        Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    // Receives the phone number of the contact picked in the contact picker
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

        // Results with other request codes, and cancelled picks, are ignored.
        if (reqCode == PICK_CONTACT_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                Uri result = data.getData();

                //query the contact's phone number
                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};
                // Only the NUMBER column of the returned row is requested; moveToFirst positions
                // the cursor on that row before it is read.
                Cursor cr = getContentResolver().query(result, projection, null, null, null);
                cr.moveToFirst();
                int col = cr.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String phone = cr.getString(col);
                cr.close();
                // Whitespace is removed, then only the last 10 characters are kept. For example,
                // "+12 34567 89012" becomes "+123456789012" (13 characters), and substring(3)
                // gives "3456789012". Numbers of 10 characters or fewer are kept whole.
                phone = phone.replaceAll("\\s+", "");
                mEt_mobileNumber.setText(phone.length() > 10 ? phone.substring(phone.length() - 10) : phone);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            case android.R.id.home:
                // CLEAR_TOP removes any activities above an existing SavingsAccountActivity
                // instead of stacking a new copy, and finish drops this screen.
                Intent intent = new Intent(this, SavingsAccountActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Called right after startActivity so the custom enter and exit animations replace
                // the default ones.
                overridePendingTransition(R.anim.popeout, R.anim.popeup);
                finish();

                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }


    private void setViewReferences() {

        mToolbar = findViewById(R.id.custom_toolbar);
        mTv_toolbarTitle = findViewById(R.id.toolbar_title);
        mLl_selectContact = findViewById(R.id.ll_activity_customer_recharge_mobile_select_contact);
        mEt_mobileNumber = findViewById(R.id.et_activity_customer_recharge_mobile_enter_mobile_number);
        mTv_operator = findViewById(R.id.tv_activity_customer_recharge_mobile_operator);
        mTv_circle = findViewById(R.id.tv_activity_customer_recharge_mobile_circle);



    }

    private void bindEventHandlers() {

        mLl_selectContact.setOnClickListener(this);
        mTv_operator.setOnClickListener(this);
        mTv_circle.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // One listener serves all three views, so the clicked view is identified by reference.
        if (v == mLl_selectContact) {
            pickContact();
        } else if (v == mTv_operator) {
            menuOperator.show();
        } else if (v == mTv_circle) {
            menuCircle.show();
        }

    }

    @Override
    public void onBackPressed() {
        // Back repeats the up-arrow branch of onOptionsItemSelected; change both together to keep
        // them alike.
        Intent intent = new Intent(this, SavingsAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.popeout, R.anim.popeup);
        finish();
    }
}
