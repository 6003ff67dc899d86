/*
 * Lets a user pick an EMI provider and enter an account number, amount and optional customer name
 * and mobile, then either fetch the due bill or send a payment command. onCreateView inflates the
 * layout and builds a progress dialog. It then runs initComponents, which wires views and
 * listeners, and methodELE, which installs the provider spinner and the default field state.
 * onClick sends the phonebook button to FetchFromContact and the refresh text to getBillAmount.
 * The proceed button builds a validated "BP" command that createConfirmDialog shows and, on
 * confirm, passes to doRequest. Network calls run on plain threads, and each reports back through
 * a Handler that shows the result with getInfoDialog, whose OK button swaps in UtilityFragment.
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
 * Fragment that is its own click listener, so the phonebook, proceed and refresh views all share
 * one onClick that tells them apart by identity.
 */
public class UtilityEMIFragment extends Fragment implements View.OnClickListener{

	private  String TAG = "UtilitybillsFragment";
	private  Spinner elespinoperator, rechspincity;
	private  EditText eleedtusername, eleedtcustomernum, eleedtmobile, eleedtamount, rechedtbillertransid;
	Button btn_phonebook, btn_proceedRecharge;
	private  TextView elebtnreferesh, Billfetchmeg;
	private  String opp, mob, amnt, usermob, username;
	private  int optselection;
	View view ;
	Rechargexp rechargexp;
	FloatingActionButton iv_up;
	EditText et_cus_name,et_cus_service_no,et_amount,et_emailId,et_mobile;
	LinearLayout linear_mobile;
	FloatingActionButton fab_refresh;
	private TranscationModel transcationModel;
	TransactionAdapter transactionAdapter;
	private ArrayList<TranscationModel> transctionListArrayList;
	private RecyclerView recyclerView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private TableRow tablerowcity, tablerowcycle, tablerowbillertransid;
	Dialog CallLogDialog;
	private LinearLayout coordinatorLayout;
	CallLogBean callLogBean;
	CustomCallLogAdapter customCallLogAdapter;
	List<CallLogBean> listcalllog;
	private ArrayAdapter<String> adapterc;
	/**
	 * Parallel contact lists filled by FetchFromContact on every opening: listc holds name and
	 * number beans, and nameListc holds the "name\nnumber" strings shown in the picker.
	 */
	private List<ContactBean> listc = new ArrayList<>();
	private List<String> nameListc = new ArrayList<>();
	/**
	 * Working copies of the picked contact text; fetchednumberc is reset to empty after each pick,
	 * while cnumberc keeps the last raw row text.
	 */
	private String cnumberc = "";
	private String fetchednumberc = "";
	/**
	 * Provider names shown in the spinner; index 0 is a placeholder that both validators reject as
	 * "Invalid Operator."
	 */
	static final String[] emiProviders = new String[] { "Select...", "Aeoncredit", "Bajajfinance", "Bajajfinserv",
            "Capitalfirstlimited", "Homecredit"};

	/**
	 * Provider codes read by spinner position in getBillAmount and placed into the Spkey parameter
	 * of the bill fetch URL.
	 */
	static final String[] emiProviderscode=new String[] {"","ADG","BH","BI","BA","SGG","VGG"};

	/**
	 * Spinner icons matched to emiProviders by position; the 0 at index 0 goes with the
	 * placeholder entry.
	 */
	static final Integer[] emiProvidersImages=new Integer[] {0,R.drawable.aeon,R.drawable.bajaj,R.drawable.bajaj1,R.drawable.capital,R.drawable.homecredit};

	/**
	 * Working arrays that initComponents fills from the static provider arrays; every lookup uses
	 * the selected spinner position as the index into them.
	 */
	private  String[] menuItemsoperatorHome = new String[] {};
	private  String[] menuItemsoperatorHomecode = new String[] {};

	private  Integer[] mThumbIdsfinaloperator = new Integer[] {};

