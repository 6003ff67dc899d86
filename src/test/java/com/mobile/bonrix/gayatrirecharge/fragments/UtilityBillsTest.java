/*
 * Drives the Utility Bills pages for electricity, gas and EMI through their views against the test
 * server that AppTest provides as `server`. The pages are checked for their validation toasts,
 * their bill-fetch and customer-info dialogs, the masked confirm text and the balance the server
 * keeps. Each test starts logged in from the @Before method. The helpers build on one another:
 * fill sets operator, account and amount; confirm clicks Proceed and then OK; pay also checks the
 * confirm text and reads the reply from the dialog that follows. payOffline checks that a payment
 * made while the server is unreachable does not add to server.payments. leaveBeforeTheAnswer
 * checks that a request whose page has gone opens no dialog.
 */
package com.mobile.bonrix.gayatrirecharge.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.mobile.bonrix.gayatrirecharge.AppTest;
import com.mobile.bonrix.gayatrirecharge.FakeContacts;
import com.mobile.bonrix.gayatrirecharge.R;
import com.mobile.bonrix.gayatrirecharge.activity.NavigationDrawerActivity;

import org.junit.Before;
import org.junit.Test;

import java.math.BigDecimal;

public class UtilityBillsTest extends AppTest {

    /**
     * Set anew before each test by loginAndInstallContacts, and read through page(drawer) to find
     * the fragment currently shown.
     */
    private NavigationDrawerActivity drawer;

    @Before
    public void loginAndInstallContacts() {
        // A single contact, so row 0 of the phone-book list is the only choice; pickMobile expects
        // its number "+91 98765 43210" to arrive in the form as the ten digits "9876543210".
        FakeContacts.install(new String[]{"Asha", "+91 98765 43210"});
        // This user's balance starts at 5000.00 in the tests, for example 5000.00 − 800 = 4200.00
        // after the electricity payment.
        drawer = login("9000000001", "1234");
    }

    /** Home, Utility Bills, then the given page of UtilityFragment. */
    private View openPage(int button, Class<?> pageClass) {
        click(page(drawer).getView(), R.id.btnutility);
        // Each step asserts the fragment type, so a test fails at the navigation step rather than
        // later on a missing view.
        assertTrue(page(drawer) instanceof UtilityFragment);
        click(page(drawer).getView(), button);
        assertTrue(pageClass.isInstance(page(drawer)));
        return page(drawer).getView();
    }

    private static void select(View page, int spinner, int position) {
        ((Spinner) page.findViewById(spinner)).setSelection(position);
        // Lets the selection's effects settle, such as the city or bill-group row appearing,
        // before the caller checks or types.
        idle();
    }

    /** Fills the customer mobile from the phone book. */
    private static void pickMobile(View page) {
        click(page, R.id.elebtnphbook);
        ListView list = (ListView) latestDialog().findViewById(R.id.ListView01);
        // Clicks row 0 with a row view built from the adapter, which stands for tapping the one
        // installed contact.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("9876543210", text(page, R.id.eleedtmobile));
    }

    /** Fetch bill: the bill's dialog, then Cancel keeps the filled form. */
    private static void fetchBill(View page, String customer, String amount) {
        // Remembered so nextDialog can wait for a dialog other than the one already showing.
        Dialog before = latestDialog();
        click(page, R.id.elebtnreferesh);
        Dialog info = nextDialog(before);
        // Only the prefix is checked because the bill number that follows it is not fixed by the
        // test.
        assertTrue(text(info, R.id.textViewmsg1).startsWith("Customer Name:" + customer + "\nBill No:"));
        // Cancel closes the bill dialog without paying, and the name and amount it filled must
        // stay in the form; the amount comes back formatted, as in "800.00".
        info.findViewById(R.id.BTN_CANCEL1).performClick();
        assertEquals(customer, text(page, R.id.eleedtusername));
        assertEquals(amount, text(page, R.id.eleedtamount));
    }

    /**
     * Opens the customer-info dialog, checks its title and name, then closes it so later dialogs
     * are not confused with it.
     */
    private static void customerInfo(View page, String title, String name) {
        Dialog before = latestDialog();
        click(page, R.id.btn_billfetch);
        Dialog info = nextDialog(before);
        assertEquals(title, text(info, R.id.textcustinfottl));
        assertEquals("Name : " + name, text(info, R.id.textdthcustname));
        info.findViewById(R.id.textdthcustclose).performClick();
    }

