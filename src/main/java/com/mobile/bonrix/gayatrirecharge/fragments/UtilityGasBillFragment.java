/*
 * Runs a gas bill payment screen with a provider spinner, account, amount, name and mobile fields,
 * and buttons to look up a bill, pick a phone contact and submit a payment. Each lookup or submit
 * runs an HTTP GET on a new Thread whose Handler is created on the main thread, so the reply is
 * parsed and shown on the UI thread. Submitting builds a space-separated "BP" command, shows it
 * with the PIN masked in a confirm dialog, then doRequest sends the unmasked command and
 * getInfoDialog shows the reply. The provider name, code and image arrays share indexes, so one
 * spinner position selects all three. onCreateView must run initComponents before methodELE,
 * because methodELE uses the views that initComponents looks up.
 */
package com.mobile.bonrix.gayatrirecharge.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.bonrix.gayatrirecharge.R;
import com.mobile.bonrix.gayatrirecharge.Rechargexp;
import com.mobile.bonrix.gayatrirecharge.adapter.CustomAdapter;
import com.mobile.bonrix.gayatrirecharge.adapter.TransactionAdapter;
import com.mobile.bonrix.gayatrirecharge.model.CallLogBean;
import com.mobile.bonrix.gayatrirecharge.model.ContactBean;
import com.mobile.bonrix.gayatrirecharge.model.TranscationModel;
import com.mobile.bonrix.gayatrirecharge.utils.AppUtils;
import com.mobile.bonrix.gayatrirecharge.utils.CustomHttpClient;
import com.mobile.bonrix.gayatrirecharge.utils.DebugLog;
import com.mobile.bonrix.gayatrirecharge.webservices.Download;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, and onClick tells the four buttons apart by comparing
 * view references.
 */