	/**
	 * City names and icons are parallel arrays for the city spinner; its row stays hidden, and
	 * onClick only resets it to position 0.
	 */
	private  final String[] cityarray = new String[] { "Select City...", "Agra", "Ahmedabad", "Bhiwandi", "Surat"};
	private  final Integer[] cityarrayImages=new Integer[] { 0, R.drawable.aaa, R.drawable.aaa, R.drawable.bbb, R.drawable.sss };
	String transaction_list_url;
	String Utility_Url;
	String showconfirmstr;
	String status;
	/**
	 * Shared progress dialog created in onCreateView and shown and dismissed by Downloader;
	 * doRequest and getBillAmount create their own local dialogs instead.
	 */
	ProgressDialog progressDialog;
	/**
	 * Standard factory that stores the given text under the "msg" argument key; onCreateView does
	 * not read it back.
	 */
	public static UtilityEMIFragment newInstance(String text) {

		UtilityEMIFragment f = new UtilityEMIFragment();
		Bundle b = new Bundle();
		b.putString("msg", text);

		f.setArguments(b);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstance) {

		super.onCreate(savedInstance);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_electricity, container, false);
		ButterKnife.bind(this, view);
		// Builds the last-transactions URL from the login mobile and PIN held in AppUtils, asking
		// for a page of 5 entries.
		transaction_list_url="https://rechargeportal.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo="+AppUtils.RECHARGE_REQUEST_MOBILENO+"&PinNo="+AppUtils.RECHARGE_REQUEST_PIN+"&PageSize=5";
		Log.e(TAG,AppUtils.RECHARGE_REQUEST_MOBILENO);
		// The application object is cast to Rechargexp, so the app manifest must declare that
		// class as its Application.
		rechargexp = (Rechargexp)getActivity().getApplication();
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("Please wait.....");
		progressDialog.setCancelable(false);

		// initComponents must run first, because methodELE uses the spinner, table rows and number
		// field that it looks up.
		initComponents();
		methodELE();


