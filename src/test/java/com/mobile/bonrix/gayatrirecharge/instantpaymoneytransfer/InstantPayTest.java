/*
 * Exercises the IMPS 1 money transfer screens, which run as separate activities: the
 * sender-validate screen, registration, and the beneficiary list. Robolectric records activity
 * starts instead of running them, so next waits for the started Intent, checks its target, and the
 * test builds that activity from it. The tests cover sender validation and registration, the
 * gateway check, the transaction list by date, adding, verifying, validating and deleting
 * beneficiaries with OTPs read from the test server, and a transfer split into parts.
 */
package com.mobile.bonrix.gayatrirecharge.instantpaymoneytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.mobile.bonrix.gayatrirecharge.AppTest;
import com.mobile.bonrix.gayatrirecharge.R;
import com.mobile.bonrix.gayatrirecharge.activity.NavigationDrawerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stubs.RechargeServer;

public class InstantPayTest extends AppTest {

    /** Logs in, then Home's Money Transfer (IMPS 1) button opens the validate screen. */
    private FragmentDMTValidateNew openValidate(String mobile, String pin) {
        NavigationDrawerActivity drawer = login(mobile, pin);
        click(page(drawer).getView(), R.id.btnimps1);
        // The drawer finishes itself after launching the validate screen.
        assertTrue(drawer.isFinishing());
        // setup() takes the activity through its start-up lifecycle, so its views and any requests
        // it starts exist.
        return Robolectric.buildActivity(FragmentDMTValidateNew.class, next(drawer, FragmentDMTValidateNew.class)).setup().get();
    }

