/*
 * Registers a new child account, either under the logged-in user or under a child picked from a
 * tree of existing children, and can then attach a plan to the new child. The user types a name
 * and a 10-digit mobile, or picks the mobile from the phone's contacts, and presses create. A
 * confirm dialog shows the details. On confirm, a worker thread sends a GET request built from
 * AppUtils templates, and the server reply is shown in an info dialog. If that reply contains
 * "Successful", a plan dialog loads public plans into a spinner and sends the chosen plan id for
 * the new child's mobile. The chosen parent lives in unmforuser, umobforuser and uidforuser, and
 * is reset to the logged-in user after each create; mobileNo carries the child's mobile on to the
 * plan step.
 */
package com.mobile.bonrix.gayatrirecharge.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mobile.bonrix.gayatrirecharge.R;
import com.mobile.bonrix.gayatrirecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.gayatrirecharge.adapter.CustomAdapter;
import com.mobile.bonrix.gayatrirecharge.model.ChildListModel;
import com.mobile.bonrix.gayatrirecharge.model.ContactBean;
import com.mobile.bonrix.gayatrirecharge.utils.AppUtils;
import com.mobile.bonrix.gayatrirecharge.utils.CustomHttpClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks from all three of its buttons itself, through the shared onClick below; the
 * child-tree list, its filter and the plan spinner use the adapters nested in this class.
 */
public class CreatuserFragment1 extends BaseFragment implements OnClickListener {

