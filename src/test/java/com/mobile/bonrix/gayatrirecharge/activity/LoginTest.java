/*
 * Checks login against the seeded server: a good login opens the drawer with the user's name, type
 * and balance, a wrong PIN keeps the login screen, and local checks stop bad input before any
 * request. It also walks the permission path: with a permission denied, MainActivity hands over to
 * PermissionActivity once per run, that screen asks for contacts and call-log access, and a denial
 * shows an explanation whose OK asks again. AppTest's grants apply unless a test denies one first.
 */
package com.mobile.bonrix.gayatrirecharge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mobile.bonrix.gayatrirecharge.AppTest;
import com.mobile.bonrix.gayatrirecharge.R;
import com.mobile.bonrix.gayatrirecharge.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class LoginTest extends AppTest {

    /**
     * Seeded user 9000000001 with PIN 1234 must come back as ret_ram, a Retailer, with 5000.00
     * shown after Rs. with two decimals.
     */
    @Test
    public void loginOpensTheDrawerWithTheUserAndBalanceFromTheServer() {
        NavigationDrawerActivity drawer = login("9000000001", "1234");
        // The number has to be kept in AppUtils after login, not only shown on screen.
        assertEquals("9000000001", AppUtils.RECHARGE_REQUEST_MOBILENO);
        assertEquals("ret_ram", text(header(drawer), R.id.tv_user_inner));
        assertEquals("Retailer", text(header(drawer), R.id.tv_usertype));
        assertEquals("Rs. 5000.00", text(header(drawer), R.id.tv_amount_inner));
        assertTrue(page(drawer) instanceof com.mobile.bonrix.gayatrirecharge.fragments.HomeFragment);
    }

    @Test
    public void wrongPinShowsTheServersMessageAndStays() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.edtmobile, "9000000001");
        type(main, R.id.edtpin, "9999");
        main.findViewById(R.id.btnlogin).performClick();
        // The toast text comes from the server's answer, so seeing it also means the request has
        // finished.
        waitFor("the answer", () -> "Invalid Mobile No or PIN".equals(latestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void badMobileOrEmptyPinIsRefusedBeforeAnyRequest() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.edtmobile, "90000");
        type(main, R.id.edtpin, "1234");
        main.findViewById(R.id.btnlogin).performClick();
        assertEquals("Invalid Mobile No.", latestToast());
        type(main, R.id.edtmobile, "9000000001");
        type(main, R.id.edtpin, "");
        main.findViewById(R.id.btnlogin).performClick();
        assertEquals("Enter PIN", latestToast());
        // server.calls records requests that reached the server; staying empty shows both refusals
        // happened on the device.
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void withoutPermissionsTheLoginScreenFirstAsksForThemOnce() {
        // Denying one of the two permissions is enough to send MainActivity to the permission
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALL_LOG);
        // permissionAsked is static, so an earlier test in the same JVM may have set it; it is
        // reset so the hand-over can happen.
        MainActivity.permissionAsked = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(main.isFinishing());

        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        // Contacts first and call log second; the result array passed below follows this order.
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        assertEquals(Manifest.permission.READ_CALL_LOG, request.requestedPermissions[1]);
        // Robolectric does not answer the request by itself, so the callback is called directly
        // with both granted.
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        intent = shadowOf(permission).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        // Clears intents started so far, so the check below sees only what the new MainActivity
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // READ_CALL_LOG is still denied in the shadow application, yet permissionAsked is now set,
        // so the login form stays.
        assertNull("asked once per run", shadowOf(main).getNextStartedActivity());
        assertTrue(main.findViewById(R.id.btnlogin).isShown());
    }

    @Test
    public void thePermissionScreenWithBothGrantedGoesOnToLogin() {
        // Both permissions are granted by AppTest, so nothing is requested and the screen moves
        // straight on to login.
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertNull(shadowOf(permission).getLastRequestedPermission());
        assertEquals(MainActivity.class.getName(), shadowOf(permission).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDenialExplainsAndOkAsksAgain() {
        // Makes the rationale check answer true for contacts, so the denial below can lead to the
        // explanation.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        // Contacts denied, call log granted, in the order the request used.
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // MainActivity is started even after a denial, while the explanation dialog is also shown.
        assertEquals(MainActivity.class.getName(), shadowOf(permission).getNextStartedActivity().getComponent().getClassName());

        android.app.AlertDialog dialog = (android.app.AlertDialog) latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("You need to allow access to all the permissions",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // OK must make a new request object, again with call log second.
        ShadowActivity.PermissionsRequest again = shadowOf(permission).getLastRequestedPermission();
        assertTrue(again != request);
        assertEquals(Manifest.permission.READ_CALL_LOG, again.requestedPermissions[1]);
    }
}
