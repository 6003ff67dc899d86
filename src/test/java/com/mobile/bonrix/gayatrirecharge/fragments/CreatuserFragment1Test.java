/*
 * Exercises the create-user page reached from the drawer: name and mobile checks, a confirm
 * dialog, the server's registration answer, choosing a plan, browsing the downline to pick another
 * parent, and filling the mobile from the phone book. Each step that waits on the server uses
 * nextDialog with the dialog just handled, so the answer can be told apart from it. Results are
 * checked on screen and in the server's users map.
 */
package com.mobile.bonrix.gayatrirecharge.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.mobile.bonrix.gayatrirecharge.AppTest;
import com.mobile.bonrix.gayatrirecharge.FakeContacts;
import com.mobile.bonrix.gayatrirecharge.R;
import com.mobile.bonrix.gayatrirecharge.activity.NavigationDrawerActivity;

import org.junit.Test;

public class CreatuserFragment1Test extends AppTest {

    private View openPage(String mobile, String pin) {
        NavigationDrawerActivity drawer = login(mobile, pin);
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_createuser, 0);
        return page(drawer).getView();
    }

    /**
     * Returns the dialog answering the registration; the check that a new dialog appeared shows
     * the input passed local validation.
     */
    private static Dialog create(View page, String name, String mobile) {
        Dialog before = latestDialog();
        type(page, R.id.et_uname, name);
        type(page, R.id.customer, mobile);
        click(page, R.id.btn_createuser);
        Dialog confirm = latestDialog();
        assertTrue(confirm != before);
        confirm.findViewById(R.id.BTN_OK1).performClick();
        return nextDialog(confirm);
    }

    private static ListView list(Dialog dialog) {
        return (ListView) dialog.findViewById(R.id.ListView01);
    }

    /**
     * Builds the row straight from the adapter, so rows can be read without laying out the list.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void createAChildThenGiveItAPlan() {
        // Every step here, from login to the downline search, must reach the server over https.
        cutCleartext();
        View page = openPage("9000000001", "1234");
        assertEquals("You are creating Child under\nMobile=9000000001\nUserName=ret_ram", text(page, R.id.textundercreate));

        type(page, R.id.et_uname, "new shop");
        type(page, R.id.customer, "9000000011");
        click(page, R.id.btn_createuser);
        Dialog confirm = latestDialog();
        assertEquals("Confirm Details", text(confirm, R.id.textViewtitle1));
        // The confirm dialog must not show the logged-in user's PIN.
        assertFalse(text(confirm, R.id.textViewmsg1).contains("1234"));
        confirm.findViewById(R.id.BTN_OK1).performClick();
        Dialog info = nextDialog(confirm);
        assertTrue(text(info, R.id.textViewmsg1).startsWith("Registration Successful\n---"));
        // The new user is created under the logged-in user.
        assertEquals("9000000001", server.users.get("9000000011").parent);

        info.findViewById(R.id.BTN_OK1).performClick();
        Dialog plans = nextDialog(info);
        Spinner spinner = (Spinner) plans.findViewById(R.id.sp_plan);
        // Waiting for all three entries makes the selection below land on a loaded list rather
        // than an empty adapter.
        waitFor("the plans", () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 3);
        spinner.setSelection(1);
        plans.findViewById(R.id.BTN_OK1).performClick();
        AlertDialog done = (AlertDialog) nextDialog(plans);
        assertEquals("3", server.users.get("9000000011").plan);
        assertTrue(done.isShowing());

        click(page, R.id.btn_search);
        Dialog tree = nextDialog(done);
        // The new child is listed first, its user name with the space turned into an underscore
        // and the typed name in brackets: new shop becomes new_shop (new shop).
        assertTrue(text(row(list(tree), 0), R.id.spinnerTarget1).startsWith("new_shop (new shop)\n9000000011"));
    }

    @Test
    public void planStepsWithNoAnswerSaySoWithoutClosingTheApp() {
        View page = openPage("9000000001", "1234");
        Dialog info = create(page, "first shop", "9000000011");
        info.findViewById(R.id.BTN_OK1).performClick();
        Dialog plans = nextDialog(info);
        Spinner spinner = (Spinner) plans.findViewById(R.id.sp_plan);
        waitFor("the plans", () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 3);
        spinner.setSelection(1);
        // Only the plan submission runs offline; the user was already created, so the plan on the
        // server must stay empty.
        offline(() -> {
            plans.findViewById(R.id.BTN_OK1).performClick();
            AlertDialog done = (AlertDialog) nextDialog(plans);
            // The failure appears as a dialog titled with the error instead of closing the app.
            assertEquals("Error to get response.",
                    ((TextView) done.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        });
        assertEquals("", server.users.get("9000000011").plan);

        Dialog second = create(page, "second shop", "9000000012");
        offline(() -> {
            second.findViewById(R.id.BTN_OK1).performClick();
            // With the plan list unreachable the spinner still gets an adapter, holding a single
            // entry.
            Spinner only = (Spinner) nextDialog(second).findViewById(R.id.sp_plan);
            waitFor("the plan list's failure", () -> only.getAdapter() != null);
            assertEquals(1, only.getAdapter().getCount());
        });
    }

    @Test
    public void badNameOrMobileIsRefusedAndAnExistingMobileGetsNoPlan() {
        View page = openPage("9000000001", "1234");
        Dialog before = latestDialog();
        // A one-letter name is refused; the nine-digit mobile that follows fails the mobile check.
        type(page, R.id.et_uname, "a");
        type(page, R.id.customer, "9000000011");
        click(page, R.id.btn_createuser);
        assertEquals("Invalid Username", latestToast());
        type(page, R.id.et_uname, "abc");
        type(page, R.id.customer, "900000001");
        click(page, R.id.btn_createuser);
        assertEquals("Invalid Mobileno", latestToast());
        // Neither refusal opened a dialog.
        assertTrue(latestDialog() == before);

        // 9000000003 is already a seeded user, so the server refuses to register it again.
        Dialog info = create(page, "someone", "9000000003");
        assertEquals("Mobile number already exist", text(info, R.id.textViewmsg1));
        info.findViewById(R.id.BTN_OK1).performClick();
        idle();
        // OK after the refusal opens no plan dialog, so the refusal stays the latest.
        assertTrue(latestDialog() == info);
        // Still the seeded count, so nobody was added.
        assertEquals(4, server.users.size());
    }

    @Test
    public void chooseAParentFromTheDownline() {
        View page = openPage("9000000002", "4321");
        click(page, R.id.btn_search);
        // No dialog was shown since login other than progress dialogs, so null lets any new dialog
        // end the wait.
        Dialog tree = nextDialog(null);
        // The title names the current parent by mobile and user name.
        assertEquals("9000000002 - dist_shyam", text(tree, R.id.texttitle110));
        ListView children = list(tree);
        assertEquals(1, children.getAdapter().getCount());
        assertTrue(text(row(children, 0), R.id.spinnerTarget1).startsWith("ret_mohan (Mohan Rao)\n9000000003\n250.00"));

        // The dialog's root view is passed so the type helper can find the filter box.
        type(tree.findViewById(R.id.EditText01).getRootView(), R.id.EditText01, "nobody");
        // A name matching no child empties the list; an empty search brings the one child back.
        tree.findViewById(R.id.rechbtnhghtariff).performClick();
        idle();
        assertEquals(0, children.getAdapter().getCount());
        type(tree.findViewById(R.id.EditText01).getRootView(), R.id.EditText01, "");
        tree.findViewById(R.id.rechbtnhghtariff).performClick();
        idle();
        assertEquals(1, children.getAdapter().getCount());

        // btnchild opens that child's own children in a new dialog.
        row(children, 0).findViewById(R.id.btnchild).performClick();
        Dialog grandchildren = nextDialog(tree);
        assertTrue(text(row(list(grandchildren), 0), R.id.spinnerTarget1).startsWith("ret_sita"));
        grandchildren.dismiss();

        click(page, R.id.btn_search);
        tree = nextDialog(grandchildren);
        // btntransfer makes that child the parent for the next user created.
        row(list(tree), 0).findViewById(R.id.btntransfer).performClick();
        assertEquals("You are creating Child under\nMobile=9000000003\nUserName=ret_mohan", text(page, R.id.textundercreate));
        Dialog info = create(page, "mohan_shop", "9000000012");
        assertTrue(text(info, R.id.textViewmsg1).startsWith("Registration Successful"));
        assertEquals("9000000003", server.users.get("9000000012").parent);
        // calls holds the request paths the server saw; the create-user path must be among them.
        assertTrue(server.calls.contains("androidapi.asmx/createuser"));

        row(list(tree), 0).findViewById(R.id.btntransfer).performClick();
        // textundercreatedelete drops the chosen parent and goes back to the logged-in user.
        click(page, R.id.textundercreatedelete);
        assertEquals("You are creating Child under\nMobile=9000000002\nUserName=dist_shyam", text(page, R.id.textundercreate));
    }

    @Test
    public void pickTheMobileFromThePhoneBook() {
        // Installed before the page opens, so the phone-book dialog lists these two.
        FakeContacts.install(new String[]{"Asha", "+91 98765 43210"}, new String[]{"Bina", "022 1234"});
        View page = openPage("9000000001", "1234");
        click(page, R.id.btn_phonebook);
        Dialog contacts = latestDialog();
        ListView list = list(contacts);
        assertEquals("Asha\n+91 98765 43210", ((android.widget.TextView) row(list, 0)).getText().toString());
        // Typing Bi leaves only the matching contact.
        type(contacts.findViewById(R.id.EditText01).getRootView(), R.id.EditText01, "Bi");
        idle();
        assertEquals(1, list.getAdapter().getCount());
        type(contacts.findViewById(R.id.EditText01).getRootView(), R.id.EditText01, "");
        idle();
        // Picking a contact fills the mobile with its digits and closes the dialog: +91 98765
        // 43210 becomes 9876543210, without spaces or the 91 prefix.
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals("9876543210", text(page, R.id.customer));
        assertFalse(contacts.isShowing());
    }
}
