/*
 * Shows an investment policy's renewals in a RecyclerView, one row_investment_account_statement
 * row per SetGetInvestmentAccountStatement. The holder finds the five text views once per inflated
 * row. onBindViewHolder copies the item's policy code, installment number, renew date, amount and
 * late fine strings into them unchanged, so any labels or currency text must already be in those
 * strings. The list is held by reference, and the row count follows its size.
 */
package com.quaneria.rayatcustomer.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaneria.rayatcustomer.R;
import com.quaneria.rayatcustomer.pojo.SetGetInvestmentAccountStatement;

import java.util.ArrayList;

/**
 * Binds the renewals of an investment policy, one row per renewal, as the activity labelled them.
 */
public class InvestmentAccountStatementAdapter extends RecyclerView.Adapter<InvestmentAccountStatementAdapter.InvestmentStatementViewHolder> {

    private ArrayList<SetGetInvestmentAccountStatement> arrayList;
    private Context context;

    public InvestmentAccountStatementAdapter(Context context, ArrayList<SetGetInvestmentAccountStatement> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public InvestmentStatementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the parent gives the layout params and the RecyclerView adds
        // the row.
        View v = LayoutInflater.from(context).inflate(R.layout.row_investment_account_statement, parent, false);
        return new InvestmentStatementViewHolder(v);
    }

    @Override
    public void onBindViewHolder(InvestmentStatementViewHolder holder, int position) {
        // All five views are rewritten on every bind, so text from the row's earlier position
        // never stays.
        holder.mTv_policyCode.setText(arrayList.get(position).getPolicyCode());
        holder.mTv_instNo.setText(arrayList.get(position).getInstNo());
        holder.mTv_renewDate.setText(arrayList.get(position).getRenewDate());
        holder.mTv_amount.setText(arrayList.get(position).getAmount());
        holder.mTv_lateFine.setText(arrayList.get(position).getLateFine());
    }

    @Override
    public int getItemCount() {
        // A null list would throw here, so the caller passes a list, even an empty one.
        return arrayList.size();
    }

    class InvestmentStatementViewHolder extends RecyclerView.ViewHolder{
        TextView mTv_policyCode;
        TextView mTv_instNo;
        TextView mTv_renewDate;
        TextView mTv_amount;
        TextView mTv_lateFine;

        public InvestmentStatementViewHolder(View itemView) {
            super(itemView);

            mTv_policyCode = itemView.findViewById(R.id.tv_row_investment_account_statement_policy_code);
            mTv_instNo = itemView.findViewById(R.id.tv_row_investment_account_statement_inst_no);
            mTv_renewDate = itemView.findViewById(R.id.tv_row_investment_account_statement_renew_date);
            mTv_amount = itemView.findViewById(R.id.tv_row_investment_account_statement_amount);
            mTv_lateFine = itemView.findViewById(R.id.tv_row_investment_account_statement_late_fine);
        }
    }
}
