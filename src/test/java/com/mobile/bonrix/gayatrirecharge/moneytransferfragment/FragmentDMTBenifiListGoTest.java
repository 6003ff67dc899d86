/*
 * Exercises Money Transfer as a page inside the navigation drawer. The drawer's menu item opens an
 * AlertDialog for the sender's mobile, and Proceed there leads to FragmentDMTBenifiListGo. The
 * page loads balance, limit and beneficiaries from the test server. The tests cover sender
 * validation, the page's contents, adding a beneficiary through the bank picker, where the bank
 * chosen decides whether IFSC entry or account verify is offered, a bank answer without details,
 * deleting after a confirmation, and an NEFT transfer split into parts with document fields. Each
 * page-based test logs in user 9000000002 through openPage.
 */
package com.mobile.bonrix.gayatrirecharge.moneytransferfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.mobile.bonrix.gayatrirecharge.AppTest;
import com.mobile.bonrix.gayatrirecharge.R;
import com.mobile.bonrix.gayatrirecharge.activity.NavigationDrawerActivity;

import org.junit.Test;

import java.math.BigDecimal;

public class FragmentDMTBenifiListGoTest extends AppTest {

    private NavigationDrawerActivity drawer;

    /**
     * Depth-first search for the first EditText under a view, used because the sender dialog's
     * input is found without an id; returns null when there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The drawer's Money Transfer item: the sender's mobile, then Proceed. */
    private void senderStep(String sender) {
        Dialog before = latestDialog();
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_moneytransfer, 0);
        AlertDialog dialog = (AlertDialog) latestDialog();
        // A new dialog must have opened, otherwise the text would go into an older one.
        assertTrue(dialog != before);
        editText(dialog.getWindow().getDecorView()).setText(sender);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The page for the sender, once its beneficiaries have loaded. */
    private View openPage(String sender, int beneficiaries) {
        drawer = login("9000000002", "4321");
        senderStep(sender);
        assertTrue(page(drawer) instanceof FragmentDMTBenifiListGo);
        View page = page(drawer).getView();
        // Waits for the expected beneficiary count, because the list fills after a server answer.
        waitFor("the beneficiaries", () -> list(page).getAdapter().getCount() == beneficiaries);
        return page;
    }

    private static ListView list(View page) {
        return (ListView) page.findViewById(R.id.lvbenilist);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void senderStepValidatesTheSender() {
        drawer = login("9000000002", "4321");
        // The five-digit mobile is rejected before any request, as the server's call log confirms.
        senderStep("91234");
        assertEquals("Invalid Mobile No.", latestToast());
        assertFalse(server.calls.contains("ekomoneytransfer.asmx/validatecustomer"));
        senderStep("9988000000");
        // A sender unknown to the server leaves the drawer on Home with a toast.
        assertEquals("Sender not found, please create new account", latestToast());
        assertTrue(page(drawer) instanceof com.mobile.bonrix.gayatrirecharge.fragments.HomeFragment);

        senderStep("9123456790");
        assertTrue(page(drawer) instanceof FragmentDMTBenifiListGo);
        // The limit is stored in preferences already formatted with its "Limit : Rs." prefix.
        assertEquals("Limit : Rs.25000.00", PreferenceManager.getDefaultSharedPreferences(drawer).getString("limitamount", ""));
        assertEquals("Money Transfer", drawer.getTextViewToolBarTitle().getText().toString());
    }

    @Test
    public void pageShowsBalanceLimitAndBeneficiaries() {
        View page = openPage("9123456780", 2);
        // The balance arrives separately from the list, so it is awaited.
        waitFor("the balance", () -> text(page, R.id.textuserbalance).equals("20000.00"));
        assertEquals("Limit : Rs.25000.00", text(page, R.id.textlimitshow));
        // Each row joins the name, account, IFSC and bank name on separate lines.
        assertEquals("Name: RAMESH KUMAR\nAcc No: 123456789012\nIFSC Code: SBIN0000001\nBank Name: STATE BANK OF INDIA",
                text(row(list(page), 0), R.id.spinnerTarget1));
    }

    @Test
    public void addABeneficiaryFromTheBankPicker() {
        View page = openPage("9123456790", 1);
        click(page, R.id.linlayhrzstvbb);
        assertEquals(View.VISIBLE, page.findViewById(R.id.scrollViewaddbene).getVisibility());
        click(page, R.id.dmtedtbankname);
        // The three banks load asynchronously into the picker's list.
        Dialog banks = lastShown();
        ListView bankList = (ListView) banks.findViewById(R.id.ListView01);
        waitFor("the banks", () -> bankList.getAdapter() != null && bankList.getAdapter().getCount() == 3);
        EditText search = (EditText) banks.findViewById(R.id.EditText01);
        // The search text filters the list: "ICICI" leaves one bank, and shortening it to "I"
        // leaves two.
        search.setText("ICICI");
        idle();
        assertEquals(1, bankList.getAdapter().getCount());
        search.setText("I");
        idle();
        assertEquals("deleting letters widens the list again", 2, bankList.getAdapter().getCount());

        search.setText("ICICI");
        idle();
        row(bankList, 0).findViewById(R.id.spinnerTarget1).performClick();
        // Picking ICICI asks the server for the bank's capabilities; for this bank the IFSC field
        // is shown and the verify button hidden.
        waitFor("the bank's capabilities", () -> text(page, R.id.textAccNo).equals("Please enter IFSC code"));
        assertEquals(View.GONE, page.findViewById(R.id.dmtbtnverify).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.dmtedtifscbb).getVisibility());

        click(page, R.id.dmtedtbankname);
        Dialog banks2 = lastShown();
        ListView bankList2 = (ListView) banks2.findViewById(R.id.ListView01);
        waitFor("the banks", () -> bankList2.getAdapter() != null && bankList2.getAdapter().getCount() == 3);
        // Row 1 is HDFC BANK, whose answer shows the verify button instead.
        row(bankList2, 1).findViewById(R.id.spinnerTarget1).performClick();
        assertEquals("HDFC BANK", text(page, R.id.dmtedtbankname));
        waitFor("verify", () -> page.findViewById(R.id.dmtbtnverify).getVisibility() == View.VISIBLE);

        type(page, R.id.dmtedtaccnobb, "50100200300");
        type(page, R.id.dmtedtifscbb, "HDFC0000001");
        click(page, R.id.dmtbtnverify);
        // Verify fills the holder's name as the bank returns it.
        waitFor("the holder's name", () -> text(page, R.id.dmtedtreceiptname).equals("SUNITA VERMA"));
        click(page, R.id.dmtbtnsubmitaddbb);
        // Submitting replaces the page with a new view, so the test waits for a different view and
        // reads the list from it.
        waitFor("the reloaded page", () -> page(drawer).getView() != page);
        View reloaded = page(drawer).getView();
        waitFor("the new beneficiary", () -> list(reloaded).getAdapter().getCount() == 2);
        // The new beneficiary is appended after the existing one.
        assertTrue(text(row(list(reloaded), 1), R.id.spinnerTarget1).startsWith("Name: SUNITA VERMA\nAcc No: 50100200300"));
    }

