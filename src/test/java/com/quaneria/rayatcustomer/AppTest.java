/*
 * Base class for the screen tests: it runs the app's activities under Robolectric and reads or
 * changes the database the app talks to. Before each test, freshApp makes AsyncTask work run on
 * the calling thread and clears the static fields the app keeps between screens. The view helpers
 * act on a screen and then idle the paused main looper, so that posted work and request answers
 * land before the test asserts anything. follow turns the intent the last step started into a live
 * activity. query and update open a new JDBC connection on each call, using the URL held in the
 * system property sqlmanager.url.
 */
package com.quaneria.rayatcustomer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.quaneria.rayatcustomer.activities.LoginCustomerActivity;
import com.quaneria.rayatcustomer.store.GlobalStore;
import com.quaneria.rayatcustomer.util.MyData;
import com.quaneria.rayatcustomer.util.TempData;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's screens under Robolectric against the stand-ins in stubs/, which the test
 * command starts. Requests run inline, so their answers arrive when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Login credentials and phone of the member that the tests expect the database to hold;
     * MenuTest reads member.pwd for MEMBER and expects PASSWORD there.
     */
    protected static final String MEMBER = "M1001";
    protected static final String PASSWORD = "asha123";
    protected static final String PHONE = "9830012345";

    @Before
    public void freshApp() {
        // This is set again before every test because SavingsTest swaps the executor in the middle
        // of a test, and a swap left in place would carry over to the next test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A new process starts with these empty.
        GlobalStore.GlobalValue = null;
        GlobalStore.selectedLoanCode = "";
        MyData.savingsAccountNumber = "";
        TempData.CURRENT_SAVINGS_ACCOUNT_CODE = "";
        TempData.CURRENT_ACCOUNT_BALANCE = 0;
    }

    /**
     * Builds an explicit intent for the class within the application context.
     */
    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume; the idle after it runs what
        // those steps posted, so the returned screen already shows the data it loaded.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that the last step started, from an activity or the application. */
    protected static Activity follow(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            // A screen started through the application context is recorded on the application's
            // shadow, not the activity's, so that shadow is checked as well.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no screen started", next);
        // The same intent is reused so its extras reach the new screen; an intent without a
        // component makes getComponent() return null and this line throws.
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Logs in as MEMBER and returns the home menu. */
    protected static Activity login() throws Exception {
        Activity login = open(LoginCustomerActivity.class);
        type(login, R.id.et_activity_customer_login_member_code, MEMBER);
        type(login, R.id.tie_activity_customer_login_user_password, PASSWORD);
        click(login, R.id.btn_activity_customer_login);
        return follow(login);
    }

    protected static void idle() {
        // Runs only the tasks that are due now; delayed tasks wait for elapse.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void elapse(Duration duration) {
        // Moves the looper clock forward and runs every task that falls due, such as countdown
        // ticks.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    protected static void click(Activity activity, int id) {
        // performClick calls the listener synchronously, and the idle then drains whatever that
        // listener posted.
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String error(Activity activity, int id) {
        // getError is null when no error is set, so callers can assertNull on it or compare the
        // text.
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    protected static boolean shown(Activity activity, int id) {
        // isShown is true only if the view and all of its ancestors are visible.
        return activity.findViewById(id).isShown();
    }

    protected static String toast() {
        // The latest toast of the whole test is returned, so a step that shows no toast still
        // reports the previous one.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the dialog shown last. */
    protected static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog stays reported even after it is dismissed; a dialog with no
        // android.R.id.message view throws here.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Opens the dropdown and returns the titles its popup offers. */
    protected static List<String> dropdown(Activity activity, int id) {
        click(activity, id);
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    /** Opens the dropdown and picks the item with that title. */
    protected static void pick(Activity activity, int id, String title) {
        // indexOf gives -1 for a title that is not offered, and getItem(-1) then throws, so the
        // title must be one of the popup's items.
        int index = dropdown(activity, id).indexOf(title);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().getItem(index);
        popup.dismiss();
        // Calls the listener the screen registered, passing the chosen item, and then idles so
        // that any request it starts gets its answer.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        idle();
    }

    /** Each row of the list as the user reads it: its texts joined by " | ". */
    protected static List<String> rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Each position gets a fresh holder that is bound off-screen, so every item is read
            // whether or not the RecyclerView laid it out; a null adapter gives an empty list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            ViewGroup row = (ViewGroup) holder.itemView;
            StringBuilder texts = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                // Every direct child of the row must be a TextView, or this cast throws; children
                // showing "a", "b" and "c" give "a | b | c".
                texts.append(j > 0 ? " | " : "").append(((TextView) row.getChildAt(j)).getText());
            }
            rows.add(texts.toString());
        }
        return rows;
    }

    /** The first column of the query's first row, or null. */
    protected static String query(String sql, Object... args) throws Exception {
        // The property is read on every call, so a test that changes it redirects later queries
        // too.
        try (Connection connection = DriverManager.getConnection(System.getProperty("sqlmanager.url"));
             ResultSet rs = prepare(connection, sql, args).executeQuery()) {
            // Numbers come back in their string form, for example COUNT(*) as "3".
            return rs.next() ? rs.getString(1) : null;
        }
    }

    protected static void update(String sql, Object... args) throws Exception {
        try (Connection connection = DriverManager.getConnection(System.getProperty("sqlmanager.url"))) {
            prepare(connection, sql, args).executeUpdate();
        }
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object... args) throws Exception {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            // JDBC parameters start at 1, so args[0] fills the first '?'.
            statement.setObject(i + 1, args[i]);
        }
        return statement;
    }
}
