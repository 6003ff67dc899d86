/*
 * Hosts the drawer's pages in one container and gives them the shared toolbar title and two tab
 * rows. Pages call addFragment to swap themselves into R.id.container, and openHomePage to unwind
 * every page pushed on the back stack. The money-transfer entry asks for a sender mobile in a
 * dialog and checks it with the server through CustomHttpClient, using the mobile and PIN that the
 * login left in AppUtils. It then stores the sender and its limit in the default SharedPreferences
 * and opens the beneficiary list.
 */
package com.mobile.bonrix.gayatrirecharge.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.mobile.bonrix.gayatrirecharge.R;
import com.mobile.bonrix.gayatrirecharge.fragments.CreatuserFragment1;
import com.mobile.bonrix.gayatrirecharge.moneytransferfragment.FragmentDMTBenifiListGo;
import com.mobile.bonrix.gayatrirecharge.utils.AppUtils;
import com.mobile.bonrix.gayatrirecharge.utils.CustomHttpClient;

import org.json.JSONObject;

/**
 * The drawer activity's base: the toolbar and tabs that the pages set, and the pages that the drawer opens
 * into R.id.container.
 */
public class BaseNavigationActivity extends AppCompatActivity {

    /**
     * Each getter looks the view up again on every call, and findViewById returns null when the
     * current layout has no view with that id, so pages that hide both tab rows need all three
     * views present.
     */
    public TextView getTextViewToolBarTitle() {
        return (TextView) findViewById(R.id.textViewToolBarTitle);
    }

    public TabLayout getTabs() {
        return (TabLayout) findViewById(R.id.tabs);
    }

    public TabLayout getTabs1() {
        return (TabLayout) findViewById(R.id.tabs1);
    }

    /**
     * Replaces whatever is in R.id.container; with addToBackStack true the back key returns to the
     * previous page, and the entry is named by the fragment's fully qualified class name.
     */
    public void addFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.commit();
    }

    /** Returns to the home page, the one at the bottom of the back stack. */
    public void openHomePage() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry; the pop is asynchronous, so
        // the container changes only once the fragment manager runs its pending operations.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void openCreatuserPage() {
        addFragment(new CreatuserFragment1(), true);
    }

    /**
     * Asks for the sender's mobile, validates the sender with the server (IMPS 2) and shows its
     * beneficiaries.
     */
    public void openMoneyTransfer() {
        // The dialog builds its own input field in code, so it needs no layout; the phone input
        // type brings up a numeric keypad.
        final EditText edtmobile = new EditText(this);
        edtmobile.setHint("Sender Mobile Number");
        edtmobile.setInputType(InputType.TYPE_CLASS_PHONE);
        new AlertDialog.Builder(this)
                .setTitle("Money Transfer")
                .setView(edtmobile)
                .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed before the check, so spaces typed around ten digits still pass.
                        validateSender(edtmobile.getText().toString().trim());
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void validateSender(String mobile) {
        // Only the length is checked, e.g. "98765 4321" is ten characters after trim and passes;
        // any shorter or longer input stops here with a toast.
        if (mobile.length() != 10) {
            Toast.makeText(this, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Fills the URL template from the mobile and PIN that MainActivity stores on login, and
        // from the sender number; String.replace substitutes every occurrence of each placeholder.
        String url = AppUtils.ValidateCust_DMT3.replace("<MobileNo>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replace("<PinNo>", AppUtils.RECHARGE_REQUEST_PIN).replace("<MobileNumber>", mobile);
        try {
            // Runs the request on the main thread and waits for it, which Rechargexp's thread
            // policy permits; a failed request, or a reply that is not JSON or lacks Status or
            // Message, ends in the catch below.
            JSONObject jo = new JSONObject(CustomHttpClient.executeHttpGet(url));
            // Status is compared without case, so "true" also counts as success; on failure the
            // server's Message is shown and nothing is stored.
            if (!jo.getString("Status").equalsIgnoreCase("True")) {
                Toast.makeText(this, jo.getString("Message"), Toast.LENGTH_LONG).show();
                return;
            }
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString(AppUtils.VALIDATE_MOB_PREF, mobile);
            // Stored as ready-to-show text, e.g. RemainingLimit "25000" gives "Limit : Rs.25000";
            // when the key is missing the text is "Limit : Rs.0.0".
            editor.putString(AppUtils.LIMIT_AMOUNT_PREF, "Limit : Rs." + jo.optString("RemainingLimit", "0.0"));
            // commit writes before returning, so both values are in place before the beneficiary
            // page is created on the next line.
            editor.commit();
            addFragment(new FragmentDMTBenifiListGo(), true);
        } catch (Exception e) {
            Toast.makeText(this, "Error to get response.", Toast.LENGTH_SHORT).show();
        }
    }

    // The drawer's other pages are not part of this app; their menu items are not shown.
    public void openDthBooking() {
    }

    public void openRechargePage() {
    }

    public void openPaymentrequestPage() {
    }

    public void openReportsPage() {
    }

    public void openDTHBookPage() {
    }

    public void openPayreqChild() {
    }

    public void openLast25Page() {
    }

    public void openBankPage() {
    }

    public void openOfferPage() {
    }

    public void openInformationPage() {
    }

    public void openStatementPage() {
    }

    public void openComplaintPage() {
    }

    public void openChangepinPage() {
    }

    public void openOutstandingAdmin() {
    }

    public void openOutstandingElse() {
    }

    public void openAboutusPage() {
    }

    public void openPaymentPage() {
    }

    public void openDateWiseReport() {
    }

    public void openNotificationPage() {
    }

    public void openMyCommision() {
    }

    public void openMyProfile() {
    }

    public void openMyCommisionDatewise() {
    }
}