    @Test
    public void aBankAnswerWithoutItsDetailsIsTold() {
        View page = openPage("9123456790", 1);
        click(page, R.id.linlayhrzstvbb);
        click(page, R.id.dmtedtbankname);
        Dialog banks = lastShown();
        ListView bankList = (ListView) banks.findViewById(R.id.ListView01);
        waitFor("the banks", () -> bankList.getAdapter() != null && bankList.getAdapter().getCount() == 3);
        // ICIC is removed from the server after the list loaded, so picking it gets an answer
        // without the bank's details.
        server.banks.removeIf(bank -> bank.code.equals("ICIC"));
        ((EditText) banks.findViewById(R.id.EditText01)).setText("ICICI");
        idle();
        row(bankList, 0).findViewById(R.id.spinnerTarget1).performClick();
        waitFor("the error", () -> "Error!!!".equals(latestToast()));
        // The picked name still fills the field despite the error.
        assertEquals("ICICI BANK", text(page, R.id.dmtedtbankname));
    }

    @Test
    public void deleteABeneficiaryAfterItsConfirmation() {
        View page = openPage("9123456780", 2);
        row(list(page), 1).findViewById(R.id.imagedeletebene).performClick();
        AlertDialog confirm = (AlertDialog) latestDialog();
        // Unlike the IMPS 1 flow, this delete needs only the confirmation and no OTP.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the delete", () -> !server.beneficiaries.containsKey("BEN1002"));
        waitFor("the shorter list", () -> list(page).getAdapter().getCount() == 1);
    }

    @Test
    public void transferInPartsWithTheDocumentsAndTheIfscTheBankNeeds() {
        cutCleartext();
        View page = openPage("9123456790", 1);
        row(list(page), 0).findViewById(R.id.btntransfer).performClick();
        Dialog transfer = latestDialog();
        // This beneficiary's transfer dialog shows the IFSC row and starts with IMPS chosen.
        assertEquals(View.VISIBLE, transfer.findViewById(R.id.linlaydmtedtifsc).getVisibility());
        assertTrue(((RadioButton) transfer.findViewById(R.id.radioButtonimps)).isChecked());
        ((EditText) transfer.findViewById(R.id.dmtedtamnt)).setText("30000");
        transfer.findViewById(R.id.dmtbtntfrproceed).performClick();
        // 30000 is above this sender's 25000 limit.
        assertEquals("Your Transfer Limit is lower than Transfer Amount.", latestToast());

        ((RadioButton) transfer.findViewById(R.id.radioButtonneft)).performClick();
        ((EditText) transfer.findViewById(R.id.dmtedtamnt)).setText("6000");
        ((EditText) transfer.findViewById(R.id.dmtedtifsc)).setText("ICIC0000001");
        ((Spinner) transfer.findViewById(R.id.spinedtdoctype)).setSelection(1);
        ((EditText) transfer.findViewById(R.id.dmtedtdocnumber)).setText("ABCDE1234F");
        ((EditText) transfer.findViewById(R.id.dmtedtpincode)).setText("380001");
        // NEFT with a document type, document number, IFSC and pincode filled in.
        transfer.findViewById(R.id.dmtbtntfrproceed).performClick();
        Dialog summary = nextDialog(transfer);
        String text = text(summary, R.id.textViewmsg1);
        assertTrue(text, text.startsWith("Transfer Total Amount = 6000"));
        // The 6000 goes out as two successful parts.
        assertEquals(text, 2, text.split("Transaction Successful").length - 1);
        // 20000.00 − (6000 + 60.00 charges) = 13940.00.
        assertEquals(new BigDecimal("13940.00"), server.users.get("9000000002").balance);
        assertEquals("NEFT", server.transactions.get(server.transactions.size() - 1).service);

        click(page, R.id.linlayhrztrbb);
        ListView transactions = (ListView) page.findViewById(R.id.lvtranslist);
        // The transaction tab lists the two parts.
        waitFor("the transfers", () -> transactions.getAdapter() != null && transactions.getAdapter().getCount() == 2);
        assertTrue(text(row(transactions, 0), R.id.transTarget1).contains("Amount"));
    }
}
