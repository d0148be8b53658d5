/*
 * Shows a loan's EMI statement in a RecyclerView. Each SetGetLoanEmiStatement in the list becomes
 * one row_loan_emi_statement row, and its eight text views take the item's strings unchanged. The
 * holder looks up the views once, when the row is inflated. onBindViewHolder refills them each
 * time the RecyclerView reuses the row for another position. The list is kept by reference, so the
 * caller must notify the adapter after changing it.
 */
package com.quaneria.rayatcustomer.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaneria.rayatcustomer.R;
import com.quaneria.rayatcustomer.pojo.SetGetLoanEmiStatement;

import java.util.ArrayList;

/**
 * Binds the EMI rows of a loan statement, one row per EMI.
 */
public class AdapterLoanEmiStatement extends RecyclerView.Adapter<AdapterLoanEmiStatement.LoanEmiStatementViewHolder> {

    private ArrayList<SetGetLoanEmiStatement> arrayList;
    private Context context;

    public AdapterLoanEmiStatement(Context context, ArrayList<SetGetLoanEmiStatement> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public LoanEmiStatementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies layout params, and the RecyclerView adds the
        // row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.row_loan_emi_statement, parent, false);
        return new LoanEmiStatementViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LoanEmiStatementViewHolder holder, int position) {
        // Every field is a String, so setText shows it as the server sent it. A null field leaves
        // its view empty, and because every view is set on each bind, no text is carried over from
        // the row's earlier position.
        holder.mTv_emiNo.setText(arrayList.get(position).getEmiNo());
        holder.mTv_emiDueDate.setText(arrayList.get(position).getEmiDueDate());
        holder.mTv_emiPaymentDate.setText(arrayList.get(position).getEmiPaymentDate());
        holder.mTv_actualEmiAmnt.setText(arrayList.get(position).getActualEmiAmnt());
        holder.mTv_currentBalance.setText(arrayList.get(position).getCurrentBalance());
        holder.mTv_lateFine.setText(arrayList.get(position).getLateFine());
        holder.mTv_payMode.setText(arrayList.get(position).getPayMode());
        holder.mTv_remarks.setText(arrayList.get(position).getRemarks());
    }

    @Override
    public int getItemCount() {
        // The size is read on every call and is not checked for null, so the list passed in must
        // not be null.
        return arrayList.size();
    }

    class LoanEmiStatementViewHolder extends RecyclerView.ViewHolder{
        TextView mTv_emiNo;
        TextView mTv_emiDueDate;
        TextView mTv_emiPaymentDate;
        TextView mTv_actualEmiAmnt;
        TextView mTv_currentBalance;
        TextView mTv_lateFine;
        TextView mTv_payMode;
        TextView mTv_remarks;

        public LoanEmiStatementViewHolder(View itemView) {
            super(itemView);

            // The lookups run only when a row is inflated, not on each bind.
            mTv_emiNo = itemView.findViewById(R.id.tv_row_loan_emi_statement_emi_no);
            mTv_emiDueDate = itemView.findViewById(R.id.tv_row_loan_emi_statement_emi_due_date);
            mTv_emiPaymentDate = itemView.findViewById(R.id.tv_row_loan_emi_statement_emi_payment_date);
            mTv_actualEmiAmnt = itemView.findViewById(R.id.tv_row_loan_emi_statement_actual_emi_amnt);
            mTv_currentBalance = itemView.findViewById(R.id.tv_row_loan_emi_statement_current_balance);
            mTv_lateFine = itemView.findViewById(R.id.tv_row_loan_emi_statement_late_fine);
            mTv_payMode = itemView.findViewById(R.id.tv_row_loan_emi_statement_pay_mode);
            mTv_remarks = itemView.findViewById(R.id.tv_row_loan_emi_statement_remarks);
        }
    }
}
