/*
 * Tests for the home menu tiles, the settings screen and the password change. switchAccount holds
 * the shared check for the two places that offer a switch of account. The password test changes
 * the member's stored password and puts it back in a finally block, so later logins with PASSWORD
 * still work.
 */
package com.quaneria.rayatcustomer;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.quaneria.rayatcustomer.activities.ChangePasswordActivity;
import com.quaneria.rayatcustomer.activities.CustomerHomeMenuActivity;
import com.quaneria.rayatcustomer.activities.EnterMobileNumberForOTP;
import com.quaneria.rayatcustomer.activities.InvestmentAccountCustomerActivity;
import com.quaneria.rayatcustomer.activities.LoanEMIStatementCustomerActivity;
import com.quaneria.rayatcustomer.activities.LoanStatementCustomerActivity;
import com.quaneria.rayatcustomer.activities.LoginCustomerActivity;
import com.quaneria.rayatcustomer.activities.SavingsAccountActivity;
import com.quaneria.rayatcustomer.activities.SavingsAccountStatement;
import com.quaneria.rayatcustomer.activities.SettingsActivity;
import com.quaneria.rayatcustomer.store.GlobalStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home menu, settings and the password change. */
public class MenuTest extends AppTest {

    /** Answers Yes to the switch account dialog and checks that the app forgets the member. */
    private static void switchAccount(Activity screen, int id) throws Exception {
        // Seeds the stored state of a verified member so that the switch can be seen clearing it.
        screen.getSharedPreferences("MyPREFERENCES", 0).edit().putString("ISVERIFIED", "TRUE").commit();
        screen.getSharedPreferences("MEMBERCODE", 0).edit().putString("MEMBERC", MEMBER).commit();
        click(screen, id);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("FALSE", screen.getSharedPreferences("MyPREFERENCES", 0).getString("ISVERIFIED", null));
        // MEMBERC is set to an empty string, not removed, so the stored value reads "" rather than
        // the null default.
        assertEquals("", screen.getSharedPreferences("MEMBERCODE", 0).getString("MEMBERC", null));
        assertTrue(follow(screen) instanceof EnterMobileNumberForOTP);
    }

    @Test
    public void homeMenuOpensEachScreenAndSwitchesAccount() throws Exception {
        login();
        // tiles[i] must open screens[i], so a new tile needs an entry at the same position in both
        // arrays.
        int[] tiles = {R.id.ll_activity_customer_home_menu_savings_account, R.id.ll_activity_customer_home_menu_savings_statement,
                R.id.ll_activity_customer_home_menu_investment_account, R.id.ll_activity_customer_home_menu_loan_statement,
                R.id.ll_activity_customer_home_menu_loan_emi_statement, R.id.ll_activity_customer_home_menu_settings,
                R.id.tv_customer_home_menu_activity_change_password};
        Class<?>[] screens = {SavingsAccountActivity.class, SavingsAccountStatement.class, InvestmentAccountCustomerActivity.class,
                LoanStatementCustomerActivity.class, LoanEMIStatementCustomerActivity.class, SettingsActivity.class, ChangePasswordActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // A fresh home screen for each tile, so follow reads the intent from that instance's
            // click.
            Activity home = open(CustomerHomeMenuActivity.class);
            click(home, tiles[i]);
            assertEquals(screens[i], follow(home).getClass());
        }
        switchAccount(open(CustomerHomeMenuActivity.class), R.id.tv_customer_home_menu_activity_switch_account);
    }

    @Test
    public void settingsOpensPasswordChangeAndSwitchesAccount() throws Exception {
        // Logs in first so that the global profile is set, as it is when the screens are reached
        // from the menu.
        login();
        Activity settings = open(SettingsActivity.class);
        click(settings, R.id.tv_activity_settings_change_password);
        assertTrue(follow(settings) instanceof ChangePasswordActivity);
        switchAccount(open(SettingsActivity.class), R.id.tv_activity_settings_switch_account);
    }

    @Test
    public void changedPasswordIsTheOnlyOneThatLogsIn() throws Exception {
        login();
        Activity change = open(ChangePasswordActivity.class);
        try {
            type(change, R.id.et_activity_change_password_new, "newpass1");
            type(change, R.id.et_activity_change_password_confirm, "newpass1");
            click(change, R.id.btn_activity_change_password_submit);
            assertEquals("Password changed successfully.", dialog());
            // The new password is stored as typed in the pwd column.
            assertEquals("newpass1", query("SELECT pwd FROM member WHERE member_code = ?", MEMBER));

            // Clears the profile that the earlier login set, so this login starts as a new process
            // would.
            GlobalStore.GlobalValue = null;
            Activity login = open(LoginCustomerActivity.class);
            type(login, R.id.et_activity_customer_login_member_code, MEMBER);
            type(login, R.id.tie_activity_customer_login_user_password, PASSWORD);
            click(login, R.id.btn_activity_customer_login);
            // The old password no longer works.
            assertEquals("Username or Password invalid", dialog());
            type(login, R.id.tie_activity_customer_login_user_password, "newpass1");
            click(login, R.id.btn_activity_customer_login);
            assertTrue(follow(login) instanceof CustomerHomeMenuActivity);
        } finally {
            // Runs even when an assertion fails, so the shared member keeps the password that
            // other tests log in with.
            update("UPDATE member SET pwd = ? WHERE member_code = ?", PASSWORD, MEMBER);
        }
    }

    @Test
    public void passwordChangeRejectsEmptyAndUnequalEntriesAndGoesBackHome() throws Exception {
        login();
        Activity change = open(ChangePasswordActivity.class);
        click(change, R.id.btn_activity_change_password_submit);
        // Checks come in order: an empty new password, then an empty confirmation, then a
        // mismatch, each shown on its field.
        assertEquals("Enter new password", error(change, R.id.et_activity_change_password_new));
        type(change, R.id.et_activity_change_password_new, "newpass1");
        click(change, R.id.btn_activity_change_password_submit);
        assertEquals("Confirm password", error(change, R.id.et_activity_change_password_confirm));
        type(change, R.id.et_activity_change_password_confirm, "newpass2");
        click(change, R.id.btn_activity_change_password_submit);
        assertEquals("Passwords do not match", error(change, R.id.et_activity_change_password_confirm));
        // The rejected attempts leave the stored password unchanged.
        assertEquals(PASSWORD, query("SELECT pwd FROM member WHERE member_code = ?", MEMBER));

        // The toolbar's Up item leads back to the home menu.
        shadowOf(change).clickMenuItem(android.R.id.home);
        assertTrue(follow(change) instanceof CustomerHomeMenuActivity);
    }
}
