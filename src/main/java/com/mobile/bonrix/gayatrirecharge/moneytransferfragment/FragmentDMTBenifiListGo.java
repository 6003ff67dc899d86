/*
 * Runs a money-transfer screen with three tabs: a beneficiary list, an add-beneficiary form and a
 * transaction history, all fed by GET requests whose URLs carry the AppUtils mobile number and
 * PIN. Worker threads or AsyncTasks fetch the reply text, then a Handler or onPostExecute on the
 * main thread parses it as JSON and rebuilds the ListView adapters. Picking a bank in a searchable
 * dialog writes the bank field, whose watcher fetches that bank's rules, and these decide whether
 * IFSC entry and account verification appear. Transfers above 5000 are sent as several parts whose
 * results are joined into one info dialog.
 */
package com.mobile.bonrix.gayatrirecharge.moneytransferfragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mobile.bonrix.gayatrirecharge.R;
import com.mobile.bonrix.gayatrirecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.gayatrirecharge.fragments.BaseFragment;
import com.mobile.bonrix.gayatrirecharge.fragments.HomeFragment;
import com.mobile.bonrix.gayatrirecharge.model.BenBeanGo;
import com.mobile.bonrix.gayatrirecharge.model.DMTTransBeanGo;
import com.mobile.bonrix.gayatrirecharge.utils.AppUtils;
import com.mobile.bonrix.gayatrirecharge.utils.CustomHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseFragment so the hosting activity can call setToolbarForFragment. The nested
 * adapters, tasks and Handler-driven threads are inner classes that read and write this fragment's
 * fields and call getActivity() directly instead of receiving state through parameters.
 */
public class FragmentDMTBenifiListGo extends BaseFragment {

    private TextView textuserbalance;
    /**
     * Holds the most recently shown progress dialog for doRequest, doRequestValidateLimit,
     * doRequestTrans, GetBankList and GetBankVerify; each of these dismisses whatever this field
     * refers to when its reply arrives, and starting any of them overwrites the reference.
     * doRequestVerifyAccount and doRequestDeletebb use their own local dialogs instead.
     */
    ProgressDialog progressDialog;
    private EditText dmtedtmobilenoaddbb;
    private EditText dmtedtaccnobb;
    private EditText dmtedtaccnamebb;
    private EditText dmtedtifscbb;
    private EditText dmtedtbenmobilenoaddbb;
    /**
     * Rebuilt around benbeanlist after every beneficiary load; the adapter keeps a reference to
     * that same list object, so clearing benbeanlist also empties what the list view shows on its
     * next redraw.
     */
    private BenAdapter adapterbb;
    private ListView lvbenilist;
    /**
     * Rebuilt around transbeanlist when the history tab opens and again when the transaction reply
     * has been parsed; like adapterbb it shares the fragment's list object rather than holding its
     * own copy.
     */
    private TransAdapter adaptertrans;
    private ListView lvtranslist;
    private Button dmtbtnsubmitaddbb;
    private Button dmtbtnverify;
    private ScrollView scrollViewaddbene;
    private TextView textlimitshow;
    /**
     * Collects one summary line per transfer part, in the order the parts are sent; it is cleared
     * when Proceed is pressed and read once the last part (k == countforloop) has returned, to
     * build the text of the info dialog.
     */
    private List<String> splitlist = new ArrayList<String>();
    /**
     * Filled by the handler in doRequestValidateLimit and read by BenAdapter by position,
     * including inside the delete and transfer click handlers, which look the bean up again at
     * click time.
     */
    private List<BenBeanGo> benbeanlist = new ArrayList<BenBeanGo>();
    /**
     * Filled by the handler in doRequestTrans with one DMTTransBeanGo per history record and
     * displayed by TransAdapter.
     */
    private List<DMTTransBeanGo> transbeanlist = new ArrayList<DMTTransBeanGo>();
    private TextView txtlinerechargebb;
    private TextView txtlinestvbb;
    private TextView txtlinetrbb;
    private TextView textAccNo;
    private String TAG = "FragmentDMTBenifiListGo";
    private EditText dmtedtbankname;
    /**
     * The bank search dialog; it is kept in a field so that a row click inside LazyAdapter can
     * dismiss it after writing the chosen bank name.
     */
    Dialog viewDialog1123;
    ListView listView;
    /**
     * Assigned only in GetBankList.onPostExecute; the search box in the bank dialog calls its
     * filter on every keystroke.
     */
    LazyAdapter lazyAdapter;
    /**
     * The list of bank names currently displayed in the search dialog; RecordFilter.publishResults
     * replaces this field with the filtered list, so it can be shorter than the full bank list.
     */
    private List<String> banknameList;
    /**
     * Full list of bank names in the order the service returned them, index-aligned with
     * bankCodeList; the search filter never reassigns it, which is why returnoperatorIndex
     * searches this list and not banknameList.
     */
    private List<String> banknameList1;
    /**
     * Written just before GetBankList is started, because its doInBackground reads the URL from
     * this field rather than from a parameter.
     */
    private String banklist_url;
    private String bank_name;
    private String branch_ifsc;
    /**
     * StatusData1, MessageData1 and IsVarify come from the Data1 object of the bank-rules reply;
     * StatusData2, MessageData2 and Ifsc from its Data2 object. Only the two Status values and
     * MessageData2 drive the UI.
     */
    private String StatusData1;
    private String MessageData1;
    /**
     * URL of the bank-rules request, built in the bank field's TextWatcher and read by
     * GetBankVerify.doInBackground.
     */
    private String bankVerify;
    private String StatusData2;
    private String MessageData2;
    private String IsVarify;
    private String Ifsc;
    /**
     * Short codes from the bank list reply; entry i belongs to the bank name at index i of
     * banknameList1, and request URLs take the code from here after the name is resolved to an
     * index.
     */
    private List<String> bankCodeList;

