/*
 * Holds one investment withdrawal record, with its net pay, penalty, payment office, payment
 * amount and payment date. Every value is kept as a String, so callers must do any parsing or
 * formatting.
 */
package com.quaneria.rayatcustomer.pojo;

public class SetGetInvestmentStatementWithdraw {
    /**
     * Fields are package-private, so classes in this package can read or write them without the
     * accessors.
     */
    String NetPayAmt;
    String PenaltyAmt;
    String PaymentOfficeid;
    String PaymentAmnt;
    String PaymentDate;

    public String getNetPayAmt() {
        return NetPayAmt;
    }

    /**
     * Setters store the value as given, with no null or format check.
     */
    public void setNetPayAmt(String netPayAmt) {
        NetPayAmt = netPayAmt;
    }

    public String getPenaltyAmt() {
        return PenaltyAmt;
    }

    public void setPenaltyAmt(String penaltyAmt) {
        PenaltyAmt = penaltyAmt;
    }

    public String getPaymentOfficeid() {
        return PaymentOfficeid;
    }

    public void setPaymentOfficeid(String paymentOfficeid) {
        PaymentOfficeid = paymentOfficeid;
    }

    public String getPaymentAmnt() {
        return PaymentAmnt;
    }

    public void setPaymentAmnt(String paymentAmnt) {
        PaymentAmnt = paymentAmnt;
    }

    public String getPaymentDate() {
        return PaymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        PaymentDate = paymentDate;
    }

}