		return view;
	}

	/**
	 * Looks up every view in the inflated layout, attaches the city adapter and the click
	 * listeners, copies the provider arrays and installs the listener that reshapes the form on
	 * each provider pick.
	 */
	private void initComponents() {


		rechedtbillertransid = (EditText) view.findViewById(R.id.rechedtbillertransid);
		tablerowcity = (TableRow) view.findViewById(R.id.tablerowcity);
		tablerowcycle = (TableRow) view.findViewById(R.id.tablerowcycle);
		tablerowbillertransid = (TableRow) view.findViewById(R.id.tablerowbillertransid);
		elebtnreferesh = (TextView) view.findViewById(R.id.elebtnreferesh);

		elespinoperator = (Spinner) view.findViewById(R.id.elespinoperator);
		rechspincity = (Spinner) view.findViewById(R.id.rechspincity);

		eleedtusername = (EditText) view.findViewById(R.id.eleedtusername);
		eleedtcustomernum = (EditText) view.findViewById(R.id.eleedtcustomernum);
		eleedtmobile = (EditText) view.findViewById(R.id.eleedtmobile);
		eleedtamount = (EditText) view.findViewById(R.id.eleedtamount);
		// The refresh text starts hidden, but its click listener is still attached below, so
		// getBillAmount runs only if the view is shown.
		elebtnreferesh.setVisibility(View.GONE);
		btn_phonebook = (Button) view.findViewById(R.id.elebtnphbook);
		btn_proceedRecharge = (Button) view.findViewById(R.id.elebtnproceed);


		final   CustomAdapter adaptercity = new CustomAdapter(getActivity(), R.layout.spinner, cityarray , cityarrayImages);
		rechspincity.setAdapter(adaptercity);

		btn_phonebook.setOnClickListener(this);
		btn_proceedRecharge.setOnClickListener(this);
		elebtnreferesh.setOnClickListener(this);

		menuItemsoperatorHome = emiProviders;
		menuItemsoperatorHomecode = emiProviderscode;
		mThumbIdsfinaloperator = emiProvidersImages;
		// The names round-trip through AppUtils.arrayToString and a comma split; the resulting
		// positions must still line up with the code and image arrays, because all three are
		// indexed by the same spinner position.
		menuItemsoperatorHome = AppUtils.arrayToString(menuItemsoperatorHome).split(",");

		elespinoperator
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
											   View selectedView, int position, long id) {
						// This local shadows the opp field; it is only used to choose the number
						// hint and which optional rows are shown.
						String opp = menuItemsoperatorHome[position];



						if (opp.equalsIgnoreCase("TorrentPower")) {
							eleedtcustomernum
									.setHint("Service Number");

						}
						else{
							eleedtcustomernum
									.setHint("Account Number");

						}
						// Only a "MahanagarGas" selection (case ignored) shows the biller
						// transaction row, reused here as a "Bill Group" field; every other choice
						// hides all three optional rows.
						if(opp.equalsIgnoreCase("MahanagarGas"))
						{
							tablerowcity.setVisibility(View.GONE);
							tablerowcycle.setVisibility(View.GONE);
							tablerowbillertransid.setVisibility(View.VISIBLE);
							rechedtbillertransid.setHint("Bill Group");
						}
						else
						{
							tablerowcity.setVisibility(View.GONE);
							tablerowcycle.setVisibility(View.GONE);
							tablerowbillertransid.setVisibility(View.GONE);

						}


					}

					@Override
					public void onNothingSelected(
							AdapterView<?> parent) {
					}
				});

	}

	/**
	 * Gives the provider spinner its icon adapter, selects the placeholder and resets the optional
	 * rows and the number hint to their default state.
	 */
	private void methodELE() {


		CustomAdapter adapter123 = new CustomAdapter(getActivity(),
				R.layout.spinner, menuItemsoperatorHome, mThumbIdsfinaloperator);
		elespinoperator.setAdapter(adapter123);
		elespinoperator.setSelection(0);

		tablerowcity.setVisibility(View.GONE);
		tablerowcycle.setVisibility(View.GONE);
		tablerowbillertransid.setVisibility(View.GONE);
		eleedtcustomernum.setHint("Account Number");
		// Numeric input keeps the soft keyboard on digits, but pasted text is not checked beyond
		// the length tests in onClick and getBillAmount.
		eleedtcustomernum.setInputType(InputType.TYPE_CLASS_NUMBER);

	}

	/**
	 * Three independent checks against the clicked view; only one can match, and each branch leads
	 * to a separate flow.
	 */
	@Override
	public void onClick(View v) {
		if (v == btn_phonebook) {
			FetchFromContact(eleedtmobile);

		}
		if (v == elebtnreferesh) {
			getBillAmount();
		}
		if (v == btn_proceedRecharge) {
			// These locals shadow the fields of the same names; the fields are not written here.
			String mob, amnt, custmob, custname1;
			mob = eleedtcustomernum.getText().toString().trim();
			amnt = eleedtamount.getText().toString().trim();
			custmob = eleedtmobile.getText().toString().trim();
			custname1 = eleedtusername.getText().toString().trim();
			int optselection = elespinoperator.getSelectedItemPosition();

			if (optselection == 0) {
				Toast.makeText(getActivity(), "Invalid Operator.", Toast.LENGTH_LONG).show();
				return;
			}

			// The account number must be at least 3 characters; for example "12" is rejected and
			// "123" passes.
			if (!(mob.length() > 2)) {
				Toast.makeText(getActivity(), "Invalid Number.", Toast.LENGTH_LONG).show();
				return;
			}

			// Only emptiness is checked, so any non-blank text is passed on as the amount.
			if (!(amnt.length() > 0)) {
				Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG).show();
				return;
			}
			// Blank mobile or name becomes "NA", so the dash-separated part of the command always
			// has its full set of fields.
			if(custmob.length()<=0){
				custmob="NA";
			}
			if(custname1.length()<=0){
				custname1="NA";
			}

			String opName = menuItemsoperatorHome[optselection];
			String showconfirmstr;

			if(opName.equalsIgnoreCase("MahanagarGas"))
			{
				String trnsidbill = rechedtbillertransid.getText().toString().trim();
				if(trnsidbill.length()<=0)
				{
					Toast.makeText(getActivity(),"Invalid Bill Group.", Toast.LENGTH_LONG).show();
					return;
				}
				 // Spaces in the name become underscores so the space-separated command keeps its
				 // field count. For example, provider "X", number "12345", group "G1", name "A B",
				 // blank mobile and amount "100" give "BP X 12345-G1-NA-A_B-NA 100 " followed by
				 // the PIN.
				 showconfirmstr = "BP " + opName + " " + mob + "-"+ trnsidbill +"-NA-" + custname1.replace(" ", "_") + "-" + custmob + " " + amnt + " " + AppUtils.RECHARGE_REQUEST_PIN;
			}
			else
			{
				 // Same layout as above, but with "NA" in the second field, giving e.g. "BP X
				 // 12345-NA-NA-A_B-NA 100 " plus the PIN.
				 showconfirmstr = "BP " + opName + " " + mob + "-NA-NA-" + custname1.replace(" ", "_") + "-" + custmob + " " + amnt + " " + AppUtils.RECHARGE_REQUEST_PIN;
			}


			// The command is already held in the dialog's closure, so clearing the form right
			// after showing the dialog does not change what Confirm sends.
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
	 * Shows the command for confirmation with the PIN masked, and on Confirm passes the unmasked
	 * command to doRequest.
	 */
	private void createConfirmDialog(final String message)
	{
		final Dialog confirmDialog = new Dialog(getActivity());

		confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		confirmDialog.setContentView(R.layout.customdialog);
		confirmDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		TextView textTiltle= (TextView) confirmDialog.findViewById(R.id.textViewtitle1);
		textTiltle.setText("Confirm Details");

		// The PIN is shown masked in the confirmation text
		String maskedPw="";
		// One asterisk per PIN character; for example a 4-character PIN becomes "****".
		for(int j=0;j<AppUtils.RECHARGE_REQUEST_PIN.length();j++)maskedPw+="*";

        // Only the PIN that follows a space is masked, which matches how onClick appends it as the
        // last token; the original message is kept for sending.
        String msg=message.replace(" "+AppUtils.RECHARGE_REQUEST_PIN, " "+maskedPw);

		TextView textmsg =  (TextView) confirmDialog.findViewById(R.id.textViewmsg1);
		textmsg.setText(msg);

		confirmDialog.setCancelable(false);

		Button buttonOK = (Button) confirmDialog.findViewById(R.id.BTN_OK1);
		buttonOK.setText("CONFIRM");
		buttonOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				try {

					// The unmasked command is sent, together with the login mobile from AppUtils.
					doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO,message);

				} catch (Exception e) {
					e.printStackTrace();

					Toast.makeText(getActivity(), "Error in sending request.",Toast.LENGTH_LONG).show();
				}


				// The dialog closes whether or not starting the request threw; network failures
				// are handled inside doRequest's thread and reported through its Handler.
				confirmDialog.dismiss();


			}
		});

		Button buttonCancel = (Button) confirmDialog.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				confirmDialog.dismiss();

			}
		});


		confirmDialog.show();

	}

	/**
	 * Sends the command on a background thread by filling the placeholders in the AppUtils
	 * parameter template, then shows the server reply in an info dialog.
	 */
	private void doRequest(final String mobileNumber,final String message) throws Exception {

		final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		Thread T = new Thread() {
			public void run() {

				try {
					String URL = new String("https://rechargeportal.example/ReCharge/APIs.aspx?");
					String parameter = new String(AppUtils.RECHARGE_REQUEST_URL_PARAMETERS);

					// The command is URL-encoded before it goes into the query, while the mobile
					// number is inserted as it is.
					parameter = parameter.replaceAll("<message>",	URLEncoder.encode(message));
					parameter = parameter.replaceAll("<mobile_number>",mobileNumber);

					res = CustomHttpClient.executeHttpGet(URL + parameter);

					System.out.println(res);

				} catch (Exception e) {
					e.printStackTrace();
					// Failures turn into fixed error text, so the Handler always has a reply to
					// show and always dismisses the progress dialog.
					res = "Error to get response.";

				}

				// Code 2 is the only case the Handler acts on; the "done" bundle entry is not
				// read.
				Message msg = Message.obtain();
				msg.what = 2;
				String text = "done";
				Bundle bun = new Bundle();
				bun.putString("text", text);
				msg.setData(bun);
				messageHandler.sendMessage(msg);

			}

			// This field initializer runs when the Thread object is built, which happens on the
			// calling UI thread, so handleMessage runs on the main looper and can touch dialogs
			// and views.
			private Handler messageHandler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					switch (msg.what) {
					case 2:
						progressDialog.dismiss();
						String separator = "\n------------------------\n";
						// Turns each "</br>" in the reply into a dashed separator line, so a
						// multi-part reply reads as separate blocks in the dialog.
						res = res.replace("</br>", separator);
						getInfoDialog(res);
						break;
					}

				}

			};
			// Written by the worker thread and read by the Handler after the message is posted; it
			// starts as "".
			private String res = "";
		};
		T.start();

	}

	/**
	 * Validates the provider and account number, builds a BillFetch URL, fetches it off the UI
	 * thread and, on success, fills the name and amount fields from the reply.
	 */
	private void getBillAmount() {

		String mob = eleedtcustomernum.getText().toString().trim();
		int optselection = elespinoperator.getSelectedItemPosition();
		if (optselection == 0) {
			Toast.makeText(getActivity(),"Invalid Operator.", Toast.LENGTH_LONG).show();
			return;
		}

		if (!(mob.length() > 2)) {
			Toast.makeText(getActivity(), "Invalid Number.", Toast.LENGTH_LONG).show();
			return;
		}

		String opName = menuItemsoperatorHome[optselection];
		// The code is taken at the same position as the name, so both arrays must stay aligned
		// with the spinner.
		String opCode = menuItemsoperatorHomecode[optselection];


		if(opName.equalsIgnoreCase("MahanagarGas"))
		{
			String trnsidbill = rechedtbillertransid.getText().toString().trim();
			// The bill group is required only for this provider, and it is sent as optional1.
			if(trnsidbill.length()<=0)
			{
				Toast.makeText(getActivity(),"Invalid Bill Group.", Toast.LENGTH_LONG).show();
				return;
			}

				// Placeholders are filled in this order: the provider code as it is, the
				// URL-encoded account, the URL-encoded bill group, and empty optional2 and
				// optional3.
				String parameter = new String("https://rechargeportal.example/Recharge/BBPSInstantPay.asmx/BillFetch?Spkey=<opcd>&Account=<accno>&optional1=<op1>&optional2=<op2>&optional3=<op3>");
				parameter = parameter.replaceAll("<opcd>", opCode);
				parameter = parameter.replaceAll("<accno>", URLEncoder.encode(mob));
				parameter = parameter.replaceAll("<op1>", URLEncoder.encode(trnsidbill));
				parameter = parameter.replaceAll("<op2>", "");
				parameter = parameter.replaceAll("<op3>", "");
				final String para = parameter;
				final ProgressDialog progressDialog = new ProgressDialog(getActivity(),R.style.MyTheme);
				progressDialog.setMessage("Please Wait...");
				progressDialog.show();
				Thread T = new Thread() {
					public void run() {

						try {

							// If the call throws, res stays "", and the Handler then shows "Error
							// to get response."
							res = CustomHttpClient.executeHttpGet(para);



						} catch (Exception e) {
							e.printStackTrace();
						}

						Message msg = Message.obtain();
						msg.what = 2;
						String text = "done";
						Bundle bun = new Bundle();
						bun.putString("text", text);
						msg.setData(bun);
						messageHandler.sendMessage(msg);

					}

					private Handler messageHandler = new Handler() {
						public void handleMessage(Message msg) {
							super.handleMessage(msg);

							switch (msg.what) {
							case 2:
								progressDialog.dismiss();
								String result1="", msg1="",dueamount="",duedate="",customername="",billnumber="",billdate="",billperiod="";

								// A null or empty reply goes straight to the error dialog without
								// parsing.
								if (res != null && !res.equals("")) {

									try{
										// Wrapping the reply in brackets lets a single JSON object
										// parse as a one-element array. A reply that is already an
										// array becomes nested, so getJSONObject throws and
										// control lands in the catch below.
										res = "[" + res + "]";

										JSONArray ja = new JSONArray(res);

										// Each pass overwrites the same locals, so only the last
										// object's values survive; a wrapped single object gives
										// one pass.
										for (int i = 0; i < ja.length(); i++) {

											JSONObject jo = ja.getJSONObject(i);

											// Status and ipay_errordesc are required, because a
											// missing key throws into the outer catch; the bill
											// fields below fall back to "" when missing.
											result1=jo.getString("Status").trim();
											msg1= jo.getString("ipay_errordesc").trim();
											dueamount = "";
											try {
												dueamount = jo.getString("dueamount").trim();
											} catch (Exception e) {
											}
											duedate = "";
											try {
												duedate = jo.getString("duedate").trim();

											} catch (Exception e) {
											}
											customername = "";
											try {
												customername = jo.getString("customername").trim();

											} catch (Exception e) {
											}
											billnumber = "";
											try {
												billnumber = jo.getString("billnumber").trim();

											} catch (Exception e) {
											}
											billdate = "";
											try {
												billdate = jo.getString("billdate").trim();

											} catch (Exception e) {
											}
											billperiod = "";
											try {
												billperiod = jo.getString("billperiod").trim();

											} catch (Exception e) {
											}
										}
									}
									catch (Exception e){
										// On any parse failure, the name and amount fields are
										// cleared and the exception text is shown, and the method
										// stops before the status check.
										eleedtusername.setText("");
										eleedtamount.setText("");
										getInfoDialog(e.getMessage());
										return;
									}
										// A Status of "2" counts as a successful fetch: the
										// summary is shown and the name and amount are pre-filled.
										// Any other status clears both fields and shows
										// ipay_errordesc.
										if(result1.equalsIgnoreCase("2"))
										{
											String finalres="Customer Name:"+customername+"\nBill No:"+billnumber+"\nBill Date:"+billdate+"\nDue Date:"+duedate+"\nBill Period:"+billperiod+"\nDue Amount:"+dueamount;
											eleedtusername.setText(""+customername);
											eleedtamount.setText(""+dueamount);
											getInfoDialog(finalres);
										}
										else
										{
											eleedtusername.setText("");
											eleedtamount.setText("");
											getInfoDialog(msg1);
										}
								} else {
									getInfoDialog("Error to get response.");
								}

								break;
							}

						}

					};
					private String res = "";
				};
				T.start();

		}
		else

			{
				// Same fetch as the branch above, except optional1 is left empty because no bill
				// group is collected.
				String parameter = new String("https://rechargeportal.example/Recharge/BBPSInstantPay.asmx/BillFetch?Spkey=<opcd>&Account=<accno>&optional1=<op1>&optional2=<op2>&optional3=<op3>");
				parameter = parameter.replaceAll("<opcd>", opCode);
				parameter = parameter.replaceAll("<accno>", URLEncoder.encode(mob));
				parameter = parameter.replaceAll("<op1>", "");
				parameter = parameter.replaceAll("<op2>", "");
				parameter = parameter.replaceAll("<op3>", "");

				final String para = parameter;

				// Prints the full request URL, including the account number, to standard output.
				System.out.println("para=="+para);

				final ProgressDialog progressDialog = new ProgressDialog(getActivity(),R.style.MyTheme);
				progressDialog.setMessage("Please Wait...");
			progressDialog.show();
				Thread T = new Thread() {
					public void run() {

						try {

							res = CustomHttpClient.executeHttpGet(para);

							System.out.println("res=="+res);

						} catch (Exception e) {
							e.printStackTrace();
						}

						Message msg = Message.obtain();
						msg.what = 2;
						String text = "done";
						Bundle bun = new Bundle();
						bun.putString("text", text);
						msg.setData(bun);
						messageHandler.sendMessage(msg);

					}

					private Handler messageHandler = new Handler() {
						public void handleMessage(Message msg) {
							super.handleMessage(msg);

							switch (msg.what) {
							case 2:
								progressDialog.dismiss();
								String result1="", msg1="",dueamount="",duedate="",customername="",billnumber="",billdate="",billperiod="";

								// Parsing and status handling here match the bill-group branch
								// above.
								if (res != null && !res.equals("")) {
									try{
										res = "[" + res + "]";

										JSONArray ja = new JSONArray(res);

										for (int i = 0; i < ja.length(); i++) {

											JSONObject jo = ja.getJSONObject(i);

											result1=jo.getString("Status").trim();
											msg1= jo.getString("ipay_errordesc").trim();
											dueamount = "";
											try {
												dueamount = jo.getString("dueamount").trim();
											} catch (Exception e) {
											}
											duedate = "";
											try {
												duedate = jo.getString("duedate").trim();

											} catch (Exception e) {
											}
											customername = "";
											try {
												customername = jo.getString("customername").trim();

											} catch (Exception e) {
											}
											billnumber = "";
											try {
												billnumber = jo.getString("billnumber").trim();

											} catch (Exception e) {
											}
											billdate = "";
											try {
												billdate = jo.getString("billdate").trim();

											} catch (Exception e) {
											}
											billperiod = "";
											try {
												billperiod = jo.getString("billperiod").trim();

											} catch (Exception e) {
											}
										}
									}
									catch (Exception e)
									{
										eleedtusername.setText("");
										eleedtamount.setText("");
										getInfoDialog(e.getMessage());
										return;
									}
									if(result1.equalsIgnoreCase("2"))
									{
										String finalres="Customer Name:"+customername+"\nBill No:"+billnumber+"\nBill Date:"+billdate+"\nDue Date:"+duedate+"\nBill Period:"+billperiod+"\nDue Amount:"+dueamount;
										eleedtusername.setText(""+customername);
										eleedtamount.setText(""+dueamount);
										getInfoDialog(finalres);
									}
									else
									{
										eleedtusername.setText("");
										eleedtamount.setText("");
										getInfoDialog(msg1);
									}
								} else {
									getInfoDialog("Error to get response.");
								}

								break;
							}

						}

					};
					private String res = "";
				};
				T.start();
			}



	}

	/**
	 * Shows a message with a scrollable body; it does nothing once the fragment is detached, which
	 * can happen before a late network reply arrives.
	 */
	private void getInfoDialog(String message) {
		if (getActivity() == null) {
			return;
		}
		final Dialog infoDialog = new Dialog(getActivity());
		Window window=infoDialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		infoDialog.setContentView(R.layout.customdialog);

		TextView textTiltle= (TextView) infoDialog.findViewById(R.id.textViewtitle1);
		textTiltle.setText("Info");

		TextView textmsg =  (TextView) infoDialog.findViewById(R.id.textViewmsg1);
		textmsg.setText(message);
		textmsg.setMovementMethod(new ScrollingMovementMethod());

		// Not cancelable, so the user must choose OK or Cancel to leave the dialog.
		infoDialog.setCancelable(false);


		Button buttonOK = (Button) infoDialog.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {



					infoDialog.dismiss();

					// OK closes the dialog and navigates to UtilityFragment; Cancel only dismisses
					// it and stays on this form.
					replaceFragment(new UtilityFragment(), R.id.container, UtilityFragment.class.getName());
				}

		});

	  		Button buttonCancel = (Button) infoDialog.findViewById(R.id.BTN_CANCEL1);
			buttonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					infoDialog.dismiss();
				}
			});


		infoDialog.show();
	}

	/**
	 * List adapter that builds one row per CallLogBean, showing the number, call type and date;
	 * tapping a row writes the number into et_mobile and closes CallLogDialog.
	 */
	public class CustomCallLogAdapter extends BaseAdapter {
		private List<CallLogBean> calllist2;
		LayoutInflater inflater;
		TextView tv_name;
		TextView tv_number;
		TextView tv_type;
		TextView tv_date;
		LinearLayout linearLayout;
		Context context;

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
			// Returns the position rather than the bean, so callers must index calllist2
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call and convertView is ignored, so rows are never
			// recycled.
			View view = LayoutInflater.from(context).inflate(R.layout.calllogrow, parent, false);

			tv_number = (TextView) view.findViewById(R.id.textphone);
			tv_type = (TextView) view.findViewById(R.id.texttype);
			tv_date = (TextView) view.findViewById(R.id.textdate);

			linearLayout = (LinearLayout) view.findViewById(R.id.LinearLayout01);

			String number = calllist2.get(position).getPhoneNo();
			Log.e("Adapter number", number);

			tv_number.setText(calllist2.get(position).getPhoneNo());
			tv_type.setText(calllist2.get(position).getCalltype());
			tv_date.setText(calllist2.get(position).getDate());

			linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String mob = calllist2.get(position).getPhoneNo();
					// Keeps the last 10 characters of longer numbers; for example "+441234567890"
					// becomes "1234567890".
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
	 * Opens a full-screen picker of every phone entry on the device, with live filtering from the
	 * search box. A pick is reduced to its digits, trimmed to the last 10 and written into edt.
	 */
	public String FetchFromContact(final EditText edt)
	{
		final Dialog viewDialog = new Dialog(getActivity());
		viewDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		final LayoutInflater layoutInflater=(LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView=layoutInflater.inflate(R.layout.contactsearch, null);
		viewDialog.setContentView(dialogView);
		viewDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
		viewDialog.show();
		ListView listView = (ListView)dialogView.findViewById(R.id.ListView01);
		// Clearing first keeps repeated openings from piling up duplicate entries.
		listc.clear();
		nameListc.clear();
		// Each phone row becomes one entry, so a contact with several numbers appears once per
		// number.
		Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
		while (cursor.moveToNext()) {
			String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			ContactBean contact = new ContactBean();
			contact.setName(displayName);
			contact.setPhoneNo(phoneNumber);
			listc.add(contact);
			nameListc.add(displayName+"\n"+phoneNumber);
		}
		cursor.close();

		adapterc = new ArrayAdapter<String>(getActivity(),R.layout.contactrow,nameListc);
		listView.setAdapter(adapterc);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
									int position, long id) {

				// The tapped row view is read as a TextView, and its text always contains "\n"
				// because every entry is built as name, newline, number. The substring starts at
				// that newline, which trim then removes.
				cnumberc = ((TextView) itemView).getText().toString();
				cnumberc=cnumberc.substring(cnumberc.indexOf("\n"));
				fetchednumberc = cnumberc;
				fetchednumberc = fetchednumberc.trim();
				// For example "+44 1234-567890" becomes "441234567890" and, after the length
				// check, "1234567890".
				fetchednumberc = SplRemoverInt(fetchednumberc);
				viewDialog.dismiss();

				if (fetchednumberc.length() > 10) {

					fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
				}

				edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
				fetchednumberc = "";
			}

		});
		EditText inputSearch=(EditText)dialogView.findViewById(R.id.EditText01);
		inputSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Each keystroke refilters the adapter's rows against the typed text.
				adapterc.getFilter().filter(s);
			}
		});

		// listc is sorted by name, with null names compared as "null"; the pick handler reads the
		// tapped row's text and never uses listc.
		if(listc != null && listc.size() != 0)
		{
			Collections.sort(listc, new Comparator<ContactBean>() {
				@Override
				public int compare(ContactBean con1, ContactBean con2) {
					return String.valueOf(con1.getName()).compareTo(String.valueOf(con2.getName()));
				}
			});
		}
		// The adapter holds nameListc as its data, so sorting it here after attachment changes the
		// order the rows show in once laid out.
		Collections.sort(nameListc);


		// This runs as soon as the dialog opens, before any pick, so it returns whatever text the
		// previous pick left (empty on first use).
		return cnumberc;
	}

	/**
	 * Strips every non-digit character; for example "+1 (234)" gives "1234".
	 */
	public String SplRemoverInt(String inpstr) {
		return inpstr.replaceAll("[^\\d]", "");
	}

	/**
	 * Fetches the URL in params[0] with Download.getText off the UI thread, then shows the reply
	 * in an alert whose OK button navigates to UtilityFragment; it relies on the progressDialog
	 * field built in onCreateView.
	 */
	class Downloader extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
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
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
			alertDialog.setTitle("Info");
			alertDialog.setMessage(s)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Log.e(TAG, "------>Utility_Url" + Utility_Url);
							dialog.dismiss();
							replaceFragment(new UtilityFragment(), R.id.container, UtilityFragment.class.getName());
						}
					});
			alertDialog.create().show();
		}
	}

	/**
	 * Swaps the given fragment into the container with slide animations and adds the change to the
	 * back stack, named by the fragment's toString. The TAG argument is only logged, and the
	 * activity must be attached for getActivity to work.
	 */
	void replaceFragment(Fragment mFragment, int id, String TAG) {

		FragmentTransaction mTransaction = getActivity().getSupportFragmentManager().beginTransaction();

		mTransaction.setCustomAnimations(R.anim.enter_from_left,R.anim.exit_to_right);

		mTransaction.replace(id, mFragment);

		DebugLog.e("TAG::" + TAG);

		mTransaction.addToBackStack(mFragment.toString());

		mTransaction.commit();
	}
}