    private static Intent next(Activity from, Class<?> expected) {
        // Waits because the launch can follow background work; peek leaves the Intent queued until
        // the get below takes it, so the next call sees the launch after it.
        waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compares the component's class name, so landing on the wrong screen fails here.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Validates the sender and returns the beneficiary list that opens. */
    private FragmentDMTBenifiListNew validate(FragmentDMTValidateNew screen, String sender) {
        type(screen, R.id.dmtedtmobile, sender);
        screen.findViewById(R.id.dmtbtnproceed).performClick();
        FragmentDMTBenifiListNew list = Robolectric.buildActivity(FragmentDMTBenifiListNew.class,
                next(screen, FragmentDMTBenifiListNew.class)).setup().get();
        // Beneficiaries load asynchronously after the screen is built, so the list is empty at
        // first.
        waitFor("the beneficiaries", () -> beneficiaries(list).getAdapter().getCount() > 0);
        return list;
    }

    private static ListView beneficiaries(Activity list) {
        return (ListView) list.findViewById(R.id.lvbenilist);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static void waitForCount(ListView list, int count) {
        waitFor(count + " rows", () -> list.getAdapter().getCount() == count);
    }

    /** Picks a day of January 2026 in the date picker that the field opens. */
    private static void pickDate(Dialog dialog, int field, int day) {
        dialog.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // DatePickerDialog months start at 0, so 0 is January; the positive button writes the date
        // into the field.
        picker.updateDate(2026, 0, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types the OTP that the server made into the OTP dialog and submits it. */
    private static void submitOtp(Dialog otp, String code) {
        // type takes a root view and an id, so the OTP field's own root view is passed in.
        type(otp.findViewById(R.id.edtotp).getRootView(), R.id.edtotp, code);
        otp.findViewById(R.id.btnotpsend).performClick();
    }

    @Test
    public void validateAKnownSenderOrRegisterANewOne() {
        FragmentDMTValidateNew screen = openValidate("9000000001", "1234");
        // A five-digit mobile is rejected with a toast.
        type(screen, R.id.dmtedtmobile, "91234");
        screen.findViewById(R.id.dmtbtnproceed).performClick();
        assertEquals("Invalid Mobile No.", latestToast());

        FragmentDMTBenifiListNew list = validate(screen, "9123456780");
        // This sender already exists on the server with two beneficiaries.
        waitForCount(beneficiaries(list), 2);
        assertTrue(text(list.getWindow().getDecorView(), R.id.textlimitshow).startsWith("Limit : Rs.25000.00"));
        // Validation stores the remitter id in the default shared preferences for later screens.
        assertEquals("RMT10001", PreferenceManager.getDefaultSharedPreferences(list).getString("remitterId", ""));

        // A fresh validate screen is built directly, since the list screen was reached through an
        // Intent.
        screen = Robolectric.buildActivity(FragmentDMTValidateNew.class).setup().get();
        type(screen, R.id.dmtedtmobile, "9988776655");
        screen.findViewById(R.id.dmtbtnproceed).performClick();
        // An unknown sender leads to registration instead of the list.
        FragmentDMTRegistrationNew registration = Robolectric.buildActivity(FragmentDMTRegistrationNew.class,
                next(screen, FragmentDMTRegistrationNew.class)).setup().get();
        type(registration, R.id.dmtedtname, "Neha Gupta");
        type(registration, R.id.dmtedtpincode, "380001");
        registration.findViewById(R.id.dmtbtnregister).performClick();
        // Registering returns to the validate screen, and the server now holds the sender's name.
        screen = Robolectric.buildActivity(FragmentDMTValidateNew.class,
                next(registration, FragmentDMTValidateNew.class)).setup().get();
        assertEquals("Neha Gupta", server.senders.get("9988776655").name);
        type(screen, R.id.dmtedtmobile, "9988776655");
        screen.findViewById(R.id.dmtbtnproceed).performClick();
        // The registered sender now validates straight through to the beneficiary list.
        next(screen, FragmentDMTBenifiListNew.class);
    }

    @Test
    public void theGatewayCheckShowsItsChargesOrLeadsToTheDrawer() {
        FragmentDMTBenifiListNew list = validate(openValidate("9000000001", "1234"), "9123456780");
        // The limit text ends with the verification charges line.
        assertTrue(text(list.getWindow().getDecorView(), R.id.textlimitshow).endsWith("DMR Verification Charges = Rs.3.00"));

        // With the INS gateway inactive, a new validate screen sends the user back to the drawer
        // with a toast and finishes.
        server.gateways.get("INS").active = false;
        FragmentDMTValidateNew screen = Robolectric.buildActivity(FragmentDMTValidateNew.class).setup().get();
        next(screen, NavigationDrawerActivity.class);
        assertEquals("IMPS 1 is not Active so please try to connect IMPS 2.", latestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void transactionsOfTodayAndOfAChosenRange() {
        // Uses the second user, whose server data has a transaction inside the chosen range but
        // none today.
        FragmentDMTValidateNew screen = openValidate("9000000002", "4321");
        screen.findViewById(R.id.dmtbtntranslist).performClick();
        Dialog dialog = latestDialog();
        // Opening the dialog queries today's transactions, which are empty.
        waitFor("today's empty list", () -> "Data Not Available.".equals(latestToast()));

        pickDate(dialog, R.id.edtStartDTdmr, 1);
        // The field shows the picked day as year-month-day.
        assertEquals("2026-01-01", text(dialog, R.id.edtStartDTdmr));
        dialog.findViewById(R.id.btnSubmitdmr).performClick();
        ListView rows = (ListView) dialog.findViewById(R.id.lazyListdmr);
        // The adapter can be null until the first results arrive.
        waitFor("the range's transaction", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        String row = text(row(rows, 0), R.id.transTarget1);
        assertTrue(row, row.contains("From: IMPS1") && row.contains("Amount: 1000"));

        // A range ending on 2026-01-10 has no transactions on the server.
        pickDate(dialog, R.id.edtEndDTdmr, 10);
        // Toasts are counted first because the expected text equals the earlier toast, so only a
        // new toast shows that this request answered.
        int toasts = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.btnSubmitdmr).performClick();
        waitFor("the empty range's toast", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Data Not Available.", latestToast());
        // The empty answer also clears the rows shown before.
        assertEquals(0, rows.getCount());
    }

    @Test
    public void addVerifyValidateAndDeleteBeneficiaries() {
        FragmentDMTBenifiListNew list = validate(openValidate("9000000001", "1234"), "9123456780");
        ListView bens = beneficiaries(list);
        waitForCount(bens, 2);

        // add: IFSC from the bank list, then the OTP
        list.findViewById(R.id.linlayhrzstvbb).performClick();
        // The add-beneficiary tab reveals the add form.
        assertEquals(View.VISIBLE, list.findViewById(R.id.scrollViewaddbene).getVisibility());
        type(list, R.id.dmtedtaccnobb, "000401234567");
        type(list, R.id.dmtedtaccnamebb, "VIKAS JAIN");
        list.findViewById(R.id.btninstsearchifsclist).performClick();
        Dialog banks = latestDialog();
        ListView bankList = (ListView) banks.findViewById(R.id.ListView01);
        waitFor("the bank list", () -> bankList.getAdapter().getCount() == 3);
        // "icici" in lower case still narrows the three banks to one.
        type(banks.findViewById(R.id.EditText01).getRootView(), R.id.EditText01, "icici");
        idle();
        assertEquals(1, bankList.getAdapter().getCount());
        row(bankList, 0).findViewById(R.id.spinnerTargetttl).performClick();
        // Picking the bank fills the IFSC field of the add form.
        assertEquals("ICIC0000001", text(list.getWindow().getDecorView(), R.id.dmtedtifscbb));
        list.findViewById(R.id.dmtbtnsubmitaddbb).performClick();
        Dialog otp = nextDialog(banks);
        // The new beneficiary's id is looked up on the server, since its OTP is stored under that
        // id.
        RechargeServer.Beneficiary added = server.beneficiaries.values().stream()
                .filter(b -> b.account.equals("000401234567") && b.sender.equals("9123456780")).findFirst().get();
        submitOtp(otp, server.otps.get(added.id));
        // Once verified, the beneficiary joins the list as a third row.
        waitFor("the verified beneficiary", () -> added.verified && bens.getAdapter().getCount() == 3);
        // A verified row hides its verify button, and an unverified one shows it.
        assertEquals(View.GONE, row(bens, 2).findViewById(R.id.btnverifynew).getVisibility());

        // verify the unverified one, after a resend
        assertEquals(View.VISIBLE, row(bens, 1).findViewById(R.id.btnverifynew).getVisibility());
        row(bens, 1).findViewById(R.id.btnverifynew).performClick();
        otp = nextDialog(otp);
        // Kept to prove that resend made a different OTP, which is the one then submitted.
        String first = server.otps.get("BEN1002");
        otp.findViewById(R.id.btnotpsendresend).performClick();
        waitFor("a new OTP", () -> !server.otps.get("BEN1002").equals(first));
        submitOtp(otp, server.otps.get("BEN1002"));
        waitFor("BEN1002 verified", () -> server.beneficiaries.get("BEN1002").verified);
        // No log line may contain the PIN as a request parameter.
        assertTrue("no PIN in the log", ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("PinNo=1234")));

        // validate an account at the bank
        row(bens, 0).findViewById(R.id.btnvalidatenew).performClick();
        waitFor("the bank's name", () -> "Account validated. Name at bank: RAMESH KUMAR".equals(latestToast()));

        // delete a verified one: confirm, then its OTP
        waitForCount(bens, 3);
        row(bens, 0).findViewById(R.id.imagedeletebene).performClick();
        Dialog confirm = latestDialog();
        assertEquals("Delete!!!", text(confirm, R.id.textViewtitle1));
        confirm.findViewById(R.id.BTN_OK1).performClick();
        otp = nextDialog(confirm);
        // The delete OTP is stored under "delete " plus the beneficiary id.
        submitOtp(otp, server.otps.get("delete BEN1001"));
        waitFor("BEN1001 deleted", () -> !server.beneficiaries.containsKey("BEN1001"));
        waitForCount(bens, 2);
    }

    @Test
    public void transferInPartsThenListAndCheckTheTransactions() {
        cutCleartext();
        FragmentDMTBenifiListNew list = validate(openValidate("9000000002", "4321"), "9123456780");
        ListView bens = beneficiaries(list);
        row(bens, 0).findViewById(R.id.btntransfer).performClick();
        Dialog transfer = latestDialog();
        // Typing the amount alone opens a charges dialog: 12000 at 1% gives 120.00 and a total of
        // 12120.00.
        type(transfer.findViewById(R.id.dmtedtamnt).getRootView(), R.id.dmtedtamnt, "12000");
        Dialog typed = nextDialog(transfer);
        assertEquals("the charges of the amount typed", "Amount Rs.12000, Charges Rs.120.00, Total Rs.12120.00",
                text(typed, R.id.textViewmsg1));
        typed.dismiss();
        // The check-charges button shows the same figures.
        transfer.findViewById(R.id.dmtbtntfrcheckcharges).performClick();
        Dialog charges = nextDialog(typed);
        assertEquals("Amount Rs.12000, Charges Rs.120.00, Total Rs.12120.00", text(charges, R.id.textViewmsg1));
        charges.dismiss();

        transfer.findViewById(R.id.dmtbtntfrproceed).performClick();
        Dialog summary = nextDialog(charges);
        String text = text(summary, R.id.textViewmsg1);
        assertTrue(text, text.startsWith("Transfer Total Amount = 12000"));
        // Three "Transaction Successful" parts make up the 12000.
        assertEquals(text, 3, text.split("Transaction Successful").length - 1);
        // 20000.00 − 12120.00 = 7880.00.
        assertEquals(new BigDecimal("7880.00"), server.users.get("9000000002").balance);
        // The sender's limit drops by the amount sent without charges: 25000 − 12000 = 13000.00.
        assertEquals(new BigDecimal("13000.00"), server.senders.get("9123456780").limit);

        list.findViewById(R.id.linlayhrztrbb).performClick();
        ListView transactions = (ListView) list.findViewById(R.id.lvtranslist2);
        // Today's list shows the three parts as three transactions.
        waitFor("today's transactions", () -> transactions.getAdapter().getCount() == 3);
        row(transactions, 0).findViewById(R.id.imagechkst).performClick();
        Dialog status = nextDialog(summary);
        assertTrue(text(status, R.id.textViewmsg1).contains("is SUCCESS"));
    }

    @Test
    public void backLeadsToTheDrawer() {
        FragmentDMTValidateNew screen = openValidate("9000000001", "1234");
        screen.findViewById(R.id.imageViewback).performClick();
        Intent intent = next(screen, NavigationDrawerActivity.class);
        // The back Intent carries no usertype extra, and the drawer built from it opens on Home.
        assertNull(intent.getStringExtra("usertype"));
        NavigationDrawerActivity drawer = Robolectric.buildActivity(NavigationDrawerActivity.class, intent).setup().get();
        assertTrue(page(drawer) instanceof com.mobile.bonrix.gayatrirecharge.fragments.HomeFragment);
        // The hardware back button leads to the drawer as well.
        screen.onBackPressed();
        next(screen, NavigationDrawerActivity.class);
    }
}
