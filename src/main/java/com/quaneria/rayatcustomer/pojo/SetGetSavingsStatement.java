/*
 * One savings statement row for AdapterSavingsAccountStatement. It holds the date, deposit,
 * withdrawal and pay mode as strings that are shown unchanged.
 */
package com.quaneria.rayatcustomer.pojo;

public class SetGetSavingsStatement {
    /**
     * The lower-case t makes the accessors gettDate and settDate, and the adapter calls gettDate
     * by that spelling.
     */
    String tDate;
    String DepositAmnt;
    String WithdrawAmnt;
    String PayMode;

    public String gettDate() {
        return tDate;
    }

    public void settDate(String tDate) {
        this.tDate = tDate;
    }

    public String getDepositAmnt() {
        return DepositAmnt;
    }

    public void setDepositAmnt(String depositAmnt) {
        DepositAmnt = depositAmnt;
    }

    public String getWithdrawAmnt() {
        return WithdrawAmnt;
    }

    public void setWithdrawAmnt(String withdrawAmnt) {
        WithdrawAmnt = withdrawAmnt;
    }

    public String getPayMode() {
        return PayMode;
    }

    public void setPayMode(String payMode) {
        PayMode = payMode;
    }

}
