/*
 * Tests for the savings account screen, its statement and the fund transfer, checked against the
 * savings_account and savings_transaction tables. openSavings logs in and reaches the screen
 * through the home menu, and savingsAccount also picks ACCOUNT. Transfers change the database and
 * are not undone, so amounts are checked against balances read before each step, not against fixed
 * figures.
 */
package com.quaneria.rayatcustomer;

import android.app.Activity;
import android.widget.TextView;

import com.quaneria.rayatcustomer.activities.CustomerHomeMenuActivity;
import com.quaneria.rayatcustomer.activities.CustomerSavingsFundTransferActivity;
import com.quaneria.rayatcustomer.activities.SavingsAccountActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The savings account, its statement and the fund transfer. */
public class SavingsTest extends AppTest {

    /**
     * ACCOUNT appears in MEMBER's dropdown. OTHER_ACCOUNT does not; the transfer test shows it
     * belongs to member M1002.
     */
    private static final String ACCOUNT = "19020100001";
    private static final String OTHER_ACCOUNT = "23113100002";

    /** Logs in and opens the savings account from the home menu. */
    private static Activity openSavings() throws Exception {
        Activity home = login();
        click(home, R.id.ll_activity_customer_home_menu_savings_account);
        return follow(home);
    }

    /** The savings account with ACCOUNT picked. */
    private static Activity savingsAccount() throws Exception {
        Activity savings = openSavings();
        // pick idles, so the account's details have loaded by the time this returns.
        pick(savings, R.id.tv_activity_customer_savings_account_select_account_dropdown, ACCOUNT);
        return savings;
    }

    private static String balance(String account) throws Exception {
        // Returns the balance as the database gives it; callers convert it to BigDecimal or double
        // before comparing.
        return query("SELECT balance FROM savings_account WHERE account_code = ?", account);
    }

    @Test
    public void pickingAnAccountShowsItsInfoAndOptions() throws Exception {
        Activity savings = openSavings();
        // The dropdown offers only MEMBER's accounts, in this order.
        assertEquals(Arrays.asList(ACCOUNT, "19020100003"), dropdown(savings, R.id.tv_activity_customer_savings_account_select_account_dropdown));

        pick(savings, R.id.tv_activity_customer_savings_account_select_account_dropdown, ACCOUNT);
        assertEquals("Asha Roy", text(savings, R.id.tv_activity_customer_savings_account_member_name));
        // The balance is shown as "Rs." followed by Double.toString of it, so a stored 20000.00
        // reads "Rs.20000.0".
        assertEquals("Rs." + Double.valueOf(balance(ACCOUNT)), text(savings, R.id.tv_activity_customer_savings_account_current_balance));
        assertEquals("Account opening date - 01-06-2015", text(savings, R.id.tv_activity_customer_savings_account_opening_date));
        assertTrue(shown(savings, R.id.ll_activity_customer_savings_account_other_options_root));
        // Each unfinished option must show its own toast, since toast() reports only the latest
        // one.
        for (int option : new int[]{R.id.tv_fragment_savings_account_balance_mobile_recharge, R.id.tv_fragment_savings_account_balance_electricity_bill,
                R.id.tv_fragment_savings_account_balance_rtgs, R.id.tv_fragment_savings_account_balance_neft, R.id.tv_fragment_savings_account_balance_dth}) {
            click(savings, option);
            assertEquals("Coming soon..", toast());
        }
        click(savings, R.id.ll_activity_customer_savings_account_fund_transfer);
        assertTrue(follow(savings) instanceof CustomerSavingsFundTransferActivity);
    }

    @Test
    public void searchedAccountIsTheOneWhoseStatementOpensAndTransferWithdraws() throws Exception {
        Activity savings = openSavings();
        pick(savings, R.id.tv_activity_customer_savings_account_select_account_dropdown, "19020100003");
        type(savings, R.id.et_activity_customer_savings_account_search, ACCOUNT);
        click(savings, R.id.btn_activity_customer_savings_account_search);
        // A search replaces the account picked earlier: ACCOUNT's balance shows, and the statement
        // and transfer below use ACCOUNT.
        assertEquals("Rs." + Double.valueOf(balance(ACCOUNT)), text(savings, R.id.tv_activity_customer_savings_account_current_balance));

        click(savings, R.id.btn_activity_customer_savings_account_view_statement);
        Activity statement = follow(savings);
        // COUNT(*) arrives as a string, so the row count is compared in the same form.
        assertEquals(query("SELECT COUNT(*) FROM savings_transaction WHERE account_code = ?", ACCOUNT),
                String.valueOf(rows(statement, R.id.rv_activity_savings_account_statement).size()));

        String from = balance(ACCOUNT);
        click(savings, R.id.ll_activity_customer_savings_account_fund_transfer);
        Activity transfer = follow(savings);
        type(transfer, R.id.et_activity_customer_savings_account_fund_transfer_enter_recipient_account_code, OTHER_ACCOUNT);
        type(transfer, R.id.et_activity_customer_savings_fund_transfer_enter_amount, "10");
        click(transfer, R.id.btn_activity_customer_savings_fund_transfer_transfer);
        // The result toast is posted with a delay on the main looper; three seconds covers it.
        elapse(Duration.ofSeconds(3));
        assertEquals("Success", toast());
        // BigDecimal.equals also compares scale, so 100.00 minus TEN gives 90.00, which matches a
        // stored "90.00".
        assertEquals(new BigDecimal(from).subtract(BigDecimal.TEN), new BigDecimal(balance(ACCOUNT)));
    }

