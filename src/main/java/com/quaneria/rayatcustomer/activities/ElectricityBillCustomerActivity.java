/*
 * Shows an electricity-bill screen whose only interactive part is a board selector. Tapping that
 * text view opens a popup menu with two fixed entries, and the chosen entry's title replaces the
 * view's text. onCreate must fill the view references before building the popup, which is anchored
 * to mTv_selectBoard. Up and Back both reopen SavingsAccountActivity with clear-top and new-task
 * flags, then finish this screen.
 */
package com.quaneria.rayatcustomer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.quaneria.rayatcustomer.R;

public class ElectricityBillCustomerActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private TextView mTv_toolbarTitle;

    private TextView mTv_selectBoard;

    private View viewOpenPopUpOnThis;
    private PopupMenu popupMenuElectricityBoard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity_bill_customer);

        setViewReferences();
        // The click listener is bound before the popup exists, which works because clicks are
        // delivered only after onCreate returns.
        bindEventHandlers();

        setSupportActionBar(mToolbar);
        mTv_toolbarTitle.setText("Electricity Bill");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        // The popup is anchored to the selector view, so it appears next to it; a null anchor here
        // would mean setViewReferences had not run first.
        popupMenuElectricityBoard = new PopupMenu(this, mTv_selectBoard);
        // Items are added by title only, without ids, so the listener identifies the choice by
        // reading its title.
        popupMenuElectricityBoard.getMenu().add("CESC");
        popupMenuElectricityBoard.getMenu().add("WBSEDCL");
        popupMenuElectricityBoard.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mTv_selectBoard.setText(item.getTitle());
                // Returning true marks the click as handled; the menu closes after any item is
                // chosen.
                return true;
            }

        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, SavingsAccountActivity.class);
            // With CLEAR_TOP, an existing SavingsAccountActivity in the task has the activities
            // above it removed instead of a second copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.popeout, R.anim.popeup);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, SavingsAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.popeout, R.anim.popeup);
        finish();
    }

    /**
     * Method to initialize all the view references
     */
    private void setViewReferences() {
        mToolbar = findViewById(R.id.custom_toolbar);
        mTv_toolbarTitle = findViewById(R.id.toolbar_title);

        mTv_selectBoard = findViewById(R.id.tv_activity_customer_electricity_bill_board);
    }


    /**
     * Method to bind event handlers
     */
    private void bindEventHandlers() {
        mTv_selectBoard.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mTv_selectBoard) {
            // The popup is built once in onCreate and shown again on each tap, keeping the same
            // two entries.
            popupMenuElectricityBoard.show();
        }
    }
}
