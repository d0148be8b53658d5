/*
 * One EMI row for AdapterLoanEmiStatement, which gives each of the eight fields its own text view,
 * in the order declared here. Every value is a String and is shown without formatting or
 * arithmetic.
 */
package com.quaneria.rayatcustomer.pojo;

public class SetGetLoanEmiStatement {
    /**
     * Kept as a String because TextView.setText(int) would treat a number as a resource id, not as
     * text to show.
     */
    String EmiNo;
    String EmiDueDate;
    String EmiPaymentDate;
    /**
     * No arithmetic is done on the amount or the balance here. The adapter shows them exactly as
     * stored.
     */
    String ActualEmiAmnt;
    String CurrentBalance;
    String LateFine;
    /**
     * An empty pay mode is stored and shown as it is; nothing here fills in a default.
     */
    String PayMode;
    String Remarks;

    public String getEmiNo() {
        return EmiNo;
    }

    public void setEmiNo(String emiNo) {
        EmiNo = emiNo;
    }

    public String getEmiDueDate() {
        return EmiDueDate;
    }

    public void setEmiDueDate(String emiDueDate) {
        EmiDueDate = emiDueDate;
    }

    public String getEmiPaymentDate() {
        return EmiPaymentDate;
    }

    public void setEmiPaymentDate(String emiPaymentDate) {
        EmiPaymentDate = emiPaymentDate;
    }

    public String getActualEmiAmnt() {
        return ActualEmiAmnt;
    }

    public void setActualEmiAmnt(String actualEmiAmnt) {
        ActualEmiAmnt = actualEmiAmnt;
    }

    public String getCurrentBalance() {
        return CurrentBalance;
    }

    public void setCurrentBalance(String currentBalance) {
        CurrentBalance = currentBalance;
    }

    public String getLateFine() {
        return LateFine;
    }

    public void setLateFine(String lateFine) {
        LateFine = lateFine;
    }

    public String getPayMode() {
        return PayMode;
    }

    public void setPayMode(String payMode) {
        PayMode = payMode;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

}