public class UtilityGasBillFragment extends Fragment implements
        View.OnClickListener {
    View view;
    Button btn_billfetch, btn_phonebook, btn_proceedRecharge;
    private TextView elebtnreferesh,Billfetchmeg;
    private Spinner elespinoperator, rechspincity;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayout linear_mobile;
    private EditText eleedtcustomernum, eleedtamount, eleedtusername, eleedtmobile, rechedtbillertransid;
    private LinearLayout coordinatorLayout;
    private String TAG = "UtilitybillsFragment";
    ProgressDialog progressDialog;
    /**
     * Index 0 is the "Select..." placeholder; every submit or bill-fetch path that validates
     * rejects spinner position 0, so that entry is never sent as a provider by those paths.
     */
    static final String[] gasProviders = {"Select...", "ADANIGAS",
            "MahanagarGas", "IndraprastGas", "GujaratGascompanyLimited","SabarmatiGas","VadodaraGas"};
    /**
     * Codes are index-aligned with gasProviders and go into the Spkey parameter of the bill-fetch
     * URL; the empty code at index 0 pairs with the rejected placeholder.
     */
    static final String[] gasProviderscode = {"","ADG", "BH", "BI", "BA","SGG","VGG"};
    EditText et_mobile, et_amount, et_emailId,et_cus_name,et_cus_service_no;
    FloatingActionButton fab_refresh, iv_up;
    private RecyclerView recyclerView;
    String transaction_list_url;
    TransactionAdapter transactionAdapter;
    private ArrayList<TranscationModel> transctionListArrayList;
    String status,showconfirmstr;
    /**
     * Drawable ids are index-aligned with gasProviders; 0 fills the placeholder slot, which has no
     * image.
     */
    static final Integer[] gasProvidersImages = {0, R.drawable.adani,
            R.drawable.mgas, R.drawable.igl,R.drawable.ggas, R.drawable.sabarmatigas,R.drawable.vadogas};
    /**
     * These three working arrays start empty and are pointed at the static provider arrays in
     * initComponents, before methodELE builds the spinner adapter from them.
     */
    private String[] menuItemsoperatorHome = new String[0];
    private String[] menuItemsoperatorHomecode = new String[0];
    private Integer[] mThumbIdsfinaloperator = new Integer[0];


    /**
     * Shown in rechspincity, but the city row is set to GONE in every branch of the provider
     * listener and in methodELE, so in this class the spinner is only ever reset to position 0.
     */
    private final String[] cityarray = {"Select City...",
            "Agra", "Ahmedabad","Bhiwandi","Surat"};

    /**
     * Image ids are index-aligned with cityarray, with 0 for the placeholder entry.
     */
    private final Integer[] cityarrayImages = {0, R.drawable.aaa,
            R.drawable.aaa, R.drawable.bbb,R.drawable.sss};


    /**
     * onClick and getBillAmount declare locals with these same names, so those methods read their
     * own locals and not these fields.
     */
    private String mob, amnt;
    private String usermob, username;
    private String opp;
    private int optselection;
    Rechargexp rechargexp;
    private TableRow tablerowbillertransid,tablerowcity,tablerowcycle;

    /**
     * Puts param1 into the argument Bundle under the key "msg" before returning the new fragment.
     */
    public static UtilityGasBillFragment newInstance(String param1) {
        UtilityGasBillFragment fragment = new UtilityGasBillFragment();
        Bundle args = new Bundle();
        args.putString("msg", param1);
        fragment.setArguments(args);
        return fragment;
    }

    private TranscationModel transcationModel;

    public UtilityGasBillFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the shared electricity layout; all the field and button ids used below must
        // exist in it.
        view = inflater.inflate(R.layout.fragment_electricity, container, false);
        ButterKnife.bind(this, view);
        // Builds the last-transaction URL from the stored mobile number and PIN, asking for a page
        // size of 5.
        transaction_list_url = "https://topupservice.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&PageSize=5";
        Log.e(TAG, AppUtils.RECHARGE_REQUEST_MOBILENO);
        // The cast throws ClassCastException if the application object is not a Rechargexp.
        rechargexp = (Rechargexp) getActivity().getApplication();
        // This non-cancelable dialog is the one the Downloader task shows and dismisses; the
        // lookup and submit methods create their own local progress dialogs.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        // initComponents must run first, because methodELE calls setAdapter and setVisibility on
        // views that it looks up.
        initComponents();
        methodELE();
        return view;
    }

    /**
     * Looks up the views, wires the four buttons to onClick, fills the city spinner and installs
     * the provider listener that switches field hints and rows.
     */
    private void initComponents() {
        rechedtbillertransid = (EditText) view
                .findViewById(R.id.rechedtbillertransid);
        tablerowcity=(TableRow) view
                .findViewById(R.id.tablerowcity);
        tablerowcycle=(TableRow) view
                .findViewById(R.id.tablerowcycle);
        tablerowbillertransid = (TableRow) view
                .findViewById(R.id.tablerowbillertransid);
        elebtnreferesh=view.findViewById(R.id.elebtnreferesh);
        elespinoperator = view.findViewById(R.id.elespinoperator);
        rechspincity = view.findViewById(R.id.rechspincity);
        eleedtusername = view.findViewById(R.id.eleedtusername);
        eleedtcustomernum = view.findViewById(R.id.eleedtcustomernum);
        eleedtmobile = view.findViewById(R.id.eleedtmobile);
        eleedtamount = view.findViewById(R.id.eleedtamount);
        btn_phonebook= view.findViewById(R.id.elebtnphbook);
        btn_billfetch = view.findViewById(R.id.btn_billfetch);
        btn_proceedRecharge = view.findViewById(R.id.elebtnproceed);

        // CustomAdapter takes parallel name and image arrays, so cityarray and cityarrayImages
        // must stay the same length.
        CustomAdapter adaptercity = new CustomAdapter(getActivity(), R.layout.spinner, cityarray,
                cityarrayImages);
        rechspincity.setAdapter(adaptercity);

        btn_phonebook.setOnClickListener(this);
        btn_billfetch.setOnClickListener(this);
        btn_proceedRecharge.setOnClickListener(this);
        elebtnreferesh.setOnClickListener(this);

        // These assignments share the static arrays rather than copying them, so the code and
        // image arrays used later are the very static ones.
        menuItemsoperatorHome=gasProviders;
        menuItemsoperatorHomecode=gasProviderscode;
        mThumbIdsfinaloperator=gasProvidersImages;


        // The names are joined by AppUtils.arrayToString and split back on commas, so they stay
        // index-aligned with the codes and images only if that split gives one entry per provider.
        menuItemsoperatorHome = AppUtils.arrayToString(menuItemsoperatorHome).split(",");
        elespinoperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // arg2 is the selected position, used as an index into the rebuilt name array.
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                String opp = menuItemsoperatorHome[arg2];
                // The customer-number hint is picked by comparing the provider name
                // case-insensitively.
                if (opp.equalsIgnoreCase("TorrentPower")){
                    eleedtcustomernum.setHint("Service Number");
                }else {
                    eleedtcustomernum.setHint("Account Number");
                }

                // Only this one provider needs a second identifier, so the biller-trans-id row is
                // reused and relabelled "Bill Group"; every other provider hides it. The city and
                // cycle rows are hidden in both branches.
                if (opp.equalsIgnoreCase("MahanagarGas")) {
                    tablerowcity.setVisibility(View.GONE);
                    tablerowcycle.setVisibility(View.GONE);
                    tablerowbillertransid.setVisibility(View.VISIBLE);
                    rechedtbillertransid.setHint("Bill Group");
                }else {
                    tablerowcity.setVisibility(View.GONE);
                    tablerowcycle.setVisibility(View.GONE);
                    tablerowbillertransid.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    /**
     * Builds the provider spinner from the working arrays and resets the form to its default
     * state: placeholder selected, all optional rows hidden, numeric account entry.
     */
    private void methodELE() {

        CustomAdapter adapter123 = new CustomAdapter(getActivity(), R.layout.spinner, menuItemsoperatorHome,
                mThumbIdsfinaloperator);
        elespinoperator.setAdapter(adapter123);
        // Position 0 is the placeholder, so a fresh screen starts with an invalid provider until
        // the user picks one.
        elespinoperator.setSelection(0);

        tablerowcity.setVisibility(View.GONE);
        tablerowcycle.setVisibility(View.GONE);
        tablerowbillertransid.setVisibility(View.GONE);
        eleedtcustomernum.setHint("Account Number");
        // Account numbers use the numeric keyboard, because the hints given in the listener only
        // cover number-style identifiers.
        eleedtcustomernum.setInputType(InputType.TYPE_CLASS_NUMBER);
    }


    @Override
    public void onClick(View v) {

        // The checks are separate ifs rather than else-ifs; that is fine because v can match only
        // one button.
        if (v == btn_billfetch) {
            getBillFetchAmount();
        }
        if (v == btn_phonebook) {
            // The return value of FetchFromContact is ignored here; the chosen number reaches
            // eleedtmobile through the list's click listener.
            FetchFromContact(eleedtmobile);
        }
        if (v == elebtnreferesh) {
            getBillAmount();
        }

        // Validates the form, builds the command string, opens the confirm dialog and clears the
        // inputs.
        if (v == btn_proceedRecharge) {
            String mob = eleedtcustomernum.getText().toString().trim();
            String amnt = eleedtamount.getText().toString().trim();
            String custmob = eleedtmobile.getText().toString().trim();
            String custname = eleedtusername.getText().toString().trim();

            int optselection = elespinoperator.getSelectedItemPosition();

            // The checks run in order and stop at the first failure: provider, then account
            // length, then amount. For example, account "12" (length 2) is rejected and "123"
            // passes.
            if (optselection == 0) {
                Toast.makeText(getActivity(), "Invalid Operator.",
                        Toast.LENGTH_LONG).show();
                return;
            }
            if (mob.length() <= 2) {
                Toast.makeText(getActivity(), "Invalid Number.",
                        Toast.LENGTH_LONG).show();
                return;
            }
            if (amnt.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid Amount.",
                        Toast.LENGTH_LONG).show();
                return;
            }
            // Blank optional fields become "NA" so that every dash-separated slot in the command
            // has a value.
            if (custmob.length() <= 0) {
                custmob = "NA";
            }
            if (custname.length() <= 0) {
                custname = "NA";
            }

            // optselection is non-zero here, so this index always lands on a real provider name.
            String opppp = menuItemsoperatorHome[optselection];
            String showconfirmstr;
            // Only the bill-group provider needs the extra field; it fills the second dash slot,
            // while other providers send "NA" there.
            if (opppp.equalsIgnoreCase("MahanagarGas")) {
                String trnsidbill = rechedtbillertransid.getText().toString().trim();
                if (trnsidbill.length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Bill Group.",
                            Toast.LENGTH_LONG).show();
                    return;
                }

                // Spaces in the name become underscores, because spaces separate the command's
                // top-level fields. For example, account 123456, bill group 7, name "Ab Cd", no
                // mobile and amount 500 give "BP <provider> 123456-7-NA-Ab_Cd-NA 500 <PIN>".
                showconfirmstr = "BP " + opppp + " " + mob + "-"
                        + trnsidbill + "-" + "NA" + "-"
                        + custname.replace(" ", "_") + "-" + custmob + " " + amnt
                        + " " + AppUtils.RECHARGE_REQUEST_PIN;
            } else {
                showconfirmstr = "BP " + opppp + " " + mob + "-"
                        + "NA" + "-" + "NA" + "-"
                        + custname.replace(" ", "_") + "-" + custmob + " " + amnt
                        + " " + AppUtils.RECHARGE_REQUEST_PIN;
            }

            // The dialog already holds the full command string, so clearing the inputs right
            // afterwards does not change what CONFIRM sends.
            createConfirmDialog(showconfirmstr);
            eleedtcustomernum.setText("");
            eleedtamount.setText("");
            eleedtusername.setText("");
            eleedtmobile.setText("");
            elespinoperator.setSelection(0);
            rechspincity.setSelection(0);
        }
    }

    /**
     * Puts the URL-encoded account number and provider name into the info URL's placeholders, then
     * runs a GET on a background thread; the handler shows one customer-info dialog per record
     * returned.
     */
    private void getBillFetchAmount() {
        String accno = eleedtcustomernum.getText().toString().trim();
        int optselection = elespinoperator.getSelectedItemPosition();
        // Position 0 is not checked here, so the placeholder name is sent if no provider has been
        // picked.
        String selectedinfoele = menuItemsoperatorHome[optselection];

        String urloperator = "http://submplan.topupservice.example/MPLAN/Services/API.asmx/GAS_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
        urloperator = urloperator.replaceAll("<mobi>", URLEncoder.encode(accno));
        urloperator = urloperator.replaceAll("<optr>",
                URLEncoder.encode(selectedinfoele));
        // The URL is copied into a final local so that the anonymous Thread can capture it.
        final String parameter22 = urloperator;

        // This local dialog hides the fragment-level progressDialog inside this method; the
        // handler dismisses this one.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Sending Request!!!");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Thread clientOne = new Thread() {
            // The Message is obtained when the thread object is built on the calling thread, and
            // is sent once at the end of run.
            Message grpresp = Message.obtain();

            // resp is a field of the thread object, so the handler (another field of the same
            // object) reads the reply directly; str is never changed and stays "".
            String resp = "", str = "";

            @Override
            public void run() {

                try {
                    // The handler only acts when what is 2, so this marks the reply message.
                    grpresp.what = 2;

                    resp = CustomHttpClient.executeHttpGet(parameter22);
                    System.out.println("oper==" + resp);

                    Bundle b = new Bundle();
                    b.putString("text", str);
                    grpresp.setData(b);

                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", str);
                    grpresp.setData(b);
                    e.printStackTrace();
                    // A failed request leaves resp empty, which the handler reports as "Customer
                    // Info Not Available".
                    resp = "";

                }
                grpmessageHandler2.sendMessage(grpresp);
            }

            // A Handler built without a Looper binds to the looper of the thread that constructs
            // it; field initializers run while the Thread object is being built in
            // getBillFetchAmount on the main thread, so handleMessage runs on the UI thread.
            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2) {
                        // The spinner is dismissed before the activity check, so it closes even
                        // when the fragment has been detached.
                        progressDialog.dismiss();
                        // getActivity() returns null if the fragment was detached while the
                        // request ran, and there is then no context for Toasts or dialogs.
                        if (getActivity() == null) {
                            return;
                        }

                        if (resp.equalsIgnoreCase("")) {
                            Toast.makeText(getActivity(),
                                    "Customer Info Not Available",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            try {

                                // Wrapping the reply in brackets lets a single JSON object parse
                                // as a one-element array: {"tel":...} becomes [{"tel":...}]. A
                                // reply that is already an array becomes nested, getJSONObject(0)
                                // throws, and the catch shows the not-available Toast.
                                resp = "[" + resp + "]";
                                JSONArray ja = new JSONArray(resp);
                                for (int i = 0; i < ja.length(); i++) {

                                    JSONObject jo = ja.getJSONObject(i);
                                    // getString throws if any of these four keys is missing, which
                                    // sends control to the catch and its not-available Toast.
                                    String msisdn = jo.getString("tel").trim();
                                    String operator = jo.getString(
                                            "operator").trim();

                                    // records is read as a string and parsed again below as its
                                    // own JSON array of bill entries.
                                    String inf = jo.getString("records").trim();
                                    String status = jo.getString("status")
                                            .trim();

                                    // Only status "1" counts as found; any other value gives the
                                    // same Toast as an empty reply.
                                    if (!status.equalsIgnoreCase("1")) {
                                        Toast.makeText(getActivity(),
                                                "Customer Info Not Available",
                                                Toast.LENGTH_LONG).show();
                                    } else {
                                        JSONArray ja2 = new JSONArray(inf);
                                        for (int j = 0; j < ja2.length(); j++) {
                                            JSONObject jo2 = ja2.getJSONObject(j);
                                            String Billamount = jo2.getString(
                                                    "Billamount").trim();
                                            String CustomerName = jo2.getString(
                                                    "CustomerName").trim();
                                            String Duedate = jo2.getString("Duedate")
                                                    .trim();
                                            String Billdate = jo2.getString("Billdate")
                                                    .trim();

                                            // A new full-screen dialog is made for each record, so
                                            // a reply with several records opens stacked dialogs.
                                            final Dialog dialog = new Dialog(getActivity());
                                            dialog.getWindow();
                                            // requestWindowFeature must come before
                                            // setContentView, or the framework throws.
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.dthcustinfodialog);
                                            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                            dialog.setCancelable(true);
                                            TextView textcustinfottl = dialog
                                                    .findViewById(R.id.textcustinfottl);
                                            TextView textdthoperator = dialog
                                                    .findViewById(R.id.textdthoperator);
                                            TextView textdthcustname = dialog
                                                    .findViewById(R.id.textdthcustname);
                                            TextView textdthstatus = dialog
                                                    .findViewById(R.id.textdthstatus);
                                            TextView textdthmonthrech = dialog
                                                    .findViewById(R.id.textdthmonthrech);
                                            TextView textdthbalance = dialog
                                                    .findViewById(R.id.textdthbalance);
                                            TextView textdthplan = dialog
                                                    .findViewById(R.id.textdthplan);
                                            TextView textdthnextrech = dialog
                                                    .findViewById(R.id.textdthnextrech);
                                            Button textdthcustclose = dialog
                                                    .findViewById(R.id.textdthcustclose);

                                            textcustinfottl
                                                    .setText("GAS Customer Info");
                                            textdthoperator.setText(msisdn
                                                    + " - "
                                                    + operator);
                                            textdthcustname
                                                    .setText("Name : "
                                                            + CustomerName);
                                            // The status and next-recharge slots of this reused
                                            // layout have no gas equivalent, so they are blanked.
                                            textdthstatus.setText("");
                                            textdthmonthrech.setText("Bill Amount : "
                                                    + Billamount.replace("\u00a0", ""));
                                            textdthbalance.setText("Bill Date : "
                                                    + Billdate);
                                            textdthplan
                                                    .setText("Due Date : "
                                                            + Duedate);
                                            textdthnextrech.setText("");
                                            textdthcustclose
                                                    .setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog.dismiss();
                                                        }
                                                    });

                                            dialog.show();

                                        }
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(
                                        getActivity(),
                                        "Customer Info Not Available",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

            };
        };
        clientOne.start();

    }

    /**
     * message holds the full command including the real PIN. The dialog shows a masked copy, and
     * CONFIRM sends the original.
     */
    private void createConfirmDialog(final String message) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Set dialog title
        TextView text = (TextView) dialog.findViewById(R.id.textViewtitle1);
        text.setText("Confirm Details");
        // Builds one asterisk per PIN character; for example, PIN "1234" gives "****".
        String maskedPw = "";
        for (int j = 0; j < AppUtils.RECHARGE_REQUEST_PIN.length(); j++) {
            maskedPw = maskedPw + "*";
        }
        // Every occurrence of a space followed by the PIN is masked, not only the last field. For
        // example, with PIN 1234 and amount 1234, "... 1234 1234" is shown as "... **** ****".
        final String msg = message.replace(" " + AppUtils.RECHARGE_REQUEST_PIN,
                " " + maskedPw);

        TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textmsg.setText(msg);
        // Non-cancelable, so the dialog can only be closed with CONFIRM or Cancel.
        dialog.setCancelable(false);

        Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        buttonOK.setText("CONFIRM");

        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The unmasked message is sent; exceptions thrown while starting the request
                    // become a Toast, and the dialog closes either way.
                    doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error in sending request.",
                            Toast.LENGTH_LONG).show();
                }
                // Close dialog
                dialog.dismiss();
            }
        });

        Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Puts the URL-encoded command and the mobile number into the
     * AppUtils.RECHARGE_REQUEST_URL_PARAMETERS template, appends it to the base URL, GETs it on a
     * background thread, and shows the reply through getInfoDialog.
     */
    private void doRequest(final String mobileNumber, final String message)
            throws Exception {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(),
                R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Thread clientOne = new Thread() {
            String res = "";
            Message grpresp;

            // Although declared before run, this initializer runs when the thread object is built
            // inside the CONFIRM click handler, so the Handler is bound to the main looper.
            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2) {
                        progressDialog.dismiss();

                        String spli = "\n" + "------------------------"
                                + "\n";
                        // Each "</br>" in the reply becomes a dashed separator line; for example,
                        // "A</br>B" is shown as "A", a row of 24 dashes, then "B".
                        res = res.replace("</br>", spli);
                        getInfoDialog(res);
                    }
                }
            };

            @Override
            public void run() {
                try {
                    String URL = new String(
                            "https://topupservice.example/ReCharge/APIs.aspx?");
                    String parameter = new String(
                            AppUtils.RECHARGE_REQUEST_URL_PARAMETERS);

                    // The command contains spaces and dashes, so it is URL-encoded before it
                    // replaces the <message> placeholder.
                    parameter = parameter.replaceAll("<message>",
                            URLEncoder.encode(message));
                    // The mobile number replaces its placeholder without encoding.
                    parameter = parameter
                            .replaceAll("<mobile_number>", mobileNumber);

                    res = CustomHttpClient.executeHttpGet(URL + parameter);
                    System.out.println(res);

                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure a fixed error text replaces the reply, so the handler always
                    // has something to show.
                    res = "Error to get response.";
                }
                // The message is sent on success and on failure alike, so the progress dialog is
                // always dismissed.
                grpresp = Message.obtain();
                grpresp.what = 2;
                String grptext = "done";
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2.sendMessage(grpresp);
            }
        };
        clientOne.start();
    }

    /**
     * Validates the provider and account, then calls the bill-fetch endpoint with the provider
     * code. The two branches are the same except that optional1 carries the bill group for the one
     * provider that needs it and is empty for all others.
     */
    private void getBillAmount() {
        String mob = eleedtcustomernum.getText().toString().trim();
        int optselection = elespinoperator.getSelectedItemPosition();

        if (optselection == 0) {
            Toast.makeText(getActivity(), "Invalid Operator.",
                    Toast.LENGTH_LONG).show();
            return;
        }
        if (mob.length() <= 2) {
            Toast.makeText(getActivity(), "Invalid Number.", Toast.LENGTH_LONG)
                    .show();
            return;
        }

        String opppp = menuItemsoperatorHome[optselection];
        // The code comes from the array that is index-aligned with the names, so the validated
        // position picks the matching Spkey.
        String oppppcode = menuItemsoperatorHomecode[optselection];

        if (opppp.equalsIgnoreCase("MahanagarGas")) {
            String trnsidbill = rechedtbillertransid.getText().toString().trim();
            // The bill group is required only for this provider; an empty value stops here before
            // any request is made.
            if (trnsidbill.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid Bill Group.",
                        Toast.LENGTH_LONG).show();
                return;
            }

            String parameter = new String(
                    "https://topupservice.example/Recharge/BBPSInstantPay.asmx/BillFetch"
                            + "?Spkey=<opcd>&Account=<accno>&optional1=<op1>&optional2=<op2>&optional3=<op3>");

            // The code is put in without encoding; only the account and bill group are
            // URL-encoded.
            parameter = parameter.replaceAll("<opcd>", oppppcode);
            parameter = parameter.replaceAll("<accno>", URLEncoder.encode(mob));
            parameter = parameter.replaceAll("<op1>", URLEncoder.encode(trnsidbill));
            // optional2 and optional3 are always sent empty in both branches.
            parameter = parameter.replaceAll("<op2>", "");
            parameter = parameter.replaceAll("<op3>", "");
            final String para = parameter;

            final ProgressDialog progressDialog = new ProgressDialog(
                    getActivity(), R.style.MyTheme);
            progressDialog.setMessage("Please Wait...");
            // Shown before the thread starts and dismissed first thing in the handler, whatever
            // the outcome.
            progressDialog.show();

            Thread clientOne = new Thread() {

                // res starts as "", so a GET that throws leaves it empty and the handler shows
                // "Error to get response."
                String res = "";
                Message grpresp;

                private Handler grpmessageHandler2 = new Handler() {
                    public void handleMessage(Message grpmsg2) {
                        super.handleMessage(grpmsg2);
                        if (grpmsg2.what == 2) {
                            progressDialog.dismiss();

                            String result = "", msg = "", dueamount = "", duedate = "", customername
                                    = "", billnumber = "", billdate = "", billperiod = "";

                            // The null check covers a null reply from
                            // CustomHttpClient.executeHttpGet as well as the empty default.
                            if (res != null && !res.equals("")) {

                                try {
                                    // The bracket wrap lets a single JSON object parse as a
                                    // one-element array.
                                    res = "[" + res + "]";
                                    JSONArray ja = new JSONArray(res);
                                    // If there are several objects, each pass overwrites the
                                    // variables, so the last object wins.
                                    for (int i = 0; i < ja.length(); i++) {

                                        JSONObject jo = ja.getJSONObject(i);
                                        // Status and ipay_errordesc are required: a missing key
                                        // throws to the outer catch, which clears the fields and
                                        // shows the exception message.
                                        result = jo.getString("Status").trim();
                                        msg = jo.getString("ipay_errordesc").trim();

                                        // Each bill detail is optional; a missing key turns into
                                        // "" instead of failing the whole parse.
                                        try {
                                            dueamount = jo.getString("dueamount").trim();
                                        } catch (Exception eb) {
                                            dueamount = "";
                                        }

                                        try {
                                            duedate = jo.getString("duedate")
                                                    .trim();
                                        } catch (Exception eb) {
                                            duedate = "";
                                        }

                                        try {
                                            customername = jo.getString("customername").trim();
                                        } catch (Exception eb) {
                                            customername = "";
                                        }

                                        try {
                                            billnumber = jo.getString("billnumber").trim();
                                        } catch (Exception eb) {
                                            billnumber = "";
                                        }

                                        try {
                                            billdate = jo.getString("billdate").trim();
                                        } catch (Exception eb) {
                                            billdate = "";
                                        }

                                        try {
                                            billperiod = jo.getString("billperiod").trim();
                                        } catch (Exception eb) {
                                            billperiod = "";
                                        }
                                    }

                                    // Status "2" is the success case that fills the name and
                                    // amount fields. For example, customername "Ab" and dueamount
                                    // "450" put those two values in and list them in the info
                                    // dialog.
                                    if (result.equalsIgnoreCase("2")) {
                                        String finalres = "Customer Name:"
                                                + customername + "\nBill No:" + billnumber +
                                                "\nBill Date:"
                                                + billdate + "\nDue Date:"
                                                + duedate + "\nBill Period:" + billperiod
                                                + "\nDue Amount:"
                                                + dueamount;
                                        eleedtusername.setText("" + customername);
                                        eleedtamount.setText("" + dueamount);

                                        getInfoDialog(finalres);

                                    } else {

                                        // On any other status the name and amount fields are
                                        // cleared and ipay_errordesc is shown.
                                        eleedtusername.setText("");
                                        eleedtamount.setText("");

                                        getInfoDialog(msg);

                                    }

                                } catch (Exception e) {
                                    // Parse errors also clear the autofilled fields, so a stale
                                    // amount from an earlier fetch cannot stay on screen.
                                    eleedtusername.setText("");
                                    eleedtamount.setText("");

                                    getInfoDialog(e.getMessage());

                                }
                            } else {
                                getInfoDialog("Error to get response.");
                            }
                        }
                    }
                };

                @Override
                public void run() {
                    try {
                        // An exception only prints its trace; res keeps its "" default, which the
                        // handler reports as an error.
                        res = CustomHttpClient.executeHttpGet(para);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The message is sent whether or not the GET succeeded, so the handler always
                    // runs and dismisses the progress dialog.
                    grpresp = Message.obtain();
                    grpresp.what = 2;
                    String grptext = "done";
                    Bundle b = new Bundle();
                    b.putString("text", grptext);
                    grpresp.setData(b);
                    grpmessageHandler2.sendMessage(grpresp);
                }
            };
            clientOne.start();

        } else {

            // Same request as the bill-group branch, but with optional1 left empty.
            String parameter = new String(
                    "https://topupservice.example/Recharge/BBPSInstantPay.asmx/BillFetch"
                            + "?Spkey=<opcd>&Account=<accno>&optional1=<op1>&optional2=<op2>&optional3=<op3>");

            parameter = parameter.replaceAll("<opcd>", oppppcode);
            parameter = parameter.replaceAll("<accno>", URLEncoder.encode(mob));
            // Providers other than the bill-group one send no optional values.
            parameter = parameter.replaceAll("<op1>", "");
            parameter = parameter.replaceAll("<op2>", "");
            parameter = parameter.replaceAll("<op3>", "");
            final String para = parameter;
            // The final URL is printed before the request starts.
            System.out.println("para==" + para);

            final ProgressDialog progressDialog = new ProgressDialog(
                    getActivity(), R.style.MyTheme);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();

            Thread clientOne = new Thread() {

                String res = "";
                Message grpresp;

                private Handler grpmessageHandler2 = new Handler() {
                    public void handleMessage(Message grpmsg2) {
                        super.handleMessage(grpmsg2);
                        if (grpmsg2.what == 2) {
                            progressDialog.dismiss();

                            String result = "", msg = "", dueamount = "", duedate = "", customername = "", billnumber = "",
                                    billdate = "", billperiod = "";

                            if (res != null && !res.equals("")) {

                                try {
                                    // Same wrapping and parsing as the bill-group branch: the last
                                    // object wins, and missing optional keys become "".
                                    res = "[" + res + "]";
                                    JSONArray ja = new JSONArray(res);
                                    for (int i = 0; i < ja.length(); i++) {

                                        JSONObject jo = ja.getJSONObject(i);
                                        result = jo.getString("Status").trim();
                                        msg = jo.getString("ipay_errordesc").trim();

                                        try {
                                            dueamount = jo.getString("dueamount").trim();
                                        } catch (Exception eb) {
                                            dueamount = "";
                                        }

                                        try {
                                            duedate = jo.getString("duedate")
                                                    .trim();
                                        } catch (Exception eb) {
                                            duedate = "";
                                        }

                                        try {
                                            customername = jo.getString("customername").trim();
                                        } catch (Exception eb) {
                                            customername = "";
                                        }

                                        try {
                                            billnumber = jo.getString("billnumber").trim();
                                        } catch (Exception eb) {
                                            billnumber = "";
                                        }

                                        try {
                                            billdate = jo.getString("billdate").trim();
                                        } catch (Exception eb) {
                                            billdate = "";
                                        }

                                        try {
                                            billperiod = jo.getString("billperiod").trim();
                                        } catch (Exception eb) {
                                            billperiod = "";
                                        }
                                    }

                                    // Status "2" means success in this branch too, and fills the
                                    // name and amount from the reply.
                                    if (result.equalsIgnoreCase("2")) {
                                        String finalres = "Customer Name:"
                                                + customername + "\nBill No:" + billnumber +
                                                "\nBill Date:"
                                                + billdate + "\nDue Date:"
                                                + duedate + "\nBill Period:" + billperiod
                                                + "\nDue Amount:"
                                                + dueamount;
                                        eleedtusername.setText("" + customername);
                                        eleedtamount.setText("" + dueamount);

                                        getInfoDialog(finalres);

                                    } else {

                                        eleedtusername.setText("");
                                        eleedtamount.setText("");

                                        getInfoDialog(msg);

                                    }

                                } catch (Exception e) {
                                    eleedtusername.setText("");
                                    eleedtamount.setText("");

                                    getInfoDialog(e.getMessage());

                                }
                            } else {
                                getInfoDialog("Error to get response.");
                            }
                        }
                    }
                };

                @Override
                public void run() {
                    try {
                        // executeHttpGet blocks this background thread until the reply arrives or
                        // an exception is thrown.
                        res = CustomHttpClient.executeHttpGet(para);
                        System.out.println("res==" + res);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Sent on success or failure, so the progress dialog is always dismissed.
                    grpresp = Message.obtain();
                    grpresp.what = 2;
                    String grptext = "done";
                    Bundle b = new Bundle();
                    b.putString("text", grptext);
                    grpresp.setData(b);
                    grpmessageHandler2.sendMessage(grpresp);
                }
            };
            clientOne.start();

        }

    }

    /**
     * Shows message in a non-cancelable dialog. OK navigates to UtilityFragment and Cancel only
     * closes the dialog; it is used for both successes and errors, so OK after an error also
     * leaves this screen.
     */
    private void getInfoDialog(String message) {
        // Replies can arrive after the fragment has been detached; without an activity there is no
        // context for the dialog, so it is skipped.
        if (getActivity() == null) {
            return;
        }
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        // Set dialog title
        TextView text = (TextView) dialog.findViewById(R.id.textViewtitle1);
        text.setText("Info");

        TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textmsg.setText(message);
        // The scrolling movement method lets long replies, such as multi-line bill details, scroll
        // inside the message view.
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);

        Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);

        buttonOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // replaceFragment calls getActivity(), which is non-null here because the dialog
                // was created only after the null check above.
                replaceFragment(new UtilityFragment(), R.id.container, UtilityFragment.class.getName());

            }
        });

        Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();

    }

    /**
     * Swaps mFragment into the container id with slide animations and adds it to the back stack
     * under mFragment.toString(); the tag argument is only logged.
     */
    void replaceFragment(Fragment mFragment, int id, String tag) {
        // Needs an attached activity; getActivity() returning null would throw here.
        FragmentTransaction mTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        mTransaction.setCustomAnimations(R.anim.enter_from_left,
                R.anim.exit_to_right);
        mTransaction.replace(id, mFragment);
        DebugLog.e("TAG::" + tag);
        mTransaction.addToBackStack(mFragment.toString());
        mTransaction.commit();
    }

    /**
     * State for the contact picker: listc holds contact beans, nameListc holds the "name\nnumber"
     * rows the list shows, and cnumberc and fetchednumberc hold the picked text.
     */
    private ArrayAdapter<String> adapterc;
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    private List<String> nameListc = new ArrayList<String>();
    private String cnumberc = "";
    private String fetchednumberc = "";

    /**
     * Opens a full-screen dialog listing every phone entry from the contacts provider, with a
     * search box that filters it. Picking a row writes that number's last 10 digits into edt. The
     * method returns cnumberc straight away, before any pick, so it returns the text from an
     * earlier pick or "" if there was none.
     */
    public String FetchFromContact(final EditText edt) {
        final Dialog viewDialog = new Dialog(getActivity());
        viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.contactsearch, null);
        viewDialog.setContentView(dialogView);
        viewDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        viewDialog.show();

        ListView listView1 = (ListView) dialogView
                .findViewById(R.id.ListView01);
        // Both lists are cleared first, so opening the picker again does not add duplicate rows.
        listc.clear();
        nameListc.clear();

        // A null projection returns all columns; each phone number row gives one entry, so a
        // contact with two numbers appears twice.
        Cursor phones = getActivity().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
                null, null);
        while (phones.moveToNext()) {
            String nameContact = phones.getString(phones
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones
                    .getString(phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            ContactBean contact = new ContactBean();
            contact.setName(nameContact);
            contact.setPhoneNo(phoneNumber);
            listc.add(contact);
            nameListc.add(nameContact + "\n" + phoneNumber);
        }
        // The cursor is closed once every row has been copied into the two lists.
        phones.close();

        adapterc = new ArrayAdapter<String>(getActivity(),
                R.layout.contactrow, nameListc);
        listView1.setAdapter(adapterc);
        listView1.setTextFilterEnabled(true);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent,
                                    View itemView, int position, long id) {
                // The clicked row's own text is read, not listc, so filtering and sorting do not
                // misalign the pick.
                cnumberc = ((TextView) itemView).getText().toString();
                // Keeps the text from the newline on, dropping the name; trim then removes the
                // newline.
                cnumberc = cnumberc
                        .substring(cnumberc.indexOf("\n"));
                fetchednumberc = cnumberc;
                fetchednumberc = fetchednumberc.trim();
                // Non-digits are stripped before truncating. For example, "+91 98765-43210"
                // becomes "919876543210" and then "9876543210".
                fetchednumberc = SplRemoverInt(fetchednumberc);
                viewDialog.dismiss();
                if (fetchednumberc.length() > 10) {
                    fetchednumberc = fetchednumberc
                            .substring(fetchednumberc.length() - 10);
                }
                edt.setText(fetchednumberc,
                        TextView.BufferType.EDITABLE);
                // Only fetchednumberc is reset; cnumberc keeps the picked text, and that is what a
                // later call returns.
                fetchednumberc = "";
            }
        });
        EditText inputSearch = (EditText) dialogView
                .findViewById(R.id.EditText01);
        inputSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s,
                                      int start, int before,
                                      int count) {
                // Each keystroke re-filters the adapter's rows by the typed text.
                adapterc.getFilter().filter(s);
            }
        });

        // String.valueOf turns a null name into "null", so the comparator never throws on a
        // missing display name.
        if (listc != null && listc.size() != 0) {
            Collections.sort(listc,
                    new Comparator<ContactBean>() {
                        public int compare(ContactBean contactBean1,
                                           ContactBean contactBean2) {
                            return String.valueOf(contactBean1.getName()).compareTo(
                                    String.valueOf(contactBean2.getName()));
                        }
                    });
        }
        // Sorts the same list object the adapter was built on, after the adapter was attached.
        Collections.sort(nameListc);
        return cnumberc;
    }

    /**
     * Removes every character that is not a decimal digit; for example, "98-76 54" becomes
     * "987654". A null input throws NullPointerException.
     */
    public String SplRemoverInt(String inpstr) {
        return inpstr.replaceAll("[^\\d]", "");
    }

    /**
     * State for a call-log picker: the dialog, the entries and the adapter that fills it.
     */
    Dialog CallLogDialog;
    CallLogBean callLogBean;
    List<CallLogBean> listcalllog;
    CustomCallLogAdapter customCallLogAdapter;

    /**
     * Lists call-log entries (number, type, date); tapping a row puts the number into et_mobile
     * and closes CallLogDialog, so both must be set before a row is clicked.
     */
    public class CustomCallLogAdapter extends BaseAdapter {

        private List<CallLogBean> calllist2;
        Context context;
        LayoutInflater inflater;
        TextView tv_number, tv_type, tv_date, tv_name;
        LinearLayout linearLayout;

        public CustomCallLogAdapter(Context context, List<CallLogBean> calllist2) {
            this.context = context;
            this.calllist2 = calllist2;
        }

        @Override
        public int getCount() {

            return calllist2.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the position itself, not the CallLogBean, so callers must index calllist2 to
            // get the entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.calllogrow, parent,
                    false);

            // The view fields are overwritten on each getView call, so they only ever point at the
            // most recently built row.
            tv_number = (TextView) view.findViewById(R.id.textphone);
            tv_type = (TextView) view.findViewById(R.id.texttype);
            tv_date = (TextView) view.findViewById(R.id.textdate);

            linearLayout = (LinearLayout) view.findViewById(R.id.LinearLayout01);

            String number = calllist2.get(position).getPhoneNo();
            Log.e("Adapter number", number);
            tv_number.setText(calllist2.get(position).getPhoneNo());
            tv_type.setText(calllist2.get(position).getCalltype());
            tv_date.setText(calllist2.get(position).getDate());

            // Each row's click listener captures its own final position, so it reads the correct
            // entry even though the view fields are shared.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mob = calllist2.get(position).getPhoneNo();
                    // Keeps the last 10 characters without stripping symbols; for example,
                    // "+919876543210" becomes "9876543210".
                    if (mob.length() > 10) {
                        mob = mob.substring(mob.length() - 10);
                    }
                    et_mobile.setText(mob);
                    CallLogDialog.dismiss();
                }
            });

            return view;
        }

    }

    /**
     * Fetches params[0] with Download.getText off the main thread and shows the text in an
     * AlertDialog. It uses the fragment-level progressDialog built in onCreateView, so it must be
     * executed after onCreateView and with at least one URL argument.
     */
    class Downloader extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the dialog is visible
            // for the whole fetch.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return Download.getText(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            System.out.println("------>recharge" + s);
            // getActivity() must still be attached when the fetch finishes, or the builder has no
            // context.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Info");
            builder.setMessage(s).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.e(TAG, "------>Utility_Url" + Utility_Url);
                    dialog.dismiss();
                    // OK navigates to UtilityFragment, the same as the OK button in getInfoDialog.
                    replaceFragment(new UtilityFragment(), R.id.container, UtilityFragment.class.getName());
                }
            });
            builder.create().show();

        }
    }

    /**
     * Only read by the Downloader's OK handler, which logs it.
     */
    String Utility_Url;

}