    @Test
    public void searchRejectsUnknownAndEmptyAccount() throws Exception {
        Activity savings = savingsAccount();
        type(savings, R.id.et_activity_customer_savings_account_search, OTHER_ACCOUNT);
        click(savings, R.id.btn_activity_customer_savings_account_search);
        assertEquals("Invalid account number.", dialog());
        // A failed search hides the account info panel.
        assertFalse(shown(savings, R.id.ll_activity__customer_savings_account_account_info_root));

        // Text that is only whitespace counts as empty.
        type(savings, R.id.et_activity_customer_savings_account_search, " ");
        click(savings, R.id.btn_activity_customer_savings_account_search);
        assertEquals("Enter account number", error(savings, R.id.et_activity_customer_savings_account_search));
    }

    @Test
    public void upAndBackReturnToHomeMenu() throws Exception {
        Activity savings = savingsAccount();
        shadowOf(savings).clickMenuItem(android.R.id.home);
        assertTrue(follow(savings) instanceof CustomerHomeMenuActivity);
        savings = open(SavingsAccountActivity.class);
        savings.onBackPressed();
        assertTrue(follow(savings) instanceof CustomerHomeMenuActivity);
    }

    @Test
    public void statementListsTheHeldAccountThenThePickedOneOrWarns() throws Exception {
        Activity savings = savingsAccount();
        click(savings, R.id.btn_activity_customer_savings_account_view_statement);
        Activity statement = follow(savings);
        List<String> rows = rows(statement, R.id.rv_activity_savings_account_statement);
        assertEquals(query("SELECT COUNT(*) FROM savings_transaction WHERE account_code = ?", ACCOUNT), String.valueOf(rows.size()));
        // Columns read: date | deposit | withdrawal | kind. The transfer test places the sender's
        // amount third and the receiver's second.
        assertEquals("10-01-2024 | 20000.0 | 0.0 | Cash", rows.get(0));

        pick(statement, R.id.tv_activity_savings_account_statement_account_dropdown, OTHER_ACCOUNT);
        rows = rows(statement, R.id.rv_activity_savings_account_statement);
        assertEquals(query("SELECT COUNT(*) FROM savings_transaction WHERE account_code = ?", OTHER_ACCOUNT), String.valueOf(rows.size()));
        assertEquals("20-01-2024 | 9000.0 | 0.0 | Cash", rows.get(0));

        // With this account picked, the statement shows a dialog and hides its header.
        savings = open(SavingsAccountActivity.class);
        pick(savings, R.id.tv_activity_customer_savings_account_select_account_dropdown, "19020100003");
        click(savings, R.id.btn_activity_customer_savings_account_view_statement);
        statement = follow(savings);
        assertEquals("Invalid account number", dialog());
        assertFalse(shown(statement, R.id.ll_activity_savings_account_statement_header));
    }

    @Test
    public void transferMovesMoneyAndShowsInBalancesAndStatements() throws Exception {
        Activity savings = savingsAccount();
        String from = balance(ACCOUNT), to = balance(OTHER_ACCOUNT);
        click(savings, R.id.ll_activity_customer_savings_account_fund_transfer);
        Activity transfer = follow(savings);
        type(transfer, R.id.et_activity_customer_savings_account_fund_transfer_enter_recipient_account_code, OTHER_ACCOUNT);
        click(transfer, R.id.btn_activity_customer_savings_account_fund_transfer_view);
        // The view button fills in the recipient's name and member code.
        assertEquals("Bimal Das", text(transfer, R.id.tv_activity_customer_savings_fund_transfer_recipient_name));
        assertEquals("M1002", text(transfer, R.id.tv_activity_customer_savings_fund_transfer_recipient_number));

        // nanoTime makes the remarks unique, so the count below matches only this transfer's rows.
        String remarks = "rent " + System.nanoTime();
        type(transfer, R.id.et_activity_customer_savings_fund_transfer_remarks, remarks);
        type(transfer, R.id.et_activity_customer_savings_fund_transfer_enter_amount, "150.50");
        // The database call waits for a background thread, not the main one.
        List<Runnable> background = new ArrayList<>();
        // Tasks are queued, not run, so three seconds later the balance is still the same, which
        // shows the screen waits for the task.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        click(transfer, R.id.btn_activity_customer_savings_fund_transfer_transfer);
        elapse(Duration.ofSeconds(3));
        assertEquals(from, balance(ACCOUNT));
        // The inline executor is restored before the queued tasks run, so any task they start runs
        // at once; idle then delivers their results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        background.forEach(Runnable::run);
        idle();
        assertEquals("Success", toast());
        assertEquals(new BigDecimal(from).subtract(new BigDecimal("150.50")), new BigDecimal(balance(ACCOUNT)));
        assertEquals(new BigDecimal(to).add(new BigDecimal("150.50")), new BigDecimal(balance(OTHER_ACCOUNT)));
        // Each side of the transfer gets a row with "App - " in front of the remarks.
        assertEquals("2", query("SELECT COUNT(*) FROM savings_transaction WHERE remarks = ?", "App - " + remarks));

        savings = open(SavingsAccountActivity.class);
        pick(savings, R.id.tv_activity_customer_savings_account_select_account_dropdown, ACCOUNT);
        assertEquals("Rs." + Double.valueOf(balance(ACCOUNT)), text(savings, R.id.tv_activity_customer_savings_account_current_balance));
        click(savings, R.id.btn_activity_customer_savings_account_view_statement);
        Activity statement = follow(savings);
        List<String> rows = rows(statement, R.id.rv_activity_savings_account_statement);
        // Double.toString turns 150.50 into "150.5"; the sender's row has it in the withdrawal
        // column and the receiver's row in the deposit column.
        assertTrue(rows.get(rows.size() - 1).endsWith("| 0.0 | 150.5 | Transfer"));
        pick(statement, R.id.tv_activity_savings_account_statement_account_dropdown, OTHER_ACCOUNT);
        rows = rows(statement, R.id.rv_activity_savings_account_statement);
        assertTrue(rows.get(rows.size() - 1).endsWith("| 150.5 | 0.0 | Transfer"));
    }

