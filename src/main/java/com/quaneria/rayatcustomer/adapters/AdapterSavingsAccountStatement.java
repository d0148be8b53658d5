/*
 * Shows a savings account statement in a RecyclerView, one row_savings_account_statement row per
 * SetGetSavingsStatement. Each row shows the item's date, deposit, withdrawal and pay mode strings
 * unchanged. The holder finds the four text views once per inflated row, and onBindViewHolder
 * rewrites all four whenever the row is reused. The list is kept by reference, so changes to it
 * show only after the adapter is notified.
 */
package com.quaneria.rayatcustomer.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaneria.rayatcustomer.R;
import com.quaneria.rayatcustomer.pojo.SetGetSavingsStatement;

import java.util.ArrayList;

/**
 * Binds the rows of a savings account statement: date, deposit, withdrawal and pay mode.
 */
public class AdapterSavingsAccountStatement extends RecyclerView.Adapter<AdapterSavingsAccountStatement.SavingsStatementViewHolder> {

    private ArrayList<SetGetSavingsStatement> arrayList;
    private Context context;

    public AdapterSavingsAccountStatement(Context context, ArrayList<SetGetSavingsStatement> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public SavingsStatementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView attaches the row itself while the parent
        // still supplies its layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.row_savings_account_statement, parent, false);
        return new SavingsStatementViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SavingsStatementViewHolder holder, int position) {
        // The date getter is spelled gettDate, after the field tDate. All four views are set on
        // each bind, so a reused row never keeps old text.
        holder.mTv_tDate.setText(arrayList.get(position).gettDate());
        holder.mTv_depositAmnt.setText(arrayList.get(position).getDepositAmnt());
        holder.mTv_withdrawAmnt.setText(arrayList.get(position).getWithdrawAmnt());
        holder.mTv_payMode.setText(arrayList.get(position).getPayMode());
    }

    @Override
    public int getItemCount() {
        // The list must not be null; size is read on every call.
        return arrayList.size();
    }

    class SavingsStatementViewHolder extends RecyclerView.ViewHolder{
        TextView mTv_tDate;
        TextView mTv_depositAmnt;
        TextView mTv_withdrawAmnt;
        TextView mTv_payMode;

        public SavingsStatementViewHolder(View itemView) {
            super(itemView);

            mTv_tDate = itemView.findViewById(R.id.tv_row_savings_account_statement_date);
            mTv_depositAmnt = itemView.findViewById(R.id.tv_row_savings_account_statement_deposit);
            mTv_withdrawAmnt = itemView.findViewById(R.id.tv_row_savings_account_statement_withdraw);
            mTv_payMode = itemView.findViewById(R.id.tv_row_savings_account_statement_pay_mode);
        }
    }
}