    /**
     * Short code of the bank currently named in the bank field; it is substituted into the
     * bankVerify URL.
     */
    private String bankCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds views, wires the bank picker, verify, add and tab listeners, selects the beneficiary
     * tab, then starts the beneficiary load and the balance fetch. Both finish asynchronously, so
     * the view is returned with an empty list that the handlers fill later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frgmntdmtbenlistgo,
                container, false);
        AppUtils.position = 20;
        lvbenilist = (ListView) view.findViewById(R.id.lvbenilist);
        lvtranslist = (ListView) view.findViewById(R.id.lvtranslist);
        textlimitshow = (TextView) view.findViewById(R.id.textlimitshow);
        LinearLayout linlayhrzrechargebb = (LinearLayout) view.findViewById(R.id.linlayhrzrechargebb);
        LinearLayout linlayhrzstvbb = (LinearLayout) view.findViewById(R.id.linlayhrzstvbb);
        LinearLayout linlayhrztrbb = (LinearLayout) view.findViewById(R.id.linlayhrztrbb);
        txtlinerechargebb = (TextView) view.findViewById(R.id.txtlinerechargebb);
        txtlinestvbb = (TextView) view.findViewById(R.id.txtlinestvbb);
        txtlinetrbb = (TextView) view.findViewById(R.id.txtlinetrbb);
        textAccNo = (TextView) view.findViewById(R.id.textAccNo);
        scrollViewaddbene = (ScrollView) view
                .findViewById(R.id.scrollViewaddbene);
        textuserbalance = (TextView) view.findViewById(R.id.textuserbalance);
        dmtedtmobilenoaddbb = (EditText) view
                .findViewById(R.id.dmtedtmobilenoaddbb);
        dmtedtaccnobb = (EditText) view.findViewById(R.id.dmtedtaccnobb);
        dmtedtaccnamebb = (EditText) view.findViewById(R.id.dmtedtreceiptname);
        dmtedtbankname = (EditText) view.findViewById(R.id.dmtedtbankname);
        dmtedtifscbb = (EditText) view.findViewById(R.id.dmtedtifscbb);
        dmtedtbenmobilenoaddbb = (EditText) view
                .findViewById(R.id.dmtedtbenmobilenoaddbb);
        dmtbtnverify = (Button) view.findViewById(R.id.dmtbtnverify);
        dmtbtnsubmitaddbb = (Button) view.findViewById(R.id.dmtbtnsubmitaddbb);

        // Runs after every edit of the bank field, including the setText done by a LazyAdapter row
        // click; it maps the name to a short code through returnoperatorIndex and requests that
        // bank's rules. A name that matches no entry resolves to index 0 and so to the first
        // bank's code.
        dmtedtbankname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                bankCode = bankCodeList.get(returnoperatorIndex(dmtedtbankname.getText().toString().trim()));
                // The finished URL is stored in bankVerify because GetBankVerify reads it from
                // that field; the three placeholders are plain text with no regex meaning, so
                // String.replace and the replaceAll used elsewhere give the same result here.
                bankVerify = "https://dmt-service.example/api/EKOMoneytransfer.asmx/AllBankDetailByEKOAPI?MobileNo=<MobileNo>&PinNo=<PinNo>&BankCode=<BankCode>"
                        .replace("<MobileNo>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                        .replace("<PinNo>", AppUtils.RECHARGE_REQUEST_PIN)
                        .replace("<BankCode>",bankCode);
                // Without a connection the rules request is skipped and the verify button, the
                // IFSC field and IsIfsc keep whatever the previous bank reply set.
                boolean isnet = AppUtils.isNetworkAvailable(getActivity());
                if (isnet == false) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    new GetBankVerify().execute();
                }
            }
        });
        // Each tap builds a new full-screen dialog without a title, dims what is behind it and
        // fetches the bank list again, so the list always reflects the latest reply rather than a
        // cached one.
        dmtedtbankname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog1123 = new Dialog(getActivity());
                viewDialog1123.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                View dialogView1123 = inflater.inflate(R.layout.banknamesearch, null);
                viewDialog1123.setContentView(dialogView1123);
                viewDialog1123.getWindow().setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
                viewDialog1123.show();
                listView = (ListView) dialogView1123.findViewById(R.id.ListView01);
                // Stored in banklist_url before GetBankList starts, since its doInBackground reads
                // that field.
                banklist_url = "https://dmt-service.example/api/EKOMoneytransfer.asmx/BankList?MobileNo=<MobileNo>&PinNo=<PinNo>"
                        .replace("<MobileNo>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                        .replace("<PinNo>", AppUtils.RECHARGE_REQUEST_PIN);
                boolean isnet = AppUtils.isNetworkAvailable(getActivity());
                if (isnet == false) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    new GetBankList().execute();
                }

                EditText inputSearch = (EditText) dialogView1123
                        .findViewById(R.id.EditText01);
                // Narrows the visible bank names on every keystroke; RecordFilter matches
                // case-insensitively on substrings and an empty box restores the full list.
                inputSearch.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                        lazyAdapter.getFilter().filter(s);
                    }
                });
            }
        });

        // Initial state matches a tap on the beneficiary tab: its underline and the beneficiary
        // list are visible, while the add form and the history list are hidden.
        txtlinerechargebb.setVisibility(View.VISIBLE);
        txtlinestvbb.setVisibility(View.INVISIBLE);
        txtlinetrbb.setVisibility(View.INVISIBLE);
        lvtranslist.setVisibility(View.GONE);
        lvbenilist.setVisibility(View.VISIBLE);
        scrollViewaddbene.setVisibility(View.GONE);
        SharedPreferences sharedPrefsdd = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        // Customer mobile number saved under VALIDATE_MOB_PREF, or an empty string when none was
        // saved; it prefills the add form and is sent as MobileNumber when a beneficiary is added.
        final String valdmob = sharedPrefsdd.getString(AppUtils.VALIDATE_MOB_PREF, "");
        // The default text "Limit : Rs.0.0" has the same shape that Proceed parses back by
        // stripping "Limit", ":" and "Rs.", giving 0.0, so with no saved limit every positive
        // amount fails the limit check.
        String limtsh = sharedPrefsdd.getString(AppUtils.LIMIT_AMOUNT_PREF, "Limit : Rs.0.0");
        String DMRVerificationChargespref = sharedPrefsdd.getString(AppUtils.DMRVerificationCharges_PREF, "");
        textlimitshow.setText("" + limtsh);
        // Cleared before the adapter is built so the list starts empty until the reply from
        // doRequestValidateLimit arrives.
        benbeanlist.clear();
        adapterbb = new BenAdapter(getActivity(), benbeanlist);
        lvbenilist.setAdapter(adapterbb);
        adapterbb.notifyDataSetChanged();

        try {
            // Starts the beneficiary load from the AllBeneficiary request; the exception caught
            // here only covers failing to start the thread, since network errors are handled
            // inside it.
            doRequestValidateLimit();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        dmtedtmobilenoaddbb.setText(valdmob);
        dmtedtaccnobb.setText("");
        dmtedtaccnamebb.setText("");
        dmtedtifscbb.setText("");

        // The visibility test mirrors GetBankVerify, which hides this button when the bank reply's
        // Data1 Status is not True, so a hidden button never sends a verify request.
        dmtbtnverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int visible = dmtbtnverify.getVisibility();
                if (visible == View.VISIBLE) {
                    String ifsc = "";
                    String mobval1 = dmtedtmobilenoaddbb.getText().toString().trim();
                    String accno = dmtedtaccnobb.getText().toString().trim();
                    String accbankname = dmtedtbankname.getText().toString().trim();
                    if (accbankname.length() == 0) {
                        Toast.makeText(getActivity(), "Select Bank Name", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Account numbers of one character or less are rejected here, while the add
                    // button demands more than five characters.
                    if (accno.length() <= 1) {
                        Toast.makeText(getActivity(), "Invalid Account number.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // IsIfsc is set by GetBankVerify; when it is false the IFSC is neither checked
                    // nor read, and an empty string is sent in its place.
                    if (IsIfsc) {
                        ifsc = dmtedtifscbb.getText().toString().trim();
                        if (ifsc.length() <= 4) {
                            Toast.makeText(getActivity(), "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // The bank code is looked up again from the field text rather than taken from
                    // bankCode; both go through returnoperatorIndex, so they agree as long as the
                    // text has not changed since the watcher ran.
                    String bcode = bankCodeList.get(returnoperatorIndex(dmtedtbankname.getText().toString().trim()));
                    // User-typed values (customer mobile, account number, IFSC) are URL-encoded
                    // before insertion; the stored mobile number, the PIN and the bank code are
                    // inserted as they are.
                    String parameter = new String(
                            "https://dmt-service.example/api/EKOMoneytransfer.asmx/VerifyAccount?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BankCode=<bnkcd>&AccountNo=<accno>&IfscCode=<ifsccd>");
                    parameter = parameter.replaceAll("<mobile_number>",
                            AppUtils.RECHARGE_REQUEST_MOBILENO);
                    parameter = parameter.replaceAll("<validation_mobileno>",
                            URLEncoder.encode(mobval1));
                    parameter = parameter.replaceAll("<bnkcd>",
                            bcode);
                    parameter = parameter.replaceAll("<accno>",
                            URLEncoder.encode(accno));
                    parameter = parameter.replaceAll("<ifsccd>",
                            URLEncoder.encode(ifsc));
                    parameter = parameter.replaceAll("<pinno>",
                            AppUtils.RECHARGE_REQUEST_PIN);
                    Log.e(TAG, "Verify account request");
                    try {
                        // doRequestVerifyAccount returns at once and fills the account name field
                        // later from the reply; the catch only covers errors while starting it.
                        doRequestVerifyAccount(parameter);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Error in sending request.",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        dmtbtnsubmitaddbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bnkcd = "";
                String ifsc = "";
                String mobval1 = dmtedtmobilenoaddbb.getText().toString().trim();

                // The mobile number must be exactly 10 characters; content is not checked, so any
                // 10 characters pass.
                if (mobval1.length() != 10) {
                    Toast.makeText(getActivity(), "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
                    return;
                }

                String accno = dmtedtaccnobb.getText().toString().trim();
                // The account number needs at least six characters, the name and the bank name at
                // least two each.
                if (accno.length() <= 5) {
                    Toast.makeText(getActivity(), "Invalid Account Number.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (mobval1.length() != 10) {
                    Toast.makeText(getActivity(), "Invalid Mobile.", Toast.LENGTH_SHORT).show();
                    return;
                }

                String accnm = dmtedtaccnamebb.getText().toString().trim();
                if (accnm.length() <= 1) {
                    Toast.makeText(getActivity(), "Invalid Account Name.", Toast.LENGTH_SHORT).show();
                    return;
                }

                String bankname = dmtedtbankname.getText().toString().trim();
                if (bankname.length() <= 1) {
                    Toast.makeText(getActivity(), "Invalid Bank Name.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Resolves the bank name to its short code through the index into banknameList1,
                // which is aligned with bankCodeList.
                bnkcd = bankCodeList.get(returnoperatorIndex(bankname));
                // IFSC is validated and sent only when the selected bank's rules set IsIfsc;
                // otherwise an empty IFSC is sent.
                if (IsIfsc) {
                    ifsc = dmtedtifscbb.getText().toString().trim();
                    if (ifsc.length() <= 4) {
                        Toast.makeText(getActivity(), "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Two numbers go in: MobileNumber is the saved valdmob, and CustomerMobileNo is
                // the number typed in the form, which starts as valdmob but can be edited.
                // Replacing <validation_mobileno> leaves <validation_mobileno2> alone, because the
                // closing > must directly follow the placeholder text.
                String parameter = new String(
                        "https://dmt-service.example/api/EKOMoneytransfer.asmx/AddBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&MobileNumber=<validation_mobileno>&Name=<accname>&CustomerMobileNo=<validation_mobileno2>&AccountNo=<accno>&BankCode=<bnkcd>");
                parameter = parameter.replaceAll("<mobile_number>",
                        AppUtils.RECHARGE_REQUEST_MOBILENO);
                parameter = parameter.replaceAll("<validation_mobileno>",
                        valdmob);
                parameter = parameter.replaceAll("<validation_mobileno2>",
                        URLEncoder.encode(mobval1));
                parameter = parameter.replaceAll("<pinno>",
                        AppUtils.RECHARGE_REQUEST_PIN);
                parameter = parameter.replaceAll("<accname>",
                        URLEncoder.encode(accnm));
                parameter = parameter.replaceAll("<accno>",
                        URLEncoder.encode(accno));
                parameter = parameter.replaceAll("<ifsccd>",
                        URLEncoder.encode(ifsc));
                parameter = parameter.replaceAll("<bnkcd>",
                        bnkcd);
                Log.e(TAG, "Add Ben request");
                try {
                    // doRequest shows a progress dialog and, when both status levels of the reply
                    // are True, replaces this fragment with a fresh instance so the list reloads
                    // with the new beneficiary.
                    doRequest(parameter);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error in sending request.",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // Add-beneficiary tab: shows the form, hides both lists and resets the inputs, restoring
        // the saved mobile number. The bank name field, IsIfsc and the verify button state are
        // left as the last bank reply set them.
        linlayhrzstvbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtlinerechargebb.setVisibility(View.INVISIBLE);
                txtlinestvbb.setVisibility(View.VISIBLE);
                lvbenilist.setVisibility(View.GONE);
                scrollViewaddbene.setVisibility(View.VISIBLE);

                txtlinetrbb.setVisibility(View.INVISIBLE);
                lvtranslist.setVisibility(View.GONE);

                dmtedtmobilenoaddbb.setText(valdmob);
                dmtedtaccnobb.setText("");
                dmtedtaccnamebb.setText("");
                dmtedtifscbb.setText("");
            }
        });
        // Beneficiary tab: switches the views back and reloads the list from the service on every
        // tap rather than reusing the current list.
        linlayhrzrechargebb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtlinerechargebb.setVisibility(View.VISIBLE);
                txtlinestvbb.setVisibility(View.INVISIBLE);
                lvbenilist.setVisibility(View.VISIBLE);
                scrollViewaddbene.setVisibility(View.GONE);

                txtlinetrbb.setVisibility(View.INVISIBLE);
                lvtranslist.setVisibility(View.GONE);

                try {
                    doRequestValidateLimit();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error in sending request.",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // History tab: binds an empty adapter first so stale rows disappear at once, then
        // doRequestTrans fetches and fills the list.
        linlayhrztrbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtlinerechargebb.setVisibility(View.INVISIBLE);
                txtlinestvbb.setVisibility(View.INVISIBLE);
                lvbenilist.setVisibility(View.GONE);
                scrollViewaddbene.setVisibility(View.GONE);

                txtlinetrbb.setVisibility(View.VISIBLE);
                lvtranslist.setVisibility(View.VISIBLE);

                transbeanlist.clear();
                adaptertrans = new TransAdapter(getActivity(), transbeanlist);
                lvtranslist.setAdapter(adaptertrans);
                adaptertrans.notifyDataSetChanged();

                try {
                    doRequestTrans();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error in sending request.",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // Fetches the wallet balance into textuserbalance in the background; it runs independently
        // of the beneficiary load started above.
        balanceMethod();
        return view;
    }

    /**
     * Scans every entry of banknameList1 with a case-insensitive comparison and keeps the last
     * matching index, returning 0 when nothing matches. Example: names [A, B, a] and input "A"
     * give 2; input "C" gives 0, which picks the first bank's code.
     */
    private int returnoperatorIndex(String op_code) {
        int op_index = 0;
        for (int i = 0; i < banknameList1.size(); i++) {
            if (op_code.equalsIgnoreCase(banknameList1.get(i))) {
                op_index = i;
            }
        }
        return op_index;
    }

    /**
     * Sets the money-transfer title and hides both tab bars of the host, which must be a
     * BaseNavigationActivity for the casts to succeed.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.moneytransfer));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    /**
     * Shows a progress dialog, waits about 300 ms on a worker thread, then posts message 2. The
     * Handler is a field of the anonymous Thread and is created when the thread object is
     * constructed on the calling thread, so handleMessage runs on that thread's looper, and the
     * GET to message is issued there.
     */
    private void doRequest(final String message) throws Exception {
        progressDialog = ProgressDialog.show(getActivity(),
                "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Thread grpthread2 = new Thread() {
            public void run() {
                // Three sleeps of 100 ms; an interrupt ends the wait early, but the message is
                // still sent afterwards.
                int wait = 0;
                while (wait < 300) {
                    try {
                        sleep(100);
                        wait += 100;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                String grptext = "done";
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2.sendMessage(grpresp);

            }

            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2) {
                        String res = "";
                        try {
                            res = CustomHttpClient.executeHttpGet(message);
                        } catch (Exception e) {
                            res = "";
                            e.printStackTrace();
                        }
                        System.out.println("res==" + res);
                        progressDialog.dismiss();
                        // The reply is a single JSON object; wrapping it in brackets lets it be
                        // parsed as a one-element array, and the loop keeps the fields of the last
                        // element. An empty reply becomes "[]", which yields no elements, so
                        // result1 stays empty and the toast below shows an empty msg1.
                        res = "[" + res + "]";
                        String result1 = "", msg1 = "", data1 = "";
                        if (res != null && res.length() > 0) {
                            try {
                                JSONArray ja = new JSONArray(res);
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);
                                    result1 = jo.getString("Status").trim();
                                    msg1 = jo.getString("Message").trim();
                                    data1 = jo.getString("Data").trim();
                                }
                            } catch (Exception e) {
                                result1 = "";
                                Toast.makeText(getActivity(), "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            // Success needs both the outer Status and the Status inside the Data
                            // string to be True; an outer failure shows the outer Message and an
                            // inner failure shows the inner Message.
                            if (result1.equalsIgnoreCase("True")) {
                                String Status1 = "", Message1 = "";
                                try {
                                    // Data holds a nested object as text, so it is wrapped and
                                    // parsed a second time in the same way as the outer reply.
                                    data1 = "[" + data1 + "]";
                                    JSONArray ja = new JSONArray(data1);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        Status1 = jo.getString("Status").trim();
                                        Message1 = jo.getString("Message").trim();
                                    }
                                    if (Status1.equalsIgnoreCase("True")) {
                                        // A new instance reruns onCreateView, which resets the
                                        // form and reloads the beneficiary list; addToBackStack
                                        // under HomeFragment's class name lets Back return to the
                                        // previous instance.
                                        FragmentDMTBenifiListGo transferFragment = new FragmentDMTBenifiListGo();
                                        FragmentDMTBenifiListGo.this.getActivity()
                                                .getSupportFragmentManager()
                                                .beginTransaction()
                                                .replace(R.id.container, transferFragment)
                                                .addToBackStack(HomeFragment.class.getName())
                                                .commit();
                                    } else {
                                        Toast.makeText(getActivity(), Message1,
                                                Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(),
                                            "Error!!! " + e.getMessage(),
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), msg1,
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity(),
                                    "Error to get response.",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
        };
        grpthread2.start();
    }

    /**
     * Unlike doRequest, the GET runs in run() on the worker thread and the reply is kept in the
     * thread's res field; the handler, bound to the creating thread's looper, dismisses the local
     * progress dialog and parses the reply.
     */
    private void doRequestVerifyAccount(final String message) throws Exception {
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),
                "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Thread grpthread2 = new Thread() {
            String res = "";

            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(message);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                System.out.println("res==" + res);
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                String grptext = "done";
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2.sendMessage(grpresp);

            }

            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2) {
                        progressDialog.dismiss();

                        // An empty or missing reply only dismisses the dialog; no message is shown
                        // and the name field stays unchanged.
                        if (res == null || res.length() <= 0) {

                        } else {
                            JSONObject jSONObject = null;
                            try {
                                // Expects an object whose Data object has Status, Message and
                                // RecipientName; a missing key throws, shows "Error!!!" and
                                // returns before the stored status is used. The values go into the
                                // fragment fields status, message1 and name.
                                jSONObject = new JSONObject(res);
                                jSONObject = jSONObject.getJSONObject("Data");
                                status = jSONObject.getString("Status");
                                message1 = jSONObject.getString("Message");
                                name = jSONObject.getString("RecipientName");
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), "Error!!!",
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                            // On a True status the name returned by the service is written into
                            // the receipt name field, so the add form can be submitted with that
                            // name; either way the service message is shown.
                            if (status.equalsIgnoreCase("true")) {
                                dmtedtaccnamebb.setText(name);
                                Toast.makeText(getActivity(), message1, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), message1, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }
            };
        };
        grpthread2.start();
    }

    /**
     * Written only by the handler in doRequestVerifyAccount and read right after in the same
     * handler.
     */
    private String message1;
    private String name;
    private String status;

    /**
     * Fills the Balance URL with PIN and mobile number and hands it to DownloadBal, whose
     * onPostExecute writes the result into textuserbalance.
     */
    private void balanceMethod() {
        String parameter = new String("https://dmt-service.example/api/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>");
        parameter = parameter.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
        parameter = parameter.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        DownloadBal tasknews = new DownloadBal();
        tasknews.execute(parameter);
    }

    /**
     * Loads the beneficiary list: on a worker thread it reads the saved customer mobile, calls
     * AllBeneficiary, and the handler turns the nested Data.Data array into BenBeanGo rows before
     * rebinding the list view.
     */
    private void doRequestValidateLimit() throws Exception {
        progressDialog = ProgressDialog.show(getActivity(),
                "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Thread grpthread2 = new Thread() {
            String res = "";

            public void run() {


                // The preference is read inside run(), so a customer number saved after
                // onCreateView is still used.
                String valdmob = PreferenceManager
                        .getDefaultSharedPreferences(getActivity())
                        .getString(AppUtils.VALIDATE_MOB_PREF, "");
                String parameter = new String(
                        "https://dmt-service.example/api/EKOMoneytransfer.asmx/AllBeneficiary?MobileNo=<MobileNo>&PinNo=<PinNo>&MobileNumber=<MobileNumber>");
                parameter = parameter.replaceAll("<MobileNo>",
                        AppUtils.RECHARGE_REQUEST_MOBILENO);
                parameter = parameter.replaceAll("<MobileNumber>",
                        valdmob);
                parameter = parameter.replaceAll("<PinNo>",
                        AppUtils.RECHARGE_REQUEST_PIN);

                try {
                    res = CustomHttpClient.executeHttpGet(parameter);
                    System.out.println("res==" + res);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                System.out.println("res==" + res);
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                String grptext = "done";
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2.sendMessage(grpresp);

            }

            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2) {
                        // The list is cleared before parsing, so a failed or empty reply leaves
                        // the beneficiary list empty rather than showing the previous rows.
                        benbeanlist.clear();
                        progressDialog.dismiss();

                        if (res == null || res.length() <= 0) {

                        } else {
                            try {
                                // Expected shape is an object whose Data object holds a Data
                                // array. Each row copies 16 string fields; getString throws on a
                                // missing key, and the empty catch below then ends the loop while
                                // keeping the rows already added.
                                JSONObject jSONObject = new JSONObject(res);
                                JSONObject jsonobject = jSONObject
                                        .getJSONObject("Data");

                                // Locate the array name in JSON
                                JSONArray ja = jsonobject.getJSONArray("Data");

                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);

                                    BenBeanGo bb = new BenBeanGo();
                                    bb.setIs_verified(jo
                                            .getString("is_verified"));
                                    bb.setIs_otp_required(jo
                                            .getString("is_otp_required"));
                                    bb.setRecipient_id(jo
                                            .getString("recipient_id"));
                                    bb.setRecipient_mobile(jo
                                            .getString("recipient_mobile"));
                                    bb.setRecipient_name(jo
                                            .getString("recipient_name"));
                                    bb.setRecipient_id_type(jo
                                            .getString("recipient_id_type"));
                                    bb.setIs_self_account(jo
                                            .getString("is_self_account"));
                                    bb.setAllowed_channel(jo
                                            .getString("allowed_channel"));
                                    bb.setIs_rblbc_recipient(jo
                                            .getString("is_rblbc_recipient"));
                                    bb.setAccount(jo.getString("account"));
                                    bb.setIfsc_status(jo
                                            .getString("ifsc_status"));
                                    bb.setBank(jo.getString("bank"));
                                    bb.setChannel(jo.getString("channel"));
                                    bb.setAvailable_channel(jo
                                            .getString("available_channel"));
                                    bb.setIfsc(jo.getString("ifsc"));
                                    bb.setAccount_type(jo
                                            .getString("account_type"));

                                    benbeanlist.add(bb);
                                }
                            } catch (Exception e) {
                            }
                        }

                        // A new adapter is built on every load; it shares benbeanlist, so the rows
                        // added above are what it displays.
                        adapterbb = new BenAdapter(getActivity(), benbeanlist);
                        lvbenilist.setAdapter(adapterbb);
                        adapterbb.notifyDataSetChanged();
                    }
                }
            };
        };
        grpthread2.start();
    }

    /**
     * Loads the transaction history; the URL is built inside the try block, so any failure while
     * reading the preference or sending the request leaves res empty and the handler reports no
     * data.
     */
    private void doRequestTrans() throws Exception {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Thread grpthread2 = new Thread() {
            String res = "";

            public void run() {
                try {
                    String valdmob = PreferenceManager
                            .getDefaultSharedPreferences(getActivity())
                            .getString(AppUtils.VALIDATE_MOB_PREF, "");
                    String parameter = new String(
                            "https://dmt-service.example/api/EKOMoneytransfer.asmx/TransactionList?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>");
                    parameter = parameter.replaceAll("<mobile_number>",
                            AppUtils.RECHARGE_REQUEST_MOBILENO);
                    parameter = parameter.replaceAll("<validation_mobileno>",
                            valdmob);
                    parameter = parameter.replaceAll("<pinno>",
                            AppUtils.RECHARGE_REQUEST_PIN);
                    res = CustomHttpClient.executeHttpGet(parameter);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                System.out.println("res==" + res);
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                String grptext = "done";
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2.sendMessage(grpresp);

            }

            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2) {
                        progressDialog.dismiss();
                        // Cleared on every reply so repeated taps on the history tab never append
                        // duplicate records.
                        transbeanlist.clear();

                        if (res != null && res.length() > 0) {
                            // The outer reply is wrapped into a one-element array; its Data field
                            // is a string holding a JSON array of records, parsed again per
                            // element.
                            res = "[" + res + "]";
                            try {
                                JSONArray ja1 = new JSONArray(res);
                                for (int i1 = 0; i1 < ja1.length(); i1++) {
                                    JSONObject jo1 = ja1.getJSONObject(i1);
                                    String data1 = jo1.getString("Data").trim();
                                    JSONArray ja = new JSONArray(data1);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        DMTTransBeanGo dtb = new DMTTransBeanGo();
                                        // Missing fields fall back to an empty value
                                        try {
                                            dtb.setAccountno(jo.getString("accountno").trim());
                                        } catch (Exception e) {
                                            dtb.setAccountno("");
                                        }
                                        try {
                                            dtb.setAmount(jo.getString("Amount").trim());
                                        } catch (Exception e) {
                                            dtb.setAmount("");
                                        }
                                        try {
                                            dtb.setBankName(jo.getString("bankName").trim());
                                        } catch (Exception e) {
                                            dtb.setBankName("");
                                        }
                                        try {
                                            dtb.setBankRefrenceNo(jo.getString("BankRefrenceNo").trim());
                                        } catch (Exception e) {
                                            dtb.setBankRefrenceNo("");
                                        }
                                        try {
                                            dtb.setCreateByUserName(jo.getString("CreateByUserName").trim());
                                        } catch (Exception e) {
                                            dtb.setCreateByUserName("");
                                        }
                                        try {
                                            dtb.setCreatedBy(jo.getString("CreatedBy").trim());
                                        } catch (Exception e) {
                                            dtb.setCreatedBy("");
                                        }
                                        try {
                                            dtb.setCreatedDate(jo.getString("CreatedDate").trim());
                                        } catch (Exception e) {
                                            dtb.setCreatedDate("");
                                        }
                                        try {
                                            dtb.setDistId(jo.getString("DistId").trim());
                                        } catch (Exception e) {
                                            dtb.setDistId("");
                                        }
                                        try {
                                            dtb.setDistName(jo.getString("DistName").trim());
                                        } catch (Exception e) {
                                            dtb.setDistName("");
                                        }
                                        try {
                                            dtb.setId(jo.getString("Id").trim());
                                        } catch (Exception e) {
                                            dtb.setId("");
                                        }
                                        try {
                                            dtb.setIfsc(jo.getString("ifsc").trim());
                                        } catch (Exception e) {
                                            dtb.setIfsc("");
                                        }
                                        try {
                                            dtb.setMdsId(jo.getString("MdsId").trim());
                                        } catch (Exception e) {
                                            dtb.setMdsId("");
                                        }
                                        try {
                                            dtb.setMDSName(jo.getString("MDSName").trim());
                                        } catch (Exception e) {
                                            dtb.setMDSName("");
                                        }
                                        try {
                                            dtb.setMobileNo(jo.getString("MobileNo").trim());
                                        } catch (Exception e) {
                                            dtb.setMobileNo("");
                                        }
                                        try {
                                            dtb.setRechargeId(jo.getString("RechargeId").trim());
                                        } catch (Exception e) {
                                            dtb.setRechargeId("");
                                        }
                                        try {
                                            dtb.setRecipient_id_type(jo.getString("recipient_id_type").trim());
                                        } catch (Exception e) {
                                            dtb.setRecipient_id_type("");
                                        }
                                        try {
                                            dtb.setRecipient_mobile(jo.getString("recipient_mobile").trim());
                                        } catch (Exception e) {
                                            dtb.setRecipient_mobile("");
                                        }
                                        try {
                                            dtb.setRecipient_name(jo.getString("recipient_name").trim());
                                        } catch (Exception e) {
                                            dtb.setRecipient_name("");
                                        }
                                        try {
                                            dtb.setRecipientId(jo.getString("RecipientId").trim());
                                        } catch (Exception e) {
                                            dtb.setRecipientId("");
                                        }
                                        try {
                                            dtb.setServiceId(jo.getString("ServiceId").trim());
                                        } catch (Exception e) {
                                            dtb.setServiceId("");
                                        }
                                        try {
                                            dtb.setServiceName(jo.getString("ServiceName").trim());
                                        } catch (Exception e) {
                                            dtb.setServiceName("");
                                        }
                                        try {
                                            dtb.setTransactionId(jo.getString("TransactionId").trim());
                                        } catch (Exception e) {
                                            dtb.setTransactionId("");
                                        }
                                        try {
                                            dtb.setTransactionStatus(jo.getString("TransactionStatus").trim());
                                        } catch (Exception e) {
                                            dtb.setTransactionStatus("");
                                        }
                                        transbeanlist.add(dtb);
                                    }
                                }
                            } catch (Exception e) {
                                // Any structural failure discards everything parsed so far, unlike
                                // the beneficiary loader, which keeps the rows added before the
                                // failure.
                                e.printStackTrace();
                                transbeanlist.clear();
                            }
                        }
                        // The toast fires for an empty reply, a parse failure or a reply with no
                        // records alike.
                        if (transbeanlist.size() <= 0) {
                            Toast.makeText(getActivity(), "Data Not Available.",
                                    Toast.LENGTH_LONG).show();
                        }
                        // Rebinding after parsing makes the list show the new records, since the
                        // adapter built on the tab tap was bound while the list was still empty.
                        adaptertrans = new TransAdapter(getActivity(), transbeanlist);
                        lvtranslist.setAdapter(adaptertrans);
                        adaptertrans.notifyDataSetChanged();
                    }
                }
            };
        };
        grpthread2.start();
    }

    /**
     * Same 300 ms delay pattern as doRequest, but with a local progress dialog; the GET runs
     * inside the handler, the reply's Message is shown, and the view then returns to the
     * beneficiary tab and reloads the list.
     */
    private void doRequestDeletebb(final String message) throws Exception {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Thread grpthread2 = new Thread() {
            public void run() {
                int wait = 0;
                while (wait < 300) {
                    try {
                        sleep(100);
                        wait += 100;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                String grptext = "done";
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2.sendMessage(grpresp);

            }

            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2) {
                        String res = "";
                        try {
                            res = CustomHttpClient.executeHttpGet(message);
                        } catch (Exception e) {
                            res = "";
                            e.printStackTrace();
                        }
                        System.out.println("res==" + res);
                        progressDialog.dismiss();
                        // The reply is wrapped into an array and the last element's Message is
                        // kept; an unparsable reply shows the JSON exception text in its place.
                        res = "[" + res + "]";
                        String result1 = "";
                        if (res != null && res.length() > 0) {
                            try {
                                JSONArray ja = new JSONArray(res);
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);
                                    result1 = jo.getString("Message").trim();
                                }
                            } catch (Exception e) {
                                result1 = e.getMessage();
                            }
                        } else {
                            result1 = "Error to get response.";
                        }
                        Toast.makeText(getActivity(), result1,
                                Toast.LENGTH_LONG).show();

                        // Switches to the beneficiary tab in the same way as its tab click, so the
                        // reload below is visible when it completes.
                        txtlinerechargebb.setVisibility(View.VISIBLE);
                        txtlinestvbb.setVisibility(View.INVISIBLE);
                        lvbenilist.setVisibility(View.VISIBLE);
                        scrollViewaddbene.setVisibility(View.GONE);

                        txtlinetrbb.setVisibility(View.INVISIBLE);
                        lvtranslist.setVisibility(View.GONE);
                        try {
                            doRequestValidateLimit();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            Toast.makeText(getActivity(),
                                    "Error in sending request.",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
        };
        grpthread2.start();
    }

    /**
     * Sends one transfer part synchronously on the calling thread and adds a line such as "0).
     * Transfer Amount = Rs.5000 [msg]" to splitlist, where k is the part index from the Proceed
     * loop. When k equals countforloop, the last part, it joins all lines under the total and
     * shows them in getInfoDialog.
     */
    private void doRequestTransferbb(final String message,
                                     final String fnlsplitmsg, final int k, final int countforloop, final int amount) throws Exception {
        try {
            String res = CustomHttpClient.executeHttpGet(message);
            System.out.println(k + "==res==" + res);
            String msg122 = "";
            if (res != null && res.length() > 0) {
                // This reply is read with the lowercase key "message"; when parsing fails, the raw
                // reply text is appended to the summary line in place of the message.
                res = "[" + res + "]";
                try {
                    JSONArray ja = new JSONArray(res);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        String msg1 = jo.getString("message").trim();
                        msg122 = k + "). Transfer Amount = Rs." + amount + " [" + msg1 + "]";
                    }
                } catch (Exception e) {
                    msg122 = k + "). Transfer Amount = Rs." + amount + " " + res;
                }
            } else {
                msg122 = k + "). Transfer Amount = Rs." + amount + " "
                        + "No Response";
            }
            splitlist.add(msg122);
            // Example for 12000: parts k=0 and k=1 send 5000 and k=2 sends 2000; after k=2 the
            // dialog shows "Transfer Total Amount = 12000" followed by three dashed-off part
            // lines, then beneficiaries and balance are reloaded.
            if (k == countforloop) {
                String Message1 = fnlsplitmsg;
                try {
                    for (int i = 0; i < splitlist.size(); i++) {
                        Message1 = Message1 + "\n----------------------------\n"
                                + splitlist.get(i);
                    }
                } catch (Exception e) {
                }
                try {
                    getInfoDialog(Message1);
                    try {
                        doRequestValidateLimit();
                        balanceMethod();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }catch (Exception e){}
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Shows one row per BenBeanGo from the list it was given, the fragment's benbeanlist; getItem
     * returns the position itself, and every row's buttons look the bean up by position when
     * clicked.
     */
    public class BenAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        /**
         * A single holder field is reassigned on every getView call; the click listeners capture
         * the position and final locals, not the holder, so recycling rows does not mix up their
         * targets.
         */
        private ViewHolder holder;
        private List<BenBeanGo> translst11;

        public BenAdapter(Context homeScreenActivity,
                          List<BenBeanGo> translst1) {
            context = homeScreenActivity;
            translst11 = translst1;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return translst11.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when convertView is null; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.benelistrowgo, parent,
                        false);
                holder = new ViewHolder();

                holder.row00 = (TextView) convertView
                        .findViewById(R.id.spinnerTarget1);
                holder.btntransfer = (Button) convertView.findViewById(R.id.btntransfer);
                holder.btnverifynew = (Button) convertView.findViewById(R.id.btnverifynew);

                holder.imagedeletebene = (ImageView) convertView
                        .findViewById(R.id.imagedeletebene);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final BenBeanGo bb = translst11.get(position);

            // The verify button is always hidden in these rows and its click listener below does
            // nothing.
            holder.btnverifynew.setVisibility(View.GONE);
            final String accname = bb.getRecipient_name();
            final String accno = bb.getAccount();
            final String ifsccd = bb.getIfsc();
            final String bank = bb.getBank();

            holder.row00.setText("Name: " + accname + "\nAcc No: " + accno
                    + "\nIFSC Code: " + ifsccd + "\nBank Name: " + bank);
            // Delete asks for confirmation first; only YES validates the data and sends the
            // DeleteBeneficiary request.
            holder.imagedeletebene.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                            getActivity());
                    alertDialog.setTitle("Confirm Delete...");
                    alertDialog
                            .setMessage("Are you sure you want delete Benificiary?");
                    alertDialog.setIcon(R.drawable.deletebene);
                    alertDialog.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The bean is read again by position when YES is pressed,
                                    // using the list contents at that moment.
                                    BenBeanGo bb = translst11.get(position);
                                    String bbstr11 = bb.getRecipient_id();
                                    String bbstr21 = bb.getRecipient_id_type();
                                    SharedPreferences sharedPrefsdd = PreferenceManager
                                            .getDefaultSharedPreferences(getActivity());
                                    String valdmob = sharedPrefsdd.getString(
                                            AppUtils.VALIDATE_MOB_PREF, "");
                                    // The saved customer mobile must be exactly 10 characters and
                                    // the recipient id and its type must be non-empty before
                                    // anything is sent.
                                    if (valdmob.length() != 10) {
                                        Toast.makeText(getActivity(),
                                                "Invalid Mobile No.",
                                                Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    if (bbstr11.length() <= 0) {
                                        Toast.makeText(getActivity(),
                                                "Invalid Recipient Id.",
                                                Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    if (bbstr21.length() <= 0) {
                                        Toast.makeText(getActivity(),
                                                "Invalid Recipient Id Type.",
                                                Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // Recipient id and id type are inserted without URL encoding,
                                    // in the same way as the stored mobile number and PIN.
                                    String parameter = new String(
                                            "https://dmt-service.example/api/EKOMoneytransfer.asmx/DeleteBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&recipientid=<rid>&recipientidtype=<rtyp>");
                                    parameter = parameter.replaceAll(
                                            "<mobile_number>",
                                            AppUtils.RECHARGE_REQUEST_MOBILENO);
                                    parameter = parameter.replaceAll(
                                            "<validation_mobileno>", valdmob);
                                    parameter = parameter.replaceAll(
                                            "<pinno>",
                                            AppUtils.RECHARGE_REQUEST_PIN);
                                    parameter = parameter
                                            .replaceAll("<rid>", bbstr11);
                                    parameter = parameter
                                            .replaceAll("<rtyp>", bbstr21);
                                    try {
                                        // doRequestDeletebb runs asynchronously, so the
                                        // confirmation dialog is cancelled right after the request
                                        // is started, not after it finishes.
                                        doRequestDeletebb(parameter);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    dialog.cancel();
                                }
                            });
                    alertDialog.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            });
                    alertDialog.show();
                }
            });

            holder.btnverifynew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Opens a full-screen transfer dialog that setCancelable(false) keeps open against
            // Back and outside taps; only Cancel or a valid Proceed closes it.
            holder.btntransfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog2 = new Dialog(getActivity());
                    dialog2.getWindow();
                    dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog2.setContentView(R.layout.frgmntdmttransfer);

                    dialog2.getWindow().setLayout(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT);
                    dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    dialog2.setCancelable(false);

                    final RadioButton radioButtonimps = (RadioButton) dialog2
                            .findViewById(R.id.radioButtonimps);

                    final RadioButton radioButtonneft = (RadioButton) dialog2
                            .findViewById(R.id.radioButtonneft);

                    final TextView textbankdet = (TextView) dialog2
                            .findViewById(R.id.textbankdet);
                    final EditText dmtedtamnt = (EditText) dialog2
                            .findViewById(R.id.dmtedtamnt);

                    final Button dmtbtntfrproceed = (Button) dialog2
                            .findViewById(R.id.dmtbtntfrproceed);

                    Button dmtbtntfrcancel = (Button) dialog2
                            .findViewById(R.id.dmtbtntfrcancel);

                    final LinearLayout linlaydmtedtifsc = (LinearLayout) dialog2
                            .findViewById(R.id.linlaydmtedtifsc);

                    final EditText dmtedtifsc = (EditText) dialog2
                            .findViewById(R.id.dmtedtifsc);

                    final Spinner spinedtdoctype = (Spinner) dialog2
                            .findViewById(R.id.spinedtdoctype);
                    final EditText dmtedtdocnumber = (EditText) dialog2
                            .findViewById(R.id.dmtedtdocnumber);
                    final EditText dmtedtpincode = (EditText) dialog2
                            .findViewById(R.id.dmtedtpincode);
                    // Position 0 of the document spinner means an Aadhar number and any other
                    // position a PAN; Proceed maps the same choice to doctype "2" or "1" with a
                    // length of 12 or 10.
                    spinedtdoctype
                            .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent,
                                                           View view, int position, long id) {
                                    if (position == 0) {
                                        dmtedtdocnumber
                                                .setHint("Aadhar Card Number");
                                    } else {
                                        dmtedtdocnumber
                                                .setHint("Pan Card Number");
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });

                    // The IFSC entry row starts hidden and is shown only by the channel rules
                    // below.
                    linlaydmtedtifsc.setVisibility(View.GONE);

                    BenBeanGo bb = translst11.get(position);
                    final String bbstr12 = bb.getRecipient_name();
                    final String bbstr22 = bb.getBank();
                    final String bbstr32 = bb.getAccount();
                    final String bbstr42 = bb.getIfsc();
                    final String rmob = bb.getRecipient_mobile();
                    final String rid = bb.getRecipient_id();
                    final String rtyp = bb.getRecipient_id_type();
                    final String channl = bb.getAvailable_channel();
                    final String tempifsc = bb.getIfsc();

                    final String ifst = bb.getIfsc_status();
                    // available_channel "1" shows only NEFT, "2" shows only IMPS, and any other
                    // value shows both with IMPS preselected. The IFSC row appears when
                    // ifsc_status is neither "1" nor "3" and the stored IFSC has at most one
                    // character; with value "0", status "2" and an empty IFSC it shows even while
                    // IMPS is preselected, until IMPS is tapped.
                    if (channl.equalsIgnoreCase("1")) {
                        radioButtonneft.setVisibility(View.VISIBLE);
                        radioButtonimps.setVisibility(View.GONE);
                        radioButtonneft.setChecked(true);

                        if (ifst.equalsIgnoreCase("1")
                                || ifst.equalsIgnoreCase("3")) {
                            linlaydmtedtifsc.setVisibility(View.GONE);
                        } else if (bbstr42.length() <= 1) {
                            linlaydmtedtifsc.setVisibility(View.VISIBLE);
                        }
                    } else if (channl.equalsIgnoreCase("2")) {
                        radioButtonimps.setVisibility(View.VISIBLE);
                        radioButtonneft.setVisibility(View.GONE);
                        radioButtonimps.setChecked(true);

                        linlaydmtedtifsc.setVisibility(View.GONE);
                    } else {
                        radioButtonneft.setVisibility(View.VISIBLE);
                        radioButtonimps.setVisibility(View.VISIBLE);
                        radioButtonimps.setChecked(true);

                        if (ifst.equalsIgnoreCase("1")
                                || ifst.equalsIgnoreCase("3")) {
                            linlaydmtedtifsc.setVisibility(View.GONE);
                        } else if (bbstr42.length() <= 1) {
                            linlaydmtedtifsc.setVisibility(View.VISIBLE);
                        }
                    }
                    // Tapping NEFT applies the same IFSC rule again, so switching back from IMPS
                    // re-shows the entry row when the stored IFSC is missing.
                    radioButtonneft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (radioButtonneft.isChecked()) {
                                if (ifst.equalsIgnoreCase("1")
                                        || ifst.equalsIgnoreCase("3")) {
                                    linlaydmtedtifsc.setVisibility(View.GONE);
                                } else if (bbstr42.length() <= 1) {
                                    linlaydmtedtifsc
                                            .setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });

                    // IMPS never needs a typed IFSC, so tapping it hides the entry row.
                    radioButtonimps.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (radioButtonimps.isChecked()) {
                                linlaydmtedtifsc.setVisibility(View.GONE);
                            }
                        }
                    });

                    textbankdet.setText("Name: " + bbstr12 + "\nBank: "
                            + bbstr22 + "\nAcc No: " + bbstr32 + "\nIFSC Code: "
                            + bbstr42);
                    dmtbtntfrproceed.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Clears earlier results so the info dialog shows only the parts of
                            // this transfer.
                            splitlist.clear();
                            // imnft becomes the Channel parameter: "1" when NEFT applies and "2"
                            // for IMPS, following the same channel rules as the radio buttons.
                            String imnft = "0";
                            String tempifsc1 = tempifsc;
                            String bbstr4222 = bbstr42;
                            if (channl.equalsIgnoreCase("1")) {
                                imnft = "1";
                                if (ifst.equalsIgnoreCase("1")
                                        || ifst.equalsIgnoreCase("3")) {

                                } else if (bbstr42.length() <= 1) {
                                    // A typed IFSC is used only when the stored one is missing; it
                                    // must have more than one character and then replaces the
                                    // stored value in the request.
                                    tempifsc1 = dmtedtifsc.getText().toString()
                                            .trim();
                                    if (tempifsc1.length() <= 1) {
                                        Toast.makeText(
                                                        getActivity(),
                                                        "Invalid IFSC Code.",
                                                        Toast.LENGTH_LONG)
                                                .show();
                                        return;
                                    }
                                    bbstr4222 = tempifsc1;
                                }
                            } else if (channl.equalsIgnoreCase("2")) {
                                imnft = "2";
                            } else {
                                if (radioButtonimps.isChecked()) {
                                    imnft = "2";
                                } else {
                                    imnft = "1";

                                    if (ifst.equalsIgnoreCase("1")
                                            || ifst.equalsIgnoreCase("3")) {

                                    } else if (bbstr42.length() <= 1) {
                                        tempifsc1 = dmtedtifsc.getText()
                                                .toString().trim();
                                        if (tempifsc1.length() <= 1) {
                                            Toast.makeText(getActivity(),
                                                    "Invalid IFSC Code.",
                                                    Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        bbstr4222 = tempifsc1;
                                    }
                                }
                            }
                            if (imnft.equalsIgnoreCase("0")) {
                                Toast.makeText(getActivity(),
                                        "Invalid Transfer Type.",
                                        Toast.LENGTH_LONG).show();
                                return;
                            }

                            // Blank or non-integer text such as "100.50" fails parseInt, leaves
                            // amtint at 0 and ends with "Invalid Amount."
                            String s = dmtedtamnt.getText().toString().trim();
                            int amtint = 0;
                            try {
                                amtint = Integer.parseInt(s);
                            } catch (Exception e) {
                            }
                            if (amtint <= 0) {
                                Toast.makeText(getActivity(),
                                        "Invalid Amount.",
                                        Toast.LENGTH_LONG).show();
                                return;
                            }

                            try {
                                // Example: "Limit : Rs.7500.0" strips to "7500.0", so 8000 is
                                // rejected and 7500 allowed; if the text does not parse as a
                                // number, the catch skips the limit check entirely.
                                String bal = textlimitshow.getText().toString()
                                        .replace("Limit", "").replace(":", "")
                                        .replace("Rs.", "").trim();
                                double balne = Double.parseDouble(bal);
                                if (balne < amtint) {
                                    Toast.makeText(
                                            getActivity(),
                                            "Your Transfer Limit is lower than Transfer Amount.",
                                            Toast.LENGTH_LONG).show();
                                    return;
                                }
                            } catch (Exception e) {
                            }

                            // Only the length of the document number is checked: 12 characters for
                            // Aadhar, 10 for PAN, and 6 for the pin code.
                            final String docno = dmtedtdocnumber.getText().toString().trim();
                            String doctype;
                            if (spinedtdoctype.getSelectedItemPosition() == 0) {
                                doctype = "2";
                                if (docno.length() != 12) {
                                    Toast.makeText(getActivity(),
                                            "Invalid Aadhar Card Number.",
                                            Toast.LENGTH_LONG).show();
                                    return;
                                }
                            } else {
                                doctype = "1";
                                if (docno.length() != 10) {
                                    Toast.makeText(getActivity(),
                                            "Invalid Pan Card Number.",
                                            Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            final String pincode = dmtedtpincode.getText().toString().trim();
                            if (pincode.length() != 6) {
                                Toast.makeText(getActivity(),
                                        "Invalid Pin Code.",
                                        Toast.LENGTH_LONG).show();
                                return;
                            }

                            // Split the amount into parts of at most 5000; the last part gets the remainder
                            int countforloop = 0;
                            // Example: 12000 becomes 7000 (count 1), then 2000 (count 2), giving
                            // parts 5000, 5000 and 2000. Exactly 10000 becomes 5000 (count 1) and
                            // stops because 5000 is not above 5000, giving two parts of 5000. Any
                            // amount up to 5000 keeps count 0 and is sent as one part.
                            int amtint1 = amtint;
                            try {
                                System.out.println(amtint1 + "==" + countforloop);
                                if (amtint1 > 5000) {
                                    amtint1 = amtint1 - 5000;
                                    countforloop++;
                                    System.out.println(amtint1 + "==" + countforloop);
                                    while (amtint1 > 5000) {
                                        amtint1 = amtint1 - 5000;
                                        countforloop++;
                                        System.out.println(amtint1 + "==" + countforloop);
                                    }
                                }
                            } catch (Exception e) {
                            }
                            System.out.println(amtint1 + "*==*" + countforloop);

                            // fnlamtint is the remainder sent in the last part, while fnlsplitmsg
                            // keeps the original total for the heading of the result dialog.
                            final int fnlamtint = amtint1;
                            final String fnlsplitmsg = "Transfer Total Amount = " + amtint;
                            // The transfer dialog closes before any request is sent; a separate
                            // progress dialog spans the whole send loop.
                            dialog2.dismiss();
                            final String fnltmpifsc = bbstr4222;
                            final ProgressDialog progressDialog12 = new ProgressDialog(
                                    getActivity());
                            progressDialog12.setMessage("Please Wait...");
                            progressDialog12.show();
                            // Runs countforloop + 1 times: every index below countforloop sends a
                            // fixed 5000 and the last index sends the remainder, with all other
                            // parameters identical.
                            for (int i = 0; i <= countforloop; i++) {
                                if (i == countforloop) {
                                    String parameter = new String(
                                            "https://dmt-service.example/api/EKOMoneytransfer.asmx/TransferMoney?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&Amount=<amt>&BankName=<bnknm>&OTP=<pinno2>&recipientid=<rid>&recipient_mobileno=<rmob>&recipient_name=<rname>&recipient_id_type=<rtyp>&recipient_accountno=<raccno>&Channel=<chnl>&MerchantDocumentIdType=<idvalue>&MerchantDocumentId=<idno>&Pincode=<pcode>");
                                    parameter = parameter.replaceAll(
                                            "<mobile_number>",
                                            AppUtils.RECHARGE_REQUEST_MOBILENO);
                                    // The PIN fills both PinNo and OTP; <pinno> does not match
                                    // <pinno2> because the closing > must follow directly.
                                    parameter = parameter.replaceAll("<pinno>",
                                            AppUtils.RECHARGE_REQUEST_PIN);
                                    parameter = parameter.replaceAll("<pinno2>",
                                            AppUtils.RECHARGE_REQUEST_PIN);
                                    parameter = parameter.replaceAll("<chnl>",
                                            imnft);
                                    parameter = parameter.replaceAll("<amt>",
                                            fnlamtint + "");
                                    parameter = parameter.replaceAll("<rname>",
                                            URLEncoder.encode(bbstr12));
                                    parameter = parameter.replaceAll("<bnknm>",
                                            URLEncoder.encode(bbstr22));
                                    // Account number, recipient id, id type and recipient mobile
                                    // go in unencoded, while name, bank name, IFSC, document
                                    // number and pin code are URL-encoded.
                                    parameter = parameter.replaceAll("<raccno>",
                                            bbstr32);
                                    parameter = parameter.replaceAll("<rid>",
                                            rid);
                                    parameter = parameter.replaceAll("<rtyp>",
                                            rtyp);
                                    parameter = parameter.replaceAll("<ifsccd>",
                                            URLEncoder.encode(fnltmpifsc));
                                    parameter = parameter.replaceAll("<rmob>",
                                            rmob);
                                    parameter = parameter.replaceAll("<idvalue>", doctype);
                                    parameter = parameter.replaceAll("<idno>", URLEncoder.encode(docno));
                                    parameter = parameter.replaceAll("<pcode>", URLEncoder.encode(pincode));
                                    Log.e(TAG, "Transfer request " + i);
                                    final String fnlstrmsg = parameter;

                                    try {
                                        // doRequestTransferbb returns only after its GET
                                        // completes, so the parts go out one after another in
                                        // index order and splitlist lines follow that order.
                                        doRequestTransferbb(fnlstrmsg, fnlsplitmsg,
                                                i, countforloop, fnlamtint);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    String parameter = new String(
                                            "https://dmt-service.example/api/EKOMoneytransfer.asmx/TransferMoney?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&Amount=<amt>&BankName=<bnknm>&OTP=<pinno2>&recipientid=<rid>&recipient_mobileno=<rmob>&recipient_name=<rname>&recipient_id_type=<rtyp>&recipient_accountno=<raccno>&Channel=<chnl>&MerchantDocumentIdType=<idvalue>&MerchantDocumentId=<idno>&Pincode=<pcode>");
                                    parameter = parameter.replaceAll(
                                            "<mobile_number>",
                                            AppUtils.RECHARGE_REQUEST_MOBILENO);
                                    parameter = parameter.replaceAll("<pinno>",
                                            AppUtils.RECHARGE_REQUEST_PIN);
                                    parameter = parameter.replaceAll("<pinno2>",
                                            AppUtils.RECHARGE_REQUEST_PIN);
                                    parameter = parameter.replaceAll("<chnl>",
                                            imnft);
                                    parameter = parameter.replaceAll("<amt>",
                                            "5000");
                                    parameter = parameter.replaceAll("<rname>",
                                            URLEncoder.encode(bbstr12));
                                    parameter = parameter.replaceAll("<bnknm>",
                                            URLEncoder.encode(bbstr22));
                                    parameter = parameter.replaceAll("<raccno>",
                                            bbstr32);
                                    parameter = parameter.replaceAll("<rid>",
                                            rid);
                                    parameter = parameter.replaceAll("<rtyp>",
                                            rtyp);
                                    parameter = parameter.replaceAll("<ifsccd>",
                                            URLEncoder.encode(fnltmpifsc));
                                    parameter = parameter.replaceAll("<rmob>",
                                            rmob);
                                    parameter = parameter.replaceAll("<idvalue>", doctype);
                                    parameter = parameter.replaceAll("<idno>", URLEncoder.encode(docno));
                                    parameter = parameter.replaceAll("<pcode>", URLEncoder.encode(pincode));
                                    Log.e(TAG, "Transfer request " + i);
                                    final String fnlstrmsg = parameter;
                                    try {
                                        doRequestTransferbb(fnlstrmsg, fnlsplitmsg,
                                                i, countforloop, 5000);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Dismissed only after every part has been sent, because the loop
                            // above blocks until each request returns.
                            progressDialog12.dismiss();
                        }
                    });
                    dmtbtntfrcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog2.dismiss();
                        }
                    });
                    dialog2.show();
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public TextView row00;
            public Button btntransfer;
            public Button btnverifynew;

            public ImageView imagedeletebene;

        }
    }

    /**
     * Shows one row per DMTTransBeanGo as a single text block; both icons in the row are always
     * hidden.
     */
    public class TransAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private ViewHolder holder;
        private List<DMTTransBeanGo> translst11;

        public TransAdapter(Context homeScreenActivity,
                            List<DMTTransBeanGo> translst1) {
            context = homeScreenActivity;
            translst11 = translst1;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return translst11.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.transrowdmt, parent,
                        false);
                holder = new ViewHolder();

                holder.row00 = (TextView) convertView
                        .findViewById(R.id.transTarget1);

                holder.imagechkst = (ImageView) convertView
                        .findViewById(R.id.imagechkst);
                holder.imagerefund = (ImageView) convertView
                        .findViewById(R.id.imagerefund);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DMTTransBeanGo bb = translst11.get(position);
            // These getters rely on the empty fallbacks set in doRequestTrans, so toUpperCase
            // receives a string even for missing keys.
            String bbstr1 = bb.getRecipient_name().toUpperCase();
            String bbstr2 = bb.getRecipient_mobile();
            String bbstr3 = bb.getBankName().toUpperCase();
            String bbstr30 = bb.getCreatedDate();
            String bbstr4 = bb.getIfsc().toUpperCase();
            String bbstr5 = bb.getAccountno();
            String bbstr6 = bb.getServiceName().toUpperCase();
            String bbstr7 = bb.getAmount();
            String bbstr8 = bb.getRechargeId();
            String bbstr9 = bb.getTransactionId();
            String bnkref = bb.getBankRefrenceNo();

            String stid = bb.getTransactionStatus();
            // Status codes 0, 1, 2, 3, 4 and 7 map to labels; any other code, including an empty
            // one, shows "Unknown".
            String s = "Unknown";
            if (stid.equalsIgnoreCase("0")) {
                s = "Success";
            } else if (stid.equalsIgnoreCase("1")) {
                s = "Fail";
            } else if (stid.equalsIgnoreCase("2")) {
                s = "Response Awaited/Initiated";
            } else if (stid.equalsIgnoreCase("3")) {
                s = "Refund Pending";
            } else if (stid.equalsIgnoreCase("4")) {
                s = "Refunded";
            } else if (stid.equalsIgnoreCase("7")) {
                s = "Request Rejected";
            }
            holder.imagerefund.setVisibility(View.GONE);
            holder.imagechkst.setVisibility(View.GONE);

            // When the date contains ")", the text between the last "(" and the last ")" is taken;
            // if the result is longer than 8 characters it is read as epoch milliseconds and
            // formatted as dd-MM-yyyy HH:mm:ss in the device time zone. Example:
            // "Date(123456789012)" gives "123456789012" (12 characters) and is formatted, while
            // short or non-numeric text is shown unchanged.
            String ndt = bbstr30;
            if (bbstr30.contains(")")) {
                ndt = bbstr30.substring(bbstr30.lastIndexOf("(") + 1,
                        bbstr30.lastIndexOf(")")).trim();
            }
            if (ndt.length() > 8) {
                try {
                    DateFormat formatter = new SimpleDateFormat(
                            "dd-MM-yyyy HH:mm:ss");
                    long dtlng = Long.parseLong(ndt);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(dtlng);
                    ndt = formatter.format(calendar.getTime());
                } catch (Exception e) {
                }
            }
            holder.row00.setText(ndt + "\nStatus: " + s + "\nAmount: " + bbstr7
                    + "\nName: " + bbstr1 + "\nMobile: " + bbstr2 + "\nBank: "
                    + bbstr3 + " (" + bbstr4 + ")\nAcc: " + bbstr5 + " ("
                    + bbstr6 + ")" + "\nRechargeId: " + bbstr8
                    + "\nTransactionId: " + bbstr9 + "\nBankRefrenceNo: "
                    + bnkref);
            return convertView;
        }

        public class ViewHolder {

            public TextView row00;
            public ImageView imagechkst;
            public ImageView imagerefund;

        }
    }

    /**
     * Fetches each URL given in turn but keeps only the last response; onPostExecute writes the
     * Balance only when Status is True and leaves the old text on any failure.
     */
    public class DownloadBal extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... urls) {

            String response = "";
            for (String url : urls) {

                try {
                    response = CustomHttpClient.executeHttpGet(url);
                    System.out.println("bal=" + response);
                } catch (Exception e) {
                    response = "";
                    e.printStackTrace();
                }
            }
            return response;
        }

        protected void onPostExecute(String result) {
            if (result == null || result.equals(""))
                return;

            // Same two-level reading as the other replies: the outer object is wrapped into an
            // array, then the Data string is wrapped and parsed again to reach Balance.
            result = "[" + result + "]";
            String Status = "";
            String Data1 = "";
            String Balance = "";

            try {
                JSONArray ja = new JSONArray(result);
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    Status = jo.getString("Status").trim();
                    Data1 = jo.getString("Data").trim();
                }
                if (Status.equalsIgnoreCase("True")) {
                    Data1 = "[" + Data1 + "]";
                    JSONArray ja1 = new JSONArray(Data1);
                    for (int i = 0; i < ja1.length(); i++) {
                        JSONObject jo = ja1.getJSONObject(i);
                        Balance = jo.getString("Balance").trim();
                    }

                    textuserbalance.setText(Balance + "");

                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * List1 is what is displayed and List2 is the source the filter searches; GetBankList passes
     * the same list object for both, so they are identical until a filter runs.
     */
    public class LazyAdapter extends BaseAdapter {

        private Activity activity;

        private List<String> List1, List2, codeList1, codeList2;
        private Filter fRecords;
        LayoutInflater inflater2;

        public LazyAdapter(Activity activity, List<String> List_name1,
                           List<String> List_name12, List<String> List_code1,
                           List<String> List_code12) {

            this.activity = activity;
            List1 = List_name1;
            List2 = List_name12;
            codeList1 = List_code1;
            codeList2 = List_code12;

        }

        @Override
        public int getCount() {
            return List1.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is not reused.
            inflater2 = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view1 = inflater2.inflate(R.layout.bank_row, null);

            TextView txtName = (TextView) view1.findViewById(R.id.spinnerTarget1);

            txtName.setText(List1.get(position));
            // The chosen name is written into the bank field, which triggers its TextWatcher and
            // so the bank-rules request, and then the search dialog closes.
            txtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dmtedtbankname.setText(List1.get(position));
                    viewDialog1123.dismiss();
                }
            });

            return view1;
        }

        /**
         * Created once and reused, so every keystroke goes through the same RecordFilter.
         */
        public Filter getFilter() {
            if (fRecords == null) {
                fRecords = new RecordFilter();
            }
            return fRecords;
        }

        private class RecordFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                System.out.println("filter text====" + constraint);
                if (constraint == null || constraint.length() == 0) {
                    System.out.println("---------No need for filter--------");
                    List<String> fRecords = List2;

                    results.values = fRecords;
                    results.count = fRecords.size();

                } else {

                    ArrayList<String> fRecords = new ArrayList<String>();

                    for (String s : List2) {
                        if (s.toUpperCase().contains(
                                constraint.toString().toUpperCase())) {
                            fRecords.add(s);
                        }
                    }
                    results.values = fRecords;
                    results.count = fRecords.size();

                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {

                // Both branches do the same: List1 and the fragment's banknameList point to the
                // filtered list. banknameList1 and bankCodeList stay untouched, so name-to-code
                // lookups still use the full list.
                if (results.count == 0) {
                    System.out.println("if results.count == 0");
                    List1 = (ArrayList<String>) results.values;
                    banknameList = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                } else {
                    System.out.println("else results.count == 0");
                    List1 = (ArrayList<String>) results.values;
                    banknameList = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * onPreExecute shows the shared progress dialog on the main thread; doInBackground reads the
     * whole body with a newline after each line and returns null on an IO error or an empty body.
     */
    private class GetBankList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "Getting Bank List Request!!!", "Please Wait...");
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String forecastJsonStr = null;


            try {
                URL url = new URL(banklist_url);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }
                forecastJsonStr = buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
            return forecastJsonStr;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);
            progressDialog.dismiss();

            // A null result, from an IO error or an empty body, shows a network error toast and
            // leaves the earlier lists and adapter in place.
            if (res == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Fresh lists are created for every reply and filled in step, keeping index i
                    // of names and codes aligned; on a JSON error they keep the entries added so
                    // far and the adapter is still built.
                    banknameList = new ArrayList<String>();
                    banknameList1 = new ArrayList<String>();
                    bankCodeList = new ArrayList<String>();
                    banknameList.clear();
                    banknameList1.clear();
                    bankCodeList.clear();
                    JSONObject jsonObject = new JSONObject(res);
                    JSONArray object = jsonObject.getJSONArray("Data");

                    for (int i = 0; i < object.length(); i++) {
                        JSONObject bankobject = object.getJSONObject(i);
                        bank_name = bankobject.getString("BankName");
                        branch_ifsc = bankobject.getString("ShortCode");


                        banknameList.add(bank_name.trim());
                        banknameList1.add(bank_name.trim());
                        bankCodeList.add(branch_ifsc.trim());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The same list object is passed as both display and source list, and the code
                // list likewise.
                lazyAdapter = new LazyAdapter(getActivity(), banknameList,
                        banknameList, bankCodeList, bankCodeList);
                listView.setAdapter(lazyAdapter);
                lazyAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Fetches the bank rules for bankCode with the same reading code as GetBankList; the reply
     * must hold a Data1 object with Status, Message and IsVarify and a Data2 object with Status,
     * Message and Ifsc.
     */
    private class GetBankVerify extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "Getting Bank List Request!!!", "Please Wait...");
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String forecastJsonStr = null;


            try {
                URL url = new URL(bankVerify);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }
                forecastJsonStr = buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
            return forecastJsonStr;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);
            progressDialog.dismiss();

            if (res == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(res.trim());

                    JSONObject data1object = jsonObject.getJSONObject("Data1");

                    StatusData1 = data1object.getString("Status");
                    MessageData1 = data1object.getString("Message");
                    IsVarify = data1object.getString("IsVarify");

                    JSONObject data2object = jsonObject.getJSONObject("Data2");

                    StatusData2 = data2object.getString("Status");
                    MessageData2 = data2object.getString("Message");
                    Ifsc = data2object.getString("Ifsc");

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error!!!", Toast.LENGTH_LONG).show();
                    return;
                }

                // Data1 Status decides whether the verify button appears; Data2 Status decides
                // whether the IFSC field is shown and IsIfsc is set, which the verify and add
                // handlers read to decide whether IFSC is validated and sent. MessageData2 is
                // shown in both cases.
                if (StatusData1.trim().equalsIgnoreCase("True")) {
                    dmtbtnverify.setVisibility(View.VISIBLE);
                } else {
                    dmtbtnverify.setVisibility(View.GONE);
                }

                if (StatusData2.trim().equalsIgnoreCase("True")) {
                    IsIfsc = true;
                    dmtedtifscbb.setVisibility(View.VISIBLE);
                    textAccNo.setText(MessageData2);
                } else {
                    IsIfsc = false;
                    dmtedtifscbb.setVisibility(View.GONE);
                    textAccNo.setText(MessageData2);
                }

            }
        }
    }

    /**
     * Starts false, so IFSC is neither required nor sent until a bank reply's Data2 Status is
     * True.
     */
    boolean IsIfsc=false;
    /**
     * Shows the combined transfer result in a non-cancelable dialog whose text scrolls through
     * ScrollingMovementMethod, which long multi-part results need; OK and Cancel both just dismiss
     * it.
     */
    private void getInfoDialog(String msg) {
        final Dialog dialog2 = new Dialog(getActivity());
        dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);

        dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        TextView txttitle1 = (TextView) dialog2.findViewById(R.id.textViewtitle1);
        txttitle1.setText("Info");
        TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText(msg);
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog2.setCancelable(false);

        Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }

}
