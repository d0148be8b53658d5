/*
 * Tests for the way into the app: the launcher's choice of screen based on the ISVERIFIED
 * preference, the two phases of the OTP screen, login, and the forgotten password screen. The otp
 * and sms tables are read to learn which code was sent and what the SMS said, and only rows added
 * after an id recorded beforehand are matched.
 */
package com.quaneria.rayatcustomer;

import android.app.Activity;
import android.widget.ProgressBar;

import com.quaneria.rayatcustomer.activities.CustomerHomeMenuActivity;
import com.quaneria.rayatcustomer.activities.EnterMobileNumberForOTP;
import com.quaneria.rayatcustomer.activities.ForgotPasswordActivity;
import com.quaneria.rayatcustomer.activities.LoginCustomerActivity;
import com.quaneria.rayatcustomer.activities.StartActivity;
import com.quaneria.rayatcustomer.store.GlobalStore;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The way in: the launcher, the OTP check, login and password reset. */
public class EntryTest extends AppTest {

    @Test
    public void launcherOpensOtpScreenUntilVerifiedThenLogin() throws Exception {
        Activity start = open(StartActivity.class);
        // The launcher finishes itself; with no ISVERIFIED value stored, it goes to the OTP
        // screen.
        assertTrue(start.isFinishing());
        assertTrue(follow(start) instanceof EnterMobileNumberForOTP);

        // commit() writes synchronously, so the second launch sees "TRUE" and opens login instead.
        start.getSharedPreferences("MyPREFERENCES", 0).edit().putString("ISVERIFIED", "TRUE").commit();
        assertTrue(follow(open(StartActivity.class)) instanceof LoginCustomerActivity);
    }

    @Test
    public void otpCheckStoresMemberCodeAndOpensLogin() throws Exception {
        Activity otp = open(EnterMobileNumberForOTP.class);
        type(otp, R.id.et_activity_enter_mobile_number_first_time, PHONE);
        click(otp, R.id.btn_activity_enter_mobile_number_first_time);
        // A registered number hides the number section and shows the OTP section.
        assertTrue(shown(otp, R.id.ll_activity_enter_mobile_number_for_otp_root));
        assertFalse(shown(otp, R.id.ll_activity_enter_mobile_number_for_otp_mobile_number_root));
        // The newest otp row for the phone, by id, is the code that was just sent.
        String code = query("SELECT code FROM otp WHERE mobile_no = ? ORDER BY id DESC LIMIT 1", PHONE);

        // Picks one of two values, whichever is not the code that was sent, so the entry is surely
        // wrong.
        type(otp, R.id.et_activity_enter_otp, code.equals("123456789") ? "987654321" : "123456789");
        click(otp, R.id.btn_activity_enter_otp_verify);
        assertEquals("OTP verification failed.", toast());
        // A failed check starts no screen.
        assertNull(shadowOf(otp).getNextStartedActivity());

        type(otp, R.id.et_activity_enter_otp, code);
        click(otp, R.id.btn_activity_enter_otp_verify);
        // A successful check stores the member code under MEMBERC and the verified flag that the
        // launcher reads.
        assertEquals(MEMBER, otp.getSharedPreferences("MEMBERCODE", 0).getString("MEMBERC", null));
        assertEquals("TRUE", otp.getSharedPreferences("MyPREFERENCES", 0).getString("ISVERIFIED", null));
        assertTrue(follow(otp) instanceof LoginCustomerActivity);
    }

    @Test
    public void otpScreenRejectsEmptyEntriesAndUnregisteredNumber() {
        Activity otp = open(EnterMobileNumberForOTP.class);
        click(otp, R.id.btn_activity_enter_mobile_number_first_time);
        // An empty number sets a field error and sends no request.
        assertEquals("Enter mobile number", error(otp, R.id.et_activity_enter_mobile_number_first_time));

        type(otp, R.id.et_activity_enter_mobile_number_first_time, "9000000001");
        click(otp, R.id.btn_activity_enter_mobile_number_first_time);
        assertEquals("Phone number not registered", toast());
        // An unregistered number keeps the OTP section hidden.
        assertFalse(shown(otp, R.id.ll_activity_enter_mobile_number_for_otp_root));

        // performClick works on a hidden view, so the empty OTP check can be reached without a
        // valid number.
        click(otp, R.id.btn_activity_enter_otp_verify);
        assertEquals("Enter OTP", error(otp, R.id.et_activity_enter_otp));
    }

