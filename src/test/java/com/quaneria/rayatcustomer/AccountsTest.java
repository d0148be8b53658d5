/*
 * Drives the investment account, loan statement and EMI statement screens through AppTest's
 * helpers under Robolectric. Each test logs in, opens a screen by tapping the home menu or by
 * opening it directly, and then compares dropdown choices, list rows, totals, dialogs and field
 * errors with fixed expected strings. The third test also checks navigation. Both back and the up
 * arrow from the EMI statement reach the loan statement, and back from the loan statement reaches
 * the home menu.
 */
package com.quaneria.rayatcustomer;

import android.app.Activity;

import com.quaneria.rayatcustomer.activities.CustomerHomeMenuActivity;
import com.quaneria.rayatcustomer.activities.InvestmentAccountCustomerActivity;
import com.quaneria.rayatcustomer.activities.LoanEMIStatementCustomerActivity;
import com.quaneria.rayatcustomer.activities.LoanStatementCustomerActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The investment account and the loan statements. */
public class AccountsTest extends AppTest {

    @Test
    public void pickedPolicyListsLastTenRenewalsNewestFirstAndNetTotal() throws Exception {
        Activity home = login();
        click(home, R.id.ll_activity_customer_home_menu_investment_account);
        Activity investment = follow(home);
        assertEquals(Arrays.asList("P5001", "P5002"), dropdown(investment, R.id.tv_activity_customer_investment_account_select_account_dropdown));

        pick(investment, R.id.tv_activity_customer_investment_account_select_account_dropdown, "P5001");
        List<String> renewals = rows(investment, R.id.rv_investment_account_customer_report);
        // Only ten renewals are listed, newest first. The first row is installment 12 and the
        // tenth is installment 3, so installments 12 down to 3 appear and 1 and 2 are left out.
        assertEquals(10, renewals.size());
        assertEquals("Policy Code - P5001 | Inst. No. - 12 | Renew Date - 05-12-2023 | Rs. 1000.0 | Late fine - Rs. 0", renewals.get(0));
        assertEquals("Policy Code - P5001 | Inst. No. - 3 | Renew Date - 05-03-2023 | Rs. 1000.0 | Late fine - Rs. 0", renewals.get(9));
        // The policy's single withdrawal appears in its own list, as amount and date.
        assertEquals(Collections.singletonList("2000.5 | 20-01-2024"), rows(investment, R.id.rv_activity_investment_account_customer_withdraw_amnt));
        // The net total is consistent with twelve renewals of 1000.0 less the one withdrawal:
        // 12000.0 − 2000.5 = 9999.5. It counts renewals that the ten-row list leaves out.
        assertEquals("Rs.9999.5", text(investment, R.id.tv_activity_investment_account_customer_total_amount));
    }

    @Test
    public void searchedPolicyWithoutWithdrawalsAndUnknownOrEmptySearch() throws Exception {
        login();
        Activity investment = open(InvestmentAccountCustomerActivity.class);
        type(investment, R.id.et_activity_customer_investment_account_search, "P5002");
        click(investment, R.id.btn_activity_customer_investment_account_search);
        assertEquals(2, rows(investment, R.id.rv_investment_account_customer_report).size());
        // A policy with no withdrawals hides the whole withdrawal section instead of showing an
        // empty list.
        assertFalse(shown(investment, R.id.ll_activity_investment_account_customer_withdraw_amount_root));
        assertEquals("Rs.1001.0", text(investment, R.id.tv_activity_investment_account_customer_total_amount));

        type(investment, R.id.et_activity_customer_investment_account_search, "P9999");
        click(investment, R.id.btn_activity_customer_investment_account_search);
        // An unknown code brings up a dialog and hides the total section, so no figure from P5002
        // stays on screen.
        assertEquals("Invalid policy code.", dialog());
        assertFalse(shown(investment, R.id.ll_activity_investment_account_customer_total_amount));

        type(investment, R.id.et_activity_customer_investment_account_search, "");
        click(investment, R.id.btn_activity_customer_investment_account_search);
        // An empty search is refused with an error on the field itself.
        assertEquals("Enter policy code.", error(investment, R.id.et_activity_customer_investment_account_search));
    }

    @Test
    public void loanStatementAndItsEmiRowsWithDatesAsDayMonthYear() throws Exception {
        Activity home = login();
        click(home, R.id.ll_activity_customer_home_menu_loan_statement);
        Activity loan = follow(home);
        assertEquals(Arrays.asList("L7001", "L7002"), dropdown(loan, R.id.tv_activity_customer_loan_statement_dropdown));

        pick(loan, R.id.tv_activity_customer_loan_statement_dropdown, "L7001");
        assertEquals("Asha Roy", text(loan, R.id.tv_loan_statement_customer_activity_holder_name));
        // The loan date is shown day-month-year.
        assertEquals("15-01-2024", text(loan, R.id.tv_loan_statement_customer_activity_loan_date));
        assertEquals("60000", text(loan, R.id.tv_loan_statement_customer_activity_loan_amount));

        click(loan, R.id.btn_activity_customer_loan_statement_view_statement);
        Activity emi = follow(loan);
        List<String> rows = rows(emi, R.id.rv_activity_loan_emi_statement_customer);
        assertEquals(4, rows.size());
        // The fields run in the adapter's order: EMI number, due date, payment date, amount,
        // balance, late fine, pay mode and remarks. EMI 2 was paid on 20-03, five days after its
        // 15-03 due date, and carries a late fine of 50.
        assertEquals("2 | 15-03-2024 | 20-03-2024 | 5330.5 | 49339.0 | 50 | Cash | EMI 2, late", rows.get(1));
        // The unpaid EMI has 0 as its payment date and an empty pay mode, which leaves two spaces
        // between those separators.
        assertEquals("4 | 15-05-2024 | 0 | 5330.5 | 44008.5 | 0 |  | Due", rows.get(3));

        // Back from the EMI statement must land on the loan statement, not on the home menu.
        emi.onBackPressed();
        loan = follow(emi);
        assertTrue(loan instanceof LoanStatementCustomerActivity);
        // Not yet approved: no loan date.
        pick(loan, R.id.tv_activity_customer_loan_statement_dropdown, "L7002");
        // The date view is cleared to "" rather than keeping L7001's date.
        assertEquals("", text(loan, R.id.tv_loan_statement_customer_activity_loan_date));
        assertEquals("20000", text(loan, R.id.tv_loan_statement_customer_activity_loan_amount));
        emi = open(LoanEMIStatementCustomerActivity.class);
        // The up arrow must take the same route as the back key.
        shadowOf(emi).clickMenuItem(android.R.id.home);
        assertTrue(follow(emi) instanceof LoanStatementCustomerActivity);
        loan.onBackPressed();
        assertTrue(follow(loan) instanceof CustomerHomeMenuActivity);
    }
}
