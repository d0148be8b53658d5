/*
 * One renewal row for InvestmentAccountStatementAdapter, which copies each field into its own text
 * view. Every value is a String and is shown as stored, amounts and installment number included.
 */
package com.quaneria.rayatcustomer.pojo;

public class SetGetInvestmentAccountStatement {
    String PolicyCode;
    /**
     * A String rather than an int: TextView.setText(int) would read an int as a resource id.
     */
    String InstNo;
    String RenewDate;
    /**
     * No arithmetic is done on it here, so it keeps whatever format the server sent.
     */
    String Amount;
    String LateFine;

    public String getPolicyCode() {
        return PolicyCode;
    }

    public void setPolicyCode(String policyCode) {
        PolicyCode = policyCode;
    }

    public String getInstNo() {
        return InstNo;
    }

    public void setInstNo(String instNo) {
        InstNo = instNo;
    }

    public String getRenewDate() {
        return RenewDate;
    }

    public void setRenewDate(String renewDate) {
        RenewDate = renewDate;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getLateFine() {
        return LateFine;
    }

    public void setLateFine(String lateFine) {
        LateFine = lateFine;
    }

}
