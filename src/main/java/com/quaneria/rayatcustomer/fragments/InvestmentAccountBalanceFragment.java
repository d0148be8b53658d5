/*
 * Inflates the investment account balance layout and, once the host activity is created, calls a
 * view-lookup step and then a handler-binding step. It registers itself as the type used for click
 * handling.
 */
package com.quaneria.rayatcustomer.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaneria.rayatcustomer.R;

public class InvestmentAccountBalanceFragment extends Fragment implements View.OnClickListener {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_investment_account_balance, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Called from onActivityCreated, when this fragment's view is already part of the
        // activity, so lookups through the activity can reach it.
        setViewReferences();
        bindEventHandlers();

    }

    private void setViewReferences() {

    }

    private void bindEventHandlers() {

    }

    @Override
    public void onClick(View v) {

    }
}