    private EditText et_username, et_email, et_mobile, et_city;
    private Button btn_creteuser, btn_contact, btn_search;
    /**
     * Replaced each time CreateUser finishes loading plans, and set on the plan spinner of the
     * dialog that started that load.
     */
    StateAdapter stateAdapter;
    /**
     * Built once in onCreateView as a non-cancelable dialog and shared by the Sendplane and
     * CreateUser tasks; the request methods below create their own local dialogs instead.
     */
    ProgressDialog progressDialog;
    /**
     * sendplanurl is written by the plan dialog's OK button just before Sendplane runs, and read
     * in that task's doInBackground.
     */
    String creteuser_url, sendplanurl;
    CustomAdapter adapter;
    Boolean isState;
    String msg, comm;
    private String selectedState = "";
    /**
     * textundercreate shows which parent the next child will be created under; tapping
     * textundercreatedelete resets that parent to the logged-in user.
     */
    private TextView textundercreate, textundercreatedelete;
    /**
     * adapterc, nameListc and listc back the contact picker; FetchFromContact clears and refills
     * both lists each time it opens.
     */
    private ArrayAdapter<String> adapterc;
    private List<String> nameListc = new ArrayList<String>();
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    /**
     * cnumberc keeps the text from the newline onward of the last picked contact row;
     * fetchednumberc is a scratch value, emptied again once the number is written to the field.
     */
    String cnumberc = "", fetchednumberc = "";
    String TAG = "CreatuserFragment";
    /**
     * The parent for the next create: an empty uidforuser means the logged-in user, so the
     * command-style request is used; a non-empty id comes from a child picked with SELECT and
     * switches onClick to the CREATEUSER template.
     */
    private String unmforuser = "", umobforuser = "", uidforuser = "";
    /**
     * The child mobile from the last valid create, kept after the input field is cleared so the
     * plan step can send it as ChildMobileNo.
     */
    private String mobileNo = "";
    /**
     * Parallel lists: index i of planidlist is the id of the plan named at index i of
     * plannamelist; CreateUser always puts an empty id with the name "Default" at index 0.
     */
    ArrayList<String> planidlist = new ArrayList<String>(), plannamelist = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_creatuser1, container,
                false);

        AppUtils.position = 16;

        // The shared dialog must exist before either AsyncTask runs, because both call show() on
        // it in onPreExecute.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // initComponents must run first, because addComponents attaches listeners to the buttons
        // it finds, and the code below writes to textundercreate.
        initComponents(view);
        addComponents();

        // The default parent is the logged-in user: name from default preferences (empty if
        // unset), mobile from AppUtils, and an empty id.
        unmforuser = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(AppUtils.UN_PREFERENCE, "");
        umobforuser = AppUtils.RECHARGE_REQUEST_MOBILENO;
        uidforuser = "";
        textundercreate.setText("You are creating Child under\nMobile="
                + umobforuser + "\nUserName=" + unmforuser);
        // Drops any child picked with SELECT and restores the logged-in user as parent, rebuilding
        // the banner text the same way onCreateView does.
        textundercreatedelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PreferenceManager.getDefaultSharedPreferences(getActivity());
                unmforuser = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(AppUtils.UN_PREFERENCE, "");
                umobforuser = AppUtils.RECHARGE_REQUEST_MOBILENO;
                uidforuser = "";
                textundercreate.setText("You are creating Child under\nMobile="
                        + umobforuser + "\nUserName=" + unmforuser);
            }
        });

        return view;
    }

    private void initComponents(View v) {
        et_username = (EditText) v.findViewById(R.id.et_uname);
        et_mobile = (EditText) v.findViewById(R.id.customer);
        btn_creteuser = (Button) v.findViewById(R.id.btn_createuser);
        btn_contact = (Button) v.findViewById(R.id.btn_phonebook);
        btn_search = (Button) v.findViewById(R.id.btn_search);


        textundercreate = (TextView) v.findViewById(R.id.textundercreate);
        textundercreatedelete = (TextView) v.findViewById(R.id.textundercreatedelete);
    }

    private void addComponents() {
        btn_creteuser.setOnClickListener(this);
        btn_contact.setOnClickListener(this);
        btn_search.setOnClickListener(this);

    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.creat_user));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // These are three separate checks rather than an else-if chain; a given view matches at
        // most one of the buttons.
        if (v == btn_contact) {
            FetchFromContact(et_mobile);
        }

        // Searching loads the direct children of the logged-in user; the template's <pin> and
        // <mob> placeholders are replaced before the request.
        if (v == btn_search) {
            String parameter = new String(
                    AppUtils.GETCHILD_URL_PARAMETERS);
            parameter = parameter.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
            parameter = parameter.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);

            SharedPreferences sharedPrefsdd = PreferenceManager
                    .getDefaultSharedPreferences(getActivity());
            sharedPrefsdd.getString(AppUtils.UT_PREFERENCE, "");
            String unm11 = sharedPrefsdd.getString(AppUtils.UN_PREFERENCE, "");

            // Starts the child tree at level 0; ChildAdapter lowers this number by one each time a
            // deeper level is opened. Any exception thrown while starting the request is ignored
            // here.
            try {
                doRequestChild(parameter, 0, AppUtils.RECHARGE_REQUEST_MOBILENO, unm11);
            } catch (Exception e) {
            }
        }
        if (v == btn_creteuser) {
            // Only the trimmed length is checked: the name needs at least 2 characters and the
            // mobile exactly 10, with no digit check. For example, "A" is rejected and
            // "9876543210" passes.
            String userName = et_username.getText().toString().trim();

            mobileNo = et_mobile.getText().toString().trim();
            if (userName.length() <= 1) {
                Toast.makeText(getActivity(), "Invalid Username", Toast.LENGTH_SHORT).show();
            } else if (mobileNo.length() != 10) {
                Toast.makeText(getActivity(), "Invalid Mobileno", Toast.LENGTH_SHORT)
                        .show();
            } else {

                String unm115 = "";

                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                unm115 = sharedPrefs.getString(AppUtils.UN_PREFERENCE, "");

                // An empty id means the parent is the logged-in user. In that case the request is
                // a command text "RegAc <name> <mobile> <pin>", URL-encoded into the <message>
                // slot and appended to RECHARGE_REQUEST_URL.
                if (uidforuser.equalsIgnoreCase("")) {

                    // Built before the reset below, so the confirm text still names the parent
                    // chosen for this create. Spaces in the name become underscores, so "new user"
                    // is shown and sent as "new_user".
                    String mess = "You are creating Child under\nMobile="
                            + umobforuser + "\nUserName=" + unmforuser
                            + "\n\nNew Child Details\nMobile=" + mobileNo
                            + "\nUserName=" + userName.replace(" ", "_");
                    String showconfirmstr = "RegAc "
                            + userName.replace(" ", "_") + " " + mobileNo + " "
                            + AppUtils.RECHARGE_REQUEST_PIN;
                    String URL = new String(AppUtils.RECHARGE_REQUEST_URL);
                    String parameter = new String(AppUtils.RECHARGE_REQUEST_URL_PARAMETERS);
                    parameter = parameter.replaceAll("<message>", URLEncoder.encode(showconfirmstr));
                    parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                    // The inputs and the parent are reset before the dialog opens, so cancelling
                    // also drops a picked parent; mobileNo is not cleared and stays for the plan
                    // step.
                    et_mobile.setText("");
                    et_username.setText("");
                    unmforuser = unm115;
                    umobforuser = AppUtils.RECHARGE_REQUEST_MOBILENO;
                    uidforuser = "";
                    textundercreate
                            .setText("You are creating Child under\nMobile="
                                    + umobforuser + "\nUserName=" + unmforuser);
                    createConfirmDialog(mess, URL + parameter);
                } else {
                    // Branch for a parent picked from the tree: the CREATEUSER template receives
                    // the parent id and mobile plus the new name and mobile, and the resulting
                    // parameter string is used as the full request URL.
                    String mess = "You are creating Child under\nMobile="
                            + umobforuser + "\nUserName=" + unmforuser
                            + "\n\nNew Child Details\nMobile=" + mobileNo
                            + "\nUserName=" + userName.replace(" ", "_");
                    String parameter = new String(
                            AppUtils.CREATEUSER_URL_PARAMETERS);
                    parameter = parameter.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
                    parameter = parameter.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                    parameter = parameter.replaceAll("<pid>", uidforuser);
                    parameter = parameter.replaceAll("<pmob>", umobforuser);
                    parameter = parameter.replaceAll("<uname>", URLEncoder.encode(userName.replace(" ", "_")));
                    parameter = parameter.replaceAll("<umob>", mobileNo);
                    et_mobile.setText("");
                    et_username.setText("");
                    unmforuser = unm115;
                    umobforuser = AppUtils.RECHARGE_REQUEST_MOBILENO;
                    uidforuser = "";
                    textundercreate
                            .setText("You are creating Child under\nMobile="
                                    + umobforuser + "\nUserName=" + unmforuser);
                    // Unlike the other branch, no base URL is put in front, so the CREATEUSER
                    // template has to hold a complete URL by itself.
                    createConfirmDialog(mess, parameter);
                }

            }
        }

    }

    /**
     * Shows the confirm text with the PIN masked, and only sends url when CONFIRM is pressed;
     * Cancel just closes the dialog.
     */
    private void createConfirmDialog(String message, final String url) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        ((TextView) dialog.findViewById(R.id.textViewtitle1)).setText("Confirm Details");
        // Builds one '*' per PIN character, so a 4-digit PIN such as 1234 becomes "****".
        String maskedPw = "";
        for (int j = 0; j < AppUtils.RECHARGE_REQUEST_PIN.length(); j++) {
            maskedPw = maskedPw + "*";
        }
        // Only a PIN preceded by a space is replaced. For example, "RegAc a 9876543210 1234" would
        // show as "RegAc a 9876543210 ****".
        String msg = message.replace(" " + AppUtils.RECHARGE_REQUEST_PIN, " " + maskedPw);
        TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textmsg.setText(msg);
        dialog.setCancelable(false);
        Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        buttonOK.setText("CONFIRM");
        buttonOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // doRequest only starts a thread, so errors from the HTTP call itself do not
                    // reach this catch; the catch only covers failures while setting up the
                    // request.
                    doRequest(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(),
                            "Error in sending request.", Toast.LENGTH_LONG)
                            .show();
                }

                // The confirm dialog closes whether or not the request started, and the request's
                // progress dialog stays on screen.
                dialog.dismiss();
            }
        });
        Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the create request and shows its reply. The handler is a field initializer of the
     * thread subclass, so it is created on the calling thread's looper. run() only waits and posts
     * a message, and the GET itself runs inside handleMessage.
     */
    private void doRequest(final String message) throws Exception {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Thread thread3 = new Thread() {

            @SuppressLint("HandlerLeak")
            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message grpmsg2) {

                    super.handleMessage(grpmsg2);
                    // Only what == 2 is acted on; the "text" bundle attached by run() is not read
                    // here.
                    if (grpmsg2.what == 2) {
                        String res = "";
                        try {
                            res = CustomHttpClient.executeHttpGet(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure becomes a fixed text, so the user still gets an info
                            // dialog instead of a blank result.
                            res = "Error to get response.";
                        }
                        progressDialog.dismiss();
                        // If the fragment has been detached by now, no dialog can be built, so the
                        // reply is dropped after the progress dialog closes.
                        if (getActivity() == null) {
                            return;
                        }

                        String spli = "\n------------------------\n";
                        // A reply made of several parts joined by "</br>" is shown as blocks
                        // separated by a dashed line.
                        res = res.replace("</br>", spli);
                        // getInfoDialog opens the plan step only when this reply contains
                        // "Successful".
                        getInfoDialog(res);

                    }

                }

            };

            public void run() {

                // Short delay before the request is sent from the handler
                try {
                    // Waits 300 ms in three 100 ms sleeps: i goes 0, 100, 200, and the loop stops
                    // at 300.
                    int i = 0;
                    while (i < 300) {
                        sleep(100);
                        i = i + 100;
                    }


                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Message grpresp = Message.obtain();

                grpresp.what = 2;

                String grptext = "done";

                Bundle b = new Bundle();

                b.putString("text", grptext);

                grpresp.setData(b);

                grpmessageHandler2.sendMessage(grpresp);


            }

        };

        thread3.start();

    }

    /**
     * Fetches a list of children and shows it in a searchable full-screen dialog. run() performs
     * the GET on the worker thread and stores the body in the thread's res field. The handler,
     * created on the calling thread, then parses that body and builds the views.
     */
    private void doRequestChild(String url, final int usertyp, final String mobile, final String unm11) throws Exception {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Thread thread3 = new Thread() {

            String res = "";

            @SuppressLint("HandlerLeak")
            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message grpmsg2) {

                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2) {
                        // The progress dialog is dismissed before the detach check, so it does not
                        // stay on screen after the fragment leaves.
                        progressDialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        String result1 = "";
                        String data1 = "";
                        List<ChildListModel> detaillist = new ArrayList<ChildListModel>();
                        if (res != null && !res.equals("")) {
                            String jsonStr = res;
                            try {
                                // Wrapping the body in brackets lets a single JSON object parse as
                                // a one-element array. The loop keeps the Status and Data of the
                                // last element.
                                jsonStr = "[" + jsonStr + "]";
                                JSONArray ja = new JSONArray(jsonStr);
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);

                                    result1 = jo.getString("Status").trim();
                                    data1 = jo.getString("Data").trim();

                                }
                                // Any Status other than "True" (case is ignored) leaves the list
                                // empty, and the user sees "Child not available.".
                                if (result1.equalsIgnoreCase("True")) {
                                    detaillist.clear();
                                    // Data is read with getString and parsed again, so it has to
                                    // be the text of a JSON array of child objects.
                                    JSONArray ja1 = new JSONArray(data1);
                                    for (int i1 = 0; i1 < ja1.length(); i1++) {
                                        JSONObject jo1 = ja1.getJSONObject(i1);
                                        ChildListModel mcc = new ChildListModel();
                                        mcc.setUserId(jo1.getString("UserId").trim());
                                        mcc.setUserName(jo1.getString("UserName").trim());
                                        mcc.setFirstName(jo1.getString("FirstName").trim());
                                        mcc.setLastName(jo1.getString("LastName").trim());
                                        mcc.setMobileNo(jo1.getString("MobileNo").trim());
                                        // A child without a Balance entry is shown with balance
                                        // "0", not skipped; a missing UserId, UserName, FirstName,
                                        // LastName or MobileNo throws instead and empties the
                                        // whole list through the outer catch.
                                        try {
                                            mcc.setBalance(jo1.getString("Balance").trim());
                                        } catch (Exception e) {
                                            mcc.setBalance("0");
                                        }
                                        detaillist.add(mcc);
                                    }
                                } else {
                                    detaillist.clear();
                                }
                            } catch (Exception e) {
                                detaillist.clear();
                            }
                        } else {
                            detaillist.clear();
                        }
                        // An empty result covers three cases: an empty or failed response, a
                        // non-True status, and any parse error.
                        if (detaillist.size() <= 0) {
                            getInfoDialog("Child not available.");
                        } else {

                            final Dialog viewDialog1123 = new Dialog(getActivity());
                            viewDialog1123.getWindow().setFlags(
                                    WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            View dialogView1123 = ((LayoutInflater) getActivity()
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.contactsearchh, null);
                            viewDialog1123.setContentView(dialogView1123);
                            viewDialog1123.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                                    LayoutParams.MATCH_PARENT);
                            viewDialog1123.show();
                            TextView texttitle110 = (TextView) dialogView1123
                                    .findViewById(R.id.texttitle110);
                            final EditText EditText01 = (EditText) dialogView1123
                                    .findViewById(R.id.EditText01);
                            Button rechbtnhghtariff = (Button) dialogView1123
                                    .findViewById(R.id.rechbtnhghtariff);
                            ListView listView33 = (ListView) dialogView1123
                                    .findViewById(R.id.ListView01);
                            EditText01.setText("");
                            // The dialog title names the user whose children are listed, as
                            // "mobile - username".
                            texttitle110.setText(mobile + " - " + unm11);

                            // The same list is passed as both the shown list and the filter
                            // source. Filtering later replaces the shown list with a new list,
                            // while the full list stays as the source.
                            final ChildAdapter adapterChild = new ChildAdapter(getActivity(), detaillist, detaillist, viewDialog1123, usertyp);
                            listView33.setAdapter(adapterChild);
                            adapterChild.notifyDataSetChanged();
                            rechbtnhghtariff.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    String fil = EditText01.getText().toString().trim();
                                    // An empty search box sends "-", which RecordFilter treats as
                                    // "show everything", so clearing the box and pressing search
                                    // restores the full list.
                                    if (fil.length() <= 0) {
                                        adapterChild.getFilter().filter("-");
                                    } else {
                                        adapterChild.getFilter().filter(fil);
                                    }
                                }
                            });
                        }
                    }

                }

            };

            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(url);

                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                String grptext = "done";
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2.sendMessage(grpresp);

            }

        };

        thread3.start();
    }

    /**
     * Adapter for one level of the child tree. items is what the ListView shows, and items22 stays
     * the full list that filtering searches. Each row can either select that child as the parent
     * for the next create, or open that child's own children.
     */
    public class ChildAdapter extends BaseAdapter {
        private Activity activity;
        /**
         * usertyp is the tree level this adapter was created with. It is lowered by one on each
         * drill-down and passed to the next adapter.
         */
        private int usertyp;
        private List<ChildListModel> items;
        private Dialog viewDialog112344;
        private List<ChildListModel> items22;
        private LayoutInflater inflater;

        public ChildAdapter(Activity hostActivity,
                            List<ChildListModel> detaillist,
                            List<ChildListModel> detaillist22,
                            Dialog viewDialog1123, int userType) {
            activity = hostActivity;
            items = detaillist;
            usertyp = userType;
            items22 = detaillist22;
            viewDialog112344 = viewDialog1123;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private Filter fRecords;

        public Filter getFilter() {
            if (fRecords == null)
                fRecords = new RecordFilter();
            return fRecords;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // Recycles convertView when the ListView offers one, and only inflates a new row
            // otherwise.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.childtreelistrow, null);
            }

            TextView spinnerTarget1 = (TextView) vi.findViewById(R.id.spinnerTarget1);
            Button btntransfer = (Button) vi.findViewById(R.id.btntransfer);
            Button btnchild = (Button) vi.findViewById(R.id.btnchild);
            final ChildListModel vmp = items.get(position);
            btntransfer.setText("SELECT");
            // The row text is "UserName (FirstName LastName)", then the mobile and the balance on
            // separate lines.
            String nmm = vmp.getUserName() + " ("
                    + vmp.getFirstName() + " "
                    + vmp.getLastName() + ")";
            spinnerTarget1.setText(nmm + "\n" + vmp.getMobileNo() + "\n" + vmp.getBalance());
            // SELECT makes this child the parent: its id turns the next create into the CREATEUSER
            // branch of onClick. The banner is updated and the dialog closes.
            btntransfer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mmm = vmp.getMobileNo();
                    String idd = vmp.getUserId();
                    String unm = vmp.getUserName();
                    unmforuser = unm;
                    umobforuser = mmm;
                    uidforuser = idd;
                    try {
                        textundercreate
                                .setText("You are creating Child under\nMobile="
                                        + umobforuser + "\nUserName="
                                        + unmforuser);
                    } catch (Exception e) {
                    }
                    viewDialog112344.dismiss();
                }
            });
            // Opens the next level down: closes this dialog and requests the children of this
            // row's user. Any exception thrown while starting that request is ignored.
            btnchild.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changes this adapter's own field, so each drill-down press from this dialog
                    // lowers the level again before it is handed on.
                    usertyp = usertyp - 1;
                    String mmm = vmp.getMobileNo();
                    String idd = vmp.getUserId();
                    String unm = vmp.getUserName();
                    viewDialog112344.dismiss();
                    try {
                        doRequestChildTree(usertyp, idd, mmm, unm);
                    } catch (Exception e) {
                    }
                }
            });
            return vi;
        }

        @Override
        public int getCount() {
            // Counts the current, possibly filtered, list, so the ListView shows only the matching
            // rows.
            return items.size();
        }

        /**
         * Filter runs performFiltering off the main thread and then hands the results to
         * publishResults on the main thread.
         */
        private class RecordFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint or exactly "-" returns the full source list, so typing a
                // single "-" also shows every child.
                if (constraint != null && !constraint.equals("-")) {
                    List<ChildListModel> fRecords = new ArrayList<ChildListModel>();
                    for (ChildListModel s : items22) {
                        // Case-insensitive substring match on user name, first name, last name or
                        // mobile. For example, "98" keeps every child whose mobile contains 98.
                        if (s.getUserName().toUpperCase()
                                .contains(constraint.toString().toUpperCase())
                                || s.getFirstName().toUpperCase()
                                .contains(constraint.toString().toUpperCase())
                                || s.getLastName().toUpperCase()
                                .contains(constraint.toString().toUpperCase())
                                || s.getMobileNo().toUpperCase()
                                .contains(constraint.toString().toUpperCase())) {
                            fRecords.add(s);
                        }
                    }
                    results.values = fRecords;
                    results.count = fRecords.size();
                } else {
                    List<ChildListModel> fRecords = items22;
                    results.values = fRecords;
                    results.count = items22.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Both outcomes assign the result list to items and refresh; with zero matches the
                // list becomes empty.
                if (results.count == 0) {
                    items = (List<ChildListModel>) results.values;
                    notifyDataSetChanged();
                } else {
                    items = (List<ChildListModel>) results.values;
                    notifyDataSetChanged();
                }
            }

        }

    }

    /**
     * Same display path as doRequestChild, but it requests the children of one chosen child. The
     * URL is built inside run() from the CHILDTREE template, using the child's id and mobile.
     */
    private void doRequestChildTree(final int usertyp, final String idd, final String mmm, final String unm)
            throws Exception {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Thread thread3 = new Thread() {

            String res = "";

            @SuppressLint("HandlerLeak")
            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message grpmsg2) {

                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2) {
                        // The response is handled exactly as in doRequestChild: the same wrapping,
                        // the same status check and the same fallbacks to "Child not available.".
                        progressDialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        String result1 = "";
                        String data1 = "";
                        List<ChildListModel> detaillist = new ArrayList<ChildListModel>();
                        if (res != null && !res.equals("")) {
                            String jsonStr = res;
                            try {
                                jsonStr = "[" + jsonStr + "]";
                                JSONArray ja = new JSONArray(jsonStr);
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);

                                    result1 = jo.getString("Status").trim();
                                    data1 = jo.getString("Data").trim();

                                }
                                if (result1.equalsIgnoreCase("True")) {
                                    detaillist.clear();
                                    JSONArray ja1 = new JSONArray(data1);
                                    for (int i1 = 0; i1 < ja1.length(); i1++) {
                                        JSONObject jo1 = ja1.getJSONObject(i1);
                                        ChildListModel mcc = new ChildListModel();
                                        mcc.setUserId(jo1.getString("UserId").trim());
                                        mcc.setUserName(jo1.getString("UserName").trim());
                                        mcc.setFirstName(jo1.getString("FirstName").trim());
                                        mcc.setLastName(jo1.getString("LastName").trim());
                                        mcc.setMobileNo(jo1.getString("MobileNo").trim());
                                        try {
                                            mcc.setBalance(jo1.getString("Balance").trim());
                                        } catch (Exception e) {
                                            mcc.setBalance("0");
                                        }
                                        detaillist.add(mcc);
                                    }
                                } else {
                                    detaillist.clear();
                                }
                            } catch (Exception e) {
                                detaillist.clear();
                            }
                        } else {
                            detaillist.clear();
                        }
                        if (detaillist.size() <= 0) {
                            getInfoDialog("Child not available.");
                        } else {
                            final Dialog viewDialog1123 = new Dialog(getActivity());
                            viewDialog1123.getWindow().setFlags(
                                    WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            View dialogView1123 = ((LayoutInflater) getActivity()
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.contactsearchh, null);
                            viewDialog1123.setContentView(dialogView1123);
                            viewDialog1123.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                                    LayoutParams.MATCH_PARENT);
                            viewDialog1123.show();
                            TextView texttitle110 = (TextView) dialogView1123
                                    .findViewById(R.id.texttitle110);
                            final EditText EditText01 = (EditText) dialogView1123
                                    .findViewById(R.id.EditText01);
                            Button rechbtnhghtariff = (Button) dialogView1123
                                    .findViewById(R.id.rechbtnhghtariff);
                            ListView listView33 = (ListView) dialogView1123
                                    .findViewById(R.id.ListView01);
                            EditText01.setText("");
                            // The title shows the chosen child as "mobile - username", so the user
                            // can see which level of the tree is open.
                            texttitle110.setText(mmm + " - " + unm);

                            // The new adapter gets the level already lowered by the adapter that
                            // opened it.
                            final ChildAdapter adapterChild = new ChildAdapter(getActivity(), detaillist, detaillist, viewDialog1123, usertyp);
                            listView33.setAdapter(adapterChild);
                            adapterChild.notifyDataSetChanged();
                            rechbtnhghtariff.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    String fil = EditText01.getText().toString().trim();
                                    if (fil.length() <= 0) {
                                        adapterChild.getFilter().filter("-");
                                    } else {
                                        adapterChild.getFilter().filter(fil);
                                    }
                                }
                            });
                        }
                    }

                }

            };

            public void run() {
                try {
                    String parameter = new String(
                            AppUtils.CHILDTREE_URL_PARAMETERS);
                    parameter = parameter.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
                    parameter = parameter.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                    // <uid> and <umob> take the selected child's id and mobile, while <pin> and
                    // <mob> always stay the logged-in user's.
                    parameter = parameter.replaceAll("<uid>", idd);
                    parameter = parameter.replaceAll("<umob>", mmm);
                    res = CustomHttpClient.executeHttpGet(parameter);

                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                String grptext = "done";
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2.sendMessage(grpresp);

            }

        };

        thread3.start();
    }

    /**
     * Shows a scrollable, non-cancelable message with only an OK button, because Cancel is hidden.
     */
    private void getInfoDialog(final String message) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        ((TextView) dialog.findViewById(R.id.textViewtitle1)).setText("Info");
        TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textmsg.setText(message);
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);
        Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        buttonOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The check is case-sensitive. A reply containing "Successful" leads straight into
                // plan selection for the child just created; other messages, such as "Child not
                // available.", just close.
                if (message.contains("Successful")) {
                    openPlanListDialog();
                }
            }
        });
        Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setVisibility(View.GONE);
        buttonCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the plan picker. The spinner starts without an adapter and is filled when CreateUser
     * finishes, with "Default" as its first entry.
     */
    private void openPlanListDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog_plan);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView texttitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
        final Spinner sp_plan = (Spinner) dialog.findViewById(R.id.sp_plan);
        texttitle.setText("Select Plan");
        dialog.setCancelable(false);

        new CreateUser(sp_plan).execute();

        Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        buttonOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The selected name is mapped back to its id through the parallel lists. "Default"
                // maps to index 0, whose id is empty, so no plan request is sent.
                String planname = sp_plan.getSelectedItem().toString().trim();
                String ChildMobileNo = mobileNo;
                String PlainId = planidlist.get(returnoperatorIndex(planname));
                if (PlainId.equalsIgnoreCase("")) {
                    dialog.dismiss();
                } else {
                    // ChildMobileNo comes from mobileNo, the mobile used in the last create that
                    // passed validation.
                    sendplanurl = "https://topup.example/ReCharge/AndroidApi.asmx/AddPublicPlanToUser?" +
                            "MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO +
                            "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN +
                            "&ChildMobileNo=" + ChildMobileNo +
                            "&PlainId=" + PlainId;
                    new Sendplane().execute();
                    dialog.dismiss();
                }
            }
        });
        Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Linear, case-insensitive search of plannamelist. When names repeat, the last match wins.
     * With no match it returns 0, the empty-id Default entry. For example, with [Default, Gold,
     * Silver], "silver" gives 2.
     */
    private int returnoperatorIndex(String op) {
        int op_index = 0;
        for (int i = 0; i < plannamelist.size(); i++) {
            if (op.equalsIgnoreCase(plannamelist.get(i))) {
                op_index = i;
            }
        }
        return op_index;
    }

    /**
     * Opens a full-screen list of every phone number in the device contacts. Picking a row writes
     * its last 10 digits into edt. The return value is whatever cnumberc held when the dialog
     * opened, not the number picked later.
     */
    public String FetchFromContact(final EditText edt) {

        final Dialog viewDialog1123 = new Dialog(getActivity());
        viewDialog1123.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView1123 = ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.contactsearch, null);
        viewDialog1123.setContentView(dialogView1123);
        viewDialog1123.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        viewDialog1123.show();
        ListView listView = (ListView) dialogView1123
                .findViewById(R.id.ListView01);
        // Both lists are cleared so reopening the picker does not duplicate entries.
        listc.clear();
        nameListc.clear();
        // *******Get contact's details through cursor...
        Cursor cursor = getActivity().getContentResolver().query(
                Phone.CONTENT_URI, null, null, null, null);
        // Each phone row becomes one entry, so a contact with two numbers appears twice, once per
        // number.
        while (cursor.moveToNext()) {
            // *****store contact's name in String called "name"...
            String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
            // *****store phone no. in String called "number"...
            String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
            ContactBean contactBean = new ContactBean();
            contactBean.setName(name);
            contactBean.setPhoneNo(number);
            listc.add(contactBean);
            nameListc.add(name + "\n" + number);
        }
        cursor.close();
        adapterc = new ArrayAdapter<String>(getActivity(),
                R.layout.contactrow, nameListc);
        // *****Set that adapter to the ListView...
        listView.setAdapter(adapterc);
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                cnumberc = ((TextView) view).getText().toString();
                // Takes the text from the newline onward, so only the number part is kept; the
                // trim below then removes the newline.
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
                fetchednumberc = cnumberc;
                fetchednumberc = fetchednumberc.trim();
                fetchednumberc = SplRemoverInt(fetchednumberc);
                viewDialog1123.dismiss();
                // Keeps the last 10 digits when there are more. For example, "+1 555 010 1234"
                // becomes "15550101234" and then "5550101234".
                if (fetchednumberc.length() > 10) {
                    fetchednumberc = fetchednumberc.substring(fetchednumberc
                            .length() - 10);
                }
                edt.setText(fetchednumberc,
                        TextView.BufferType.EDITABLE);
                fetchednumberc = "";
            }
        });
        EditText inputSearch = (EditText) dialogView1123
                .findViewById(R.id.EditText01);
        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every keystroke re-filters the displayed names through the ArrayAdapter's
                // built-in filter.
                adapterc.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (listc != null && listc.size() != 0) {
            // String.valueOf turns a null name into "null" for comparison instead of throwing.
            Collections.sort(listc, new Comparator<ContactBean>() {
                @Override
                public int compare(ContactBean contactBean1,
                                   ContactBean contactBean2) {

                    return String.valueOf(contactBean1.getName()).compareTo(
                            String.valueOf(contactBean2.getName()));
                }
            });
        }
        // The adapter was built on this same list object, so sorting it in place reorders the
        // displayed rows alphabetically by name.
        Collections.sort(nameListc);
        return cnumberc;
    }

    /**
     * Removes every non-digit character. For example, "(555) 010-1234" becomes "5550101234".
     */
    public String SplRemoverInt(String inpstr) {
        return inpstr.replaceAll("[^\\d]", "");
    }


    /**
     * Adapter for the plan spinner. The closed view is styled here, and drop-down rows use the
     * custom spinner layout.
     */
    public class StateAdapter extends ArrayAdapter<String> {
        private Context activity;
        private List<String> data;

        LayoutInflater inflater;

        public StateAdapter(Context context, int textViewResourceId,
                            List<String> objects) {
            super(context, textViewResourceId, objects);
            activity = context;
            data = objects;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        // Called for each row of the closed spinner
        public View getView(int position, View convertView, ViewGroup parent) {
            // Starts from the ArrayAdapter's own view, then sets 5 px vertical padding, black text
            // and the trimmed plan name.
            TextView v = (TextView) super.getView(position, convertView, parent);
            v.setPadding(0, 5, 0, 5);
            v.setTextColor(Color.parseColor("#000000"));
            v.setText(""
                    + data.get(position)
                    .trim());
            return v;

        }

        // Called for each row of the drop-down list
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // Inflating the layout for the custom Spinner
            View row = inflater.inflate(R.layout.spinner, parent, false);
            // Declaring and Typecasting the textview in the inflated layout
            TextView label = (TextView) row.findViewById(R.id.spinnerTarget);
            // A new row is inflated on every call, because convertView is not reused here.
            label.setText(data.get(position));

            return row;
        }
    }

    /**
     * Sends the selected plan to the server using sendplanurl, which must be set before execute().
     */
    private class Sendplane extends AsyncTask<Void, Void, String> {

        Spinner sp_plan;

        @Override
        protected void onPreExecute() {
            // Showing progress dialog
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {

            try {
                // Log only the part of the URL before the PIN
                Log.d("creteuser_url : ", sendplanurl.substring(0, sendplanurl.indexOf("&PinNo=")));
                String forecastJsonStr = CustomHttpClient.executeHttpGet(sendplanurl);
                return forecastJsonStr;
            } catch (Exception e) {
                // Any failure returns null, which onPostExecute then turns into the error message.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            progressDialog.dismiss();
            String msg = "";
            try {
                // The alert title is the reply's "Message" value; a null reply or one without
                // "Message" shows "Error to get response." instead.
                JSONObject jobj = new JSONObject(res);
                msg = jobj.getString("Message");
            } catch (Exception e) {
                e.printStackTrace();
                msg = "Error to get response.";
            }
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            // set the title to display
            alertDialog.setTitle(msg);
            // add a positive button to the alert box and assign a click listener
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // alert box closed
                    dialog.cancel();
                }
            });
            // show alert box
            alertDialog.show();
        }
    }

    /**
     * Loads the public plan list and fills the spinner it was given. Despite its name, it does not
     * create a user.
     */
    private class CreateUser extends AsyncTask<Void, Void, String> {

        Spinner sp_plan;

        public CreateUser(Spinner sp_plan) {
            this.sp_plan = sp_plan;
        }

        @Override
        protected void onPreExecute() {
            // Showing progress dialog
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {

            String url = "https://topup.example/ReCharge/AndroidApi.asmx/PublicPlanList";

            try {
                Log.d("url : ", url);
                String forecastJsonStr = CustomHttpClient.executeHttpGet(url);
                return forecastJsonStr;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            progressDialog.dismiss();
            // The lists are rebuilt from scratch on each load, so opening the plan dialog again
            // does not stack entries.
            planidlist.clear();
            plannamelist.clear();

            // The Default entry with an empty id is always present, even when the request or
            // parsing fails, so the spinner is never empty after loading.
            planidlist.add("");
            plannamelist.add("Default");

            try {
                JSONObject jobj = new JSONObject(res);
                JSONArray jA = jobj.getJSONArray("Data");
                // Appends id and name in pairs to keep the lists aligned. For example, Data
                // [{"Id":"7","PlanName":"Gold"}] gives ids ["", "7"] and names ["Default",
                // "Gold"].
                for (int i = 0; i < jA.length(); i++) {
                    JSONObject jobj1 = jA.getJSONObject(i);
                    planidlist.add(jobj1.getString("Id"));
                    plannamelist.add(jobj1.getString("PlanName"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapter wraps plannamelist itself, so the spinner shows exactly the names that
            // returnoperatorIndex searches.
            stateAdapter = new StateAdapter(getActivity(), R.layout.spinner,
                    plannamelist);
            sp_plan.setAdapter(stateAdapter);
        }
    }
}
