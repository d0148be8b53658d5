/*
 * Tests for the recharge screen's operator and circle popups and its contact picker, the
 * electricity board popup, and OpenLinks. The recharge popups come from the support library, which
 * ShadowPopupMenu does not track, so pickSupport reads each one from the activity's private field
 * and fires the matching item through its MenuBuilder. The contact pick is answered by a content
 * provider registered for the contacts authority.
 */
package com.quaneria.rayatcustomer;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.PopupMenu;

import com.quaneria.rayatcustomer.activities.ElectricityBillCustomerActivity;
import com.quaneria.rayatcustomer.activities.MobileRechargeCustomerActivity;
import com.quaneria.rayatcustomer.util.OpenLinks;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Mobile recharge, electricity bill and the vendor's link. */
public class PaymentsTest extends AppTest {

    /** Opens the support popup that the view's click shows and picks the title. */
    private static void pickSupport(Activity activity, int id, String popupField, String title) throws Exception {
        click(activity, id);
        // popupField must name a field declared on the activity's own class, and that field must
        // hold the popup once the click has run.
        Field field = activity.getClass().getDeclaredField(popupField);
        field.setAccessible(true);
        MenuBuilder menu = (MenuBuilder) ((PopupMenu) field.get(activity)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().equals(title)) {
                // performItemAction acts as a tap on the item and reaches the popup's listener;
                // every item with the matching title is fired, not only the first.
                menu.performItemAction(menu.getItem(i), 0);
            }
        }
    }

    @Test
    public void rechargeSetsOperatorCircleAndPickedContactsNumber() throws Exception {
        Activity recharge = open(MobileRechargeCustomerActivity.class);
        pickSupport(recharge, R.id.tv_activity_customer_recharge_mobile_operator, "menuOperator", "Jio");
        assertEquals("Jio", text(recharge, R.id.tv_activity_customer_recharge_mobile_operator));
        pickSupport(recharge, R.id.tv_activity_customer_recharge_mobile_circle, "menuCircle", "Goa");
        assertEquals("Goa", text(recharge, R.id.tv_activity_customer_recharge_mobile_circle));

        // Answers every contacts query with one row; the projection must have exactly one column,
        // or addRow throws.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                // The screen turns "+91 98765 43210" into "9876543210", dropping the country
                // prefix and the spaces.
                cursor.addRow(new Object[]{"+91 98765 43210"});
                return cursor;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        click(recharge, R.id.ll_activity_customer_recharge_mobile_select_contact);
        Intent picker = shadowOf(recharge).getNextStartedActivityForResult().intent;
        // The picker asks for phone numbers by type.
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, picker.getType());
        shadowOf(recharge).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        assertEquals("9876543210", text(recharge, R.id.et_activity_customer_recharge_mobile_enter_mobile_number));
    }

    @Test
    public void electricityBillBoardPopupSetsBoard() {
        Activity bill = open(ElectricityBillCustomerActivity.class);
        // This board popup is a framework PopupMenu, so the shared pick helper can drive it.
        pick(bill, R.id.tv_activity_customer_electricity_bill_board, "WBSEDCL");
        assertEquals("WBSEDCL", text(bill, R.id.tv_activity_customer_electricity_bill_board));
    }

    @Test
    public void vendorLinkOpensOnlyWhereABrowserTakesIt() {
        Activity activity = open(ElectricityBillCustomerActivity.class);
        new OpenLinks(activity).openGeniusTechnology();
        // With no activity able to handle the link, nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // A browser is registered for this exact action and data, so the link must equal the one
        // OpenLinks opens for it to resolve.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        new OpenLinks(activity).openGeniusTechnology();
        // With a handler present, the second call starts a view intent with that same data.
        assertEquals(view.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