    /** Proceed, then CONFIRM; returns the confirm dialog. */
    private static Dialog confirm(View page) {
        click(page, R.id.elebtnproceed);
        Dialog confirm = latestDialog();
        confirm.findViewById(R.id.BTN_OK1).performClick();
        return confirm;
    }

    /** Proceed and CONFIRM, check the masked confirm text, and return the server's reply. */
    private String pay(View page, String confirmText) {
        Dialog before = latestDialog();
        Dialog confirm = confirm(page);
        // If validation had failed, Proceed would show a toast instead and the latest dialog would
        // still be the old one.
        assertTrue(confirm != before);
        // The confirm text follows the examples below: "BP", operator, account and extra fields
        // joined by dashes with NA for unused ones, the name with underscores for spaces, the
        // mobile, the amount, and "****" in place of the PIN.
        assertEquals(confirmText, text(confirm, R.id.textViewmsg1));
        return text(nextDialog(confirm), R.id.textViewmsg1);
    }

    private static void fill(View page, int operator, String account, String amount) {
        select(page, R.id.elespinoperator, operator);
        type(page, R.id.eleedtcustomernum, account);
        type(page, R.id.eleedtamount, amount);
    }

    /** Pays while the server can't be reached: the user is told, not shown an empty dialog. */
    private static void payOffline(View page, String account) {
        // Uses operator position 1 and amount 100; inside offline the reply dialog after CONFIRM
        // must carry the error message rather than an empty text.
        fill(page, 1, account, "100");
        offline(() -> assertEquals("Error to get response.", text(nextDialog(confirm(page)), R.id.textViewmsg1)));
    }

    /** Backs out of the page while its request runs; the answer then finds no page and shows nothing. */
    private void leaveBeforeTheAnswer() {
        // A ProgressDialog still showing means the request is in flight when back is pressed.
        Dialog progress = latestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        drawer.onBackPressed();
        // The progress dialog closing marks the answer's arrival.
        waitFor("the answer", () -> !progress.isShowing());
        // No dialog newer than the progress dialog appeared, so the late answer showed nothing.
        assertTrue(latestDialog() == progress);
        assertTrue(page(drawer) instanceof UtilityFragment);
    }