    @Test
    public void transferRejectsWhatBreaksTheRules() throws Exception {
        Activity transfer = open(CustomerSavingsFundTransferActivity.class);
        // freshApp cleared the stored savings account, so a screen opened directly refuses before
        // it checks any field.
        click(transfer, R.id.btn_activity_customer_savings_fund_transfer_transfer);
        assertEquals("Your savings acc. code not found, please close the app and try again", toast());

        Activity savings = savingsAccount();
        double held = Double.parseDouble(balance(ACCOUNT));
        click(savings, R.id.ll_activity_customer_savings_account_fund_transfer);
        transfer = follow(savings);
        click(transfer, R.id.btn_activity_customer_savings_fund_transfer_transfer);
        assertEquals("Enter account code", error(transfer, R.id.et_activity_customer_savings_account_fund_transfer_enter_recipient_account_code));

        type(transfer, R.id.et_activity_customer_savings_account_fund_transfer_enter_recipient_account_code, "99999999999");
        click(transfer, R.id.btn_activity_customer_savings_account_fund_transfer_view);
        // An unknown recipient shows a toast on view, but it does not block the transfer checks
        // below.
        assertEquals("Account code not found", toast());
        click(transfer, R.id.btn_activity_customer_savings_fund_transfer_transfer);
        assertEquals("Enter amount", error(transfer, R.id.et_activity_customer_savings_fund_transfer_enter_amount));
        type(transfer, R.id.et_activity_customer_savings_fund_transfer_enter_amount, ".");
        ((TextView) transfer.findViewById(R.id.et_activity_customer_savings_fund_transfer_enter_amount)).setError(null);
        click(transfer, R.id.btn_activity_customer_savings_fund_transfer_transfer);
        assertEquals("Enter amount", error(transfer, R.id.et_activity_customer_savings_fund_transfer_enter_amount));

        type(transfer, R.id.et_activity_customer_savings_fund_transfer_enter_amount, "10001");
        click(transfer, R.id.btn_activity_customer_savings_fund_transfer_transfer);
        // 10001 is just over the 10000 limit.
        assertEquals("Currently the transaction limit is Rs. 10000", toast());

        // This amount is below the whole balance yet still refused, so the check keeps part of the
        // balance back; it must also be within the limit, which needs a held balance of 10400 or
        // less.
        type(transfer, R.id.et_activity_customer_savings_fund_transfer_enter_amount, String.valueOf((long) held - 400));
        click(transfer, R.id.btn_activity_customer_savings_fund_transfer_transfer);
        assertEquals("You don't have enough balance in your savings account", toast());

        // The unknown recipient passes the screen's rules; the procedure refuses it with code 3.
        type(transfer, R.id.et_activity_customer_savings_fund_transfer_enter_amount, "10");
        click(transfer, R.id.btn_activity_customer_savings_fund_transfer_transfer);
        elapse(Duration.ofSeconds(3));
        assertEquals("3", toast());
        // The refused transfer leaves the balance unchanged.
        assertEquals(held, Double.parseDouble(balance(ACCOUNT)), 0);

        // No connection to the database: code 2.
        String database = System.getProperty("sqlmanager.url");
        // The test expects the transfer's connection to use this property, so pointing it at a
        // closed port makes that connection fail.
        System.setProperty("sqlmanager.url", "jdbc:mariadb://127.0.0.1:1/none");
        try {
            click(transfer, R.id.btn_activity_customer_savings_fund_transfer_transfer);
            elapse(Duration.ofSeconds(3));
            assertEquals("2", toast());
        } finally {
            // Restored in finally so that later steps and query() reach the database again.
            System.setProperty("sqlmanager.url", database);
        }
    }
}
