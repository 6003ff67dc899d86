/*
 * Drives NavigationDrawerActivity after a real login: opening the drawer asks the server for the
 * balance again, menu items replace the page in the container or show a dialog, logout confirms
 * and goes back to login, and share opens a chooser. select fires a menu item and idles so the
 * resulting fragment change or dialog is in place before anything is checked.
 */
package com.mobile.bonrix.gayatrirecharge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.mobile.bonrix.gayatrirecharge.AppTest;
import com.mobile.bonrix.gayatrirecharge.R;
import com.mobile.bonrix.gayatrirecharge.fragments.CreatuserFragment1;
import com.mobile.bonrix.gayatrirecharge.fragments.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.math.BigDecimal;

public class NavigationDrawerActivityTest extends AppTest {

    private static void select(NavigationDrawerActivity drawer, int id) {
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    @Test
    public void openingTheDrawerAsksTheBalanceAgain() {
        // From here only https reaches the server, so the login and both balance refreshes below
        // pass only if they go over https.
        cutCleartext();
        NavigationDrawerActivity drawer = login("9000000001", "1234");
        // The balance changes on the server after login, so the new value can only come from a
        // fresh request when the drawer opens.
        server.users.get("9000000001").balance = new BigDecimal("4321.50");
        ((DrawerLayout) drawer.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        waitFor("the new balance", () -> text(header(drawer), R.id.tv_amount_inner).equals("Rs. 4321.50"));

        // With the PIN changed on the server, the next balance request gets the login error; the
        // header must keep the last balance rather than clear it.
        server.users.get("9000000001").pin = "5555";
        ((DrawerLayout) drawer.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
        ((DrawerLayout) drawer.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        waitFor("the server's refusal", () -> "Invalid Mobile No or PIN".equals(latestToast()));
        assertEquals("Rs. 4321.50", text(header(drawer), R.id.tv_amount_inner));
    }

    @Test
    public void drawerItemsOpenTheirPages() {
        NavigationDrawerActivity drawer = login("9000000002", "4321");
        select(drawer, R.id.nav_createuser);
        assertTrue(page(drawer) instanceof CreatuserFragment1);
        // The toolbar title follows the selected item.
        assertEquals("Create User", drawer.getTextViewToolBarTitle().getText().toString());

        select(drawer, R.id.nav_home);
        assertTrue(page(drawer) instanceof HomeFragment);

        select(drawer, R.id.nav_moneytransfer);
        // Money transfer opens a dialog instead of replacing the page.
        AlertDialog sender = (AlertDialog) latestDialog();
        assertTrue(sender.isShowing());
        assertEquals("Money Transfer", ((TextView) sender.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void logoutAsksThenReturnsToLogin() {
        NavigationDrawerActivity drawer = login("9000000001", "1234");
        select(drawer, R.id.nav_logout);
        AlertDialog dialog = (AlertDialog) latestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(drawer.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());

        // A drawer started with usertype User in its intent, without a login, must confirm logout
        // the same way from the options menu.
        drawer = Robolectric.buildActivity(NavigationDrawerActivity.class, new Intent().putExtra("usertype", "User")).setup().get();
        // Called directly with a fake menu item instead of opening the menu.
        drawer.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        AlertDialog options = (AlertDialog) latestDialog();
        // Must be a new dialog, not the first logout confirmation.
        assertTrue(options != dialog && options.isShowing());
        options.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(drawer.isFinishing());
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        NavigationDrawerActivity drawer = login("9000000001", "1234");
        drawer.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent chooser = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT; its text is the store link for this
        // package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.mobile.bonrix.gayatrirecharge",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void startedWithoutTheUserTypeItUsesTheOneSavedAtLogin() {
        // Login saves the user type; the drawer below is started with no extras, so Retailer can
        // only come from what login saved.
        login("9000000001", "1234").finish();
        NavigationDrawerActivity drawer = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        assertTrue(page(drawer) instanceof HomeFragment);
        assertEquals("Retailer", text(header(drawer), R.id.tv_usertype));
    }
}