    @Test
    public void payAnElectricityBill() {
        View page = openPage(R.id.btnelectricity, UtilityElectricityBillFragment.class);
        click(page, R.id.elebtnproceed);
        // Proceed with no operator chosen is rejected before any request.
        assertEquals("Invalid Operator.", latestToast());

        // Operator position 5 shows the city row; city position 2 is the one that appears as
        // "Ahmedabad" in the confirm text below.
        select(page, R.id.elespinoperator, 5);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tablerowcity).getVisibility());
        select(page, R.id.rechspincity, 2);
        type(page, R.id.eleedtcustomernum, "7654321098");
        fetchBill(page, "SURESH SHAH", "800.00");
        customerInfo(page, "Electricity Customer Info", "SURESH SHAH");
        pickMobile(page);
        // Clears the amount the bill fetch filled in, so Proceed must reject it.
        type(page, R.id.eleedtamount, "");
        click(page, R.id.elebtnproceed);
        assertEquals("Invalid Amount.", latestToast());
        // Neither rejected attempt reached the server.
        assertTrue(server.payments.isEmpty());

        type(page, R.id.eleedtamount, "800");
        // The amount appears exactly as typed, "800", not as the fetched "800.00".
        String reply = pay(page, "BP TorrentPower 7654321098-Ahmedabad-NA-SURESH_SHAH-9876543210 800 ****");
        assertTrue(reply.startsWith("Request Accepted\n------------------------\nOperator: TorrentPower"));
        assertEquals(new BigDecimal("4200.00"), server.users.get("9000000001").balance);

        // The offline attempt adds no payment, so the count stays at the single successful one.
        payOffline(page, "7654321098");
        assertEquals(1, server.payments.size());
    }

    @Test
    public void payAGasBillWithItsBillGroup() {
        View page = openPage(R.id.btngas, UtilityGasBillFragment.class);
        // Operator position 2 reveals the bill-group field, which Proceed then requires.
        select(page, R.id.elespinoperator, 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tablerowbillertransid).getVisibility());
        type(page, R.id.eleedtcustomernum, "2100000123");
        type(page, R.id.eleedtamount, "430");
        click(page, R.id.elebtnproceed);
        assertEquals("Invalid Bill Group.", latestToast());

        type(page, R.id.rechedtbillertransid, "12");
        fetchBill(page, "ANIL MEHTA", "430.00");
        customerInfo(page, "GAS Customer Info", "ANIL MEHTA");
        pickMobile(page);
        // The amount reads "430.00" because the fetch overwrote the typed "430"; the bill group
        // "12" fills the second field.
        String reply = pay(page, "BP MahanagarGas 2100000123-12-NA-ANIL_MEHTA-9876543210 430.00 ****");
        assertTrue(reply.contains("Status: SUCCESS"));
        // 5000.00 − 430.00 = 4570.00.
        assertEquals(new BigDecimal("4570.00"), server.users.get("9000000001").balance);

        payOffline(page, "2100000123");
        assertEquals(1, server.payments.size());
    }

    @Test
    public void payAnEmi() {
        cutCleartext();
        View page = openPage(R.id.btnemi, UtilityEMIFragment.class);
        // EMI has no bill fetch, so the name field in the confirm text stays NA.
        assertFalse(page.findViewById(R.id.elebtnreferesh).isShown());
        select(page, R.id.elespinoperator, 1);
        type(page, R.id.eleedtcustomernum, "10020030");
        type(page, R.id.eleedtamount, "2999");
        pickMobile(page);
        String reply = pay(page, "BP Aeoncredit 10020030-NA-NA-NA-9876543210 2999 ****");
        assertTrue(reply.contains("Status: SUCCESS"));
        // 5000.00 − 2999 = 2001.00.
        assertEquals(new BigDecimal("2001.00"), server.users.get("9000000001").balance);

        // The form is filled again without picking a mobile, and the confirm text then shows NA
        // for it.
        select(page, R.id.elespinoperator, 1);
        type(page, R.id.eleedtcustomernum, "10020030");
        type(page, R.id.eleedtamount, "2999");
        reply = pay(page, "BP Aeoncredit 10020030-NA-NA-NA-NA 2999 ****");
        // 2001.00 is less than 2999, so the server refuses and the balance below stays unchanged.
        assertTrue(reply.startsWith("Insufficient Balance"));
        assertEquals(new BigDecimal("2001.00"), server.users.get("9000000001").balance);

        payOffline(page, "10020030");
        assertEquals(1, server.payments.size());
    }

    @Test
    public void leavingAPageBeforeItsAnswerComes() {
        View page = openPage(R.id.btnemi, UtilityEMIFragment.class);
        fill(page, 1, "10020030", "2999");
        // Uses confirm rather than pay, so the request is still running when leaveBeforeTheAnswer
        // presses back.
        confirm(page);
        leaveBeforeTheAnswer();
        // The server still charged the payment even though its page was gone: 5000.00 − 2999 =
        // 2001.00.
        assertEquals(new BigDecimal("2001.00"), server.users.get("9000000001").balance);

        // Back left the drawer on UtilityFragment, so the gas button is clicked directly on that
        // page.
        click(page(drawer).getView(), R.id.btngas);
        page = page(drawer).getView();
        fill(page, 2, "2100000123", "430");
        type(page, R.id.rechedtbillertransid, "12");
        confirm(page);
        leaveBeforeTheAnswer();
        // 2001.00 − 430 = 1571.00.
        assertEquals(new BigDecimal("1571.00"), server.users.get("9000000001").balance);

        click(page(drawer).getView(), R.id.btnelectricity);
        page = page(drawer).getView();
        select(page, R.id.elespinoperator, 5);
        select(page, R.id.rechspincity, 2);
        type(page, R.id.eleedtcustomernum, "7654321098");
        // Starts the customer-info request, which is also abandoned by going back.
        click(page, R.id.btn_billfetch);
        leaveBeforeTheAnswer();
        // The abandoned request still reached the server's electricity_info endpoint.
        assertTrue(server.calls.contains("api.asmx/electricity_info"));
    }
}
