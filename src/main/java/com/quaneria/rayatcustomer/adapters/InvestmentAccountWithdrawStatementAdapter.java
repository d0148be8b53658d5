/*
 * RecyclerView adapter that shows investment withdrawal entries, one row per
 * SetGetInvestmentStatementWithdraw, putting each entry's payment amount and payment date into two
 * TextViews of the row_investment_account_withdraw layout.
 */
package com.quaneria.rayatcustomer.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaneria.rayatcustomer.R;
import com.quaneria.rayatcustomer.pojo.SetGetInvestmentStatementWithdraw;

import java.util.ArrayList;

public class InvestmentAccountWithdrawStatementAdapter extends RecyclerView.Adapter<InvestmentAccountWithdrawStatementAdapter.InvestmentWithdrawViewHolder> {

    private ArrayList<SetGetInvestmentStatementWithdraw> arrayList;
    private Context context;

    /**
     * Keeps the caller's list by reference; getItemCount reads its size on every call.
     */
    public InvestmentAccountWithdrawStatementAdapter(Context context, ArrayList<SetGetInvestmentStatementWithdraw> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public InvestmentWithdrawViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.row_investment_account_withdraw, parent, false);
        return new InvestmentWithdrawViewHolder(v);
    }

    @Override
    public void onBindViewHolder(InvestmentWithdrawViewHolder holder, int position) {
        holder.mTv_withAmnt.setText(arrayList.get(position).getPaymentAmnt());
        holder.mTv_withDate.setText(arrayList.get(position).getPaymentDate());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the two TextViews once per inflated row, so binding only sets their text.
     */
    class InvestmentWithdrawViewHolder extends RecyclerView.ViewHolder{
        TextView mTv_withAmnt;
        TextView mTv_withDate;

        public InvestmentWithdrawViewHolder(View itemView) {
            super(itemView);

            mTv_withAmnt = itemView.findViewById(R.id.tv_row_investment_account_withdraw);
            mTv_withDate = itemView.findViewById(R.id.tv_row_investment_account_amnt);
        }
    }
}