    @Test
    public void resendSendsNewOtpThenCountsDownAndComesBackWhenItEnds() throws Exception {
        Activity otp = open(EnterMobileNumberForOTP.class);
        type(otp, R.id.et_activity_enter_mobile_number_first_time, PHONE);
        click(otp, R.id.btn_activity_enter_mobile_number_first_time);

        // The earlier send already added rows, so neither maximum is null, and "id >" matches only
        // what the resend adds.
        String lastOtp = query("SELECT MAX(id) FROM otp"), lastSms = query("SELECT MAX(id) FROM sms");
        click(otp, R.id.btn_activity_enetr_number_for_otp_resend);
        String code = query("SELECT code FROM otp WHERE id > ? AND mobile_no = ?", lastOtp, PHONE);
        assertEquals("Your OTP is " + code, query("SELECT sms_text FROM sms WHERE id > ? AND mobile_no = ?", lastSms, PHONE));
        assertFalse(shown(otp, R.id.btn_activity_enetr_number_for_otp_resend));
        elapse(Duration.ofSeconds(30));
        // 1:30 left after 30 seconds means a 120-second countdown, and 30 + 91 = 121 seconds puts
        // the last check past its end.
        assertEquals("01 min: 30 sec", text(otp, R.id.tv_activity_enter_mobile_number_for_otp_countdown_timer));
        assertEquals(3, ((ProgressBar) otp.findViewById(R.id.pb_activity_enter_mobile_number_progressBarOtp)).getProgress());
        elapse(Duration.ofSeconds(91));
        assertTrue(shown(otp, R.id.btn_activity_enetr_number_for_otp_resend));
    }

    @Test
    public void loginFillsProfileAndWelcomesMember() throws Exception {
        Activity home = login();
        assertTrue(home instanceof CustomerHomeMenuActivity);
        // Login stores the profile in GlobalStore, with the member code as the user name.
        assertEquals(MEMBER, GlobalStore.GlobalValue.getUserName());
        // The welcome text has two spaces between "Welcome" and the member's name.
        assertEquals("Welcome  Asha Roy", text(home, R.id.tv_activity_customer_home_menu_welcome_message));
    }

    @Test
    public void loginRejectsEmptyFieldsAndWrongPassword() {
        Activity login = open(LoginCustomerActivity.class);
        click(login, R.id.btn_activity_customer_login);
        // Fields are checked in order: the member code first, then the password.
        assertEquals("Member code error", error(login, R.id.et_activity_customer_login_member_code));

        type(login, R.id.et_activity_customer_login_member_code, MEMBER);
        click(login, R.id.btn_activity_customer_login);
        assertEquals("Enter password", error(login, R.id.tie_activity_customer_login_user_password));

        type(login, R.id.tie_activity_customer_login_user_password, "wrong");
        click(login, R.id.btn_activity_customer_login);
        assertEquals("Username or Password invalid", dialog());
        // A rejected login stores no profile.
        assertNull(GlobalStore.GlobalValue);
    }

    @Test
    public void passwordResetSendsPasswordBySmsAndBackReturnsToLogin() throws Exception {
        Activity login = open(LoginCustomerActivity.class);
        click(login, R.id.tv_activity_customer_login_forgot_password);
        Activity forgot = follow(login);
        assertTrue(forgot instanceof ForgotPasswordActivity);

        // COALESCE gives 0 on an empty sms table, so "id > 0" still matches the new row.
        String lastSms = query("SELECT COALESCE(MAX(id), 0) FROM sms");
        type(forgot, R.id.et_activity_forgot_password_phone, PHONE);
        click(forgot, R.id.btn_activity_forgot_password_submit);
        assertEquals("Your password has been sent by SMS to your mobile number.", dialog());
        assertEquals("Member code M1001: your password is " + PASSWORD,
                query("SELECT sms_text FROM sms WHERE id > ? AND mobile_no = ?", lastSms, PHONE));

        // Back starts login as a new screen, which follow needs in order to find an intent.
        forgot.onBackPressed();
        assertTrue(follow(forgot) instanceof LoginCustomerActivity);
    }

    @Test
    public void passwordResetRejectsEmptyAndUnregisteredNumber() {
        Activity forgot = open(ForgotPasswordActivity.class);
        click(forgot, R.id.btn_activity_forgot_password_submit);
        assertEquals("Enter mobile number", error(forgot, R.id.et_activity_forgot_password_phone));

        type(forgot, R.id.et_activity_forgot_password_phone, "9000000001");
        click(forgot, R.id.btn_activity_forgot_password_submit);
        // Unlike the OTP screen's toast, this screen reports an unregistered number in a dialog.
        assertEquals("Phone number not registered", dialog());
    }
}
