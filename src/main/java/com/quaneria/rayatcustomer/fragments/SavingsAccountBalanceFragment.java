/*
 * Shows the savings account balance layout with four tappable text entries: mobile recharge,
 * electricity bill, RTGS and NEFT. After the activity is created, it finds those views, then sets
 * this fragment as the click listener of each one. Every tap goes through one onClick, which shows
 * a short toast naming the entry.
 */
package com.quaneria.rayatcustomer.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quaneria.rayatcustomer.R;

public class SavingsAccountBalanceFragment extends Fragment implements View.OnClickListener{

    private TextView mTv_mobileRecharge,
        mTv_electricityBill,
        mTv_rtgs,
        mTv_neft;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_savings_account_balance, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setViewReference();
        bindEventHandlers();

    }

    /**
     * Searches the whole activity, not just this fragment's view, so the ids must be unique in the
     * activity's layout; this works here because the fragment's view is attached by
     * onActivityCreated.
     */
    private void setViewReference() {
        mTv_mobileRecharge = getActivity().findViewById(R.id.tv_fragment_savings_account_balance_mobile_recharge);
        mTv_electricityBill = getActivity().findViewById(R.id.tv_fragment_savings_account_balance_electricity_bill);
        mTv_rtgs = getActivity().findViewById(R.id.tv_fragment_savings_account_balance_rtgs);
        mTv_neft = getActivity().findViewById(R.id.tv_fragment_savings_account_balance_neft);

    }

    /**
     * Must run after setViewReference; before it the fields are null and these calls would throw.
     */
    private void bindEventHandlers() {
        mTv_mobileRecharge.setOnClickListener(this);
        mTv_electricityBill.setOnClickListener(this);
        mTv_rtgs.setOnClickListener(this);
        mTv_neft.setOnClickListener(this);


    }

    /**
     * Matches the tapped view by reference against the stored fields; for example, tapping the
     * RTGS entry makes v == mTv_rtgs and shows "RTGS". A view not matched does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == mTv_mobileRecharge){
            Toast.makeText(getActivity(), "Mobile RC", Toast.LENGTH_SHORT).show();
        }else if (v == mTv_electricityBill){
            Toast.makeText(getActivity(), "Electricity", Toast.LENGTH_SHORT).show();
        }else if (v == mTv_rtgs){
            Toast.makeText(getActivity(), "RTGS", Toast.LENGTH_SHORT).show();
        }else if (v == mTv_neft){
            Toast.makeText(getActivity(), "NEFT", Toast.LENGTH_SHORT).show();
        }
    }
}
