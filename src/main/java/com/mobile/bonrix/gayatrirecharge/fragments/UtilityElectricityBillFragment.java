/*
 * Runs an electricity bill-payment screen: the user picks a provider from a spinner, and a city
 * for TorrentPower, enters an account number, and can look up bill details before submitting a
 * payment request. There are two lookups. The bill-fetch button calls an ELECTRICITY_INFO endpoint
 * and shows customer details in a dialog. The refresh control calls a BillFetch endpoint and
 * copies the customer name and due amount into the form. Each network call runs on a plain Thread
 * that posts one what=2 message to a Handler, which updates the UI. Submitting builds a
 * space-separated BP command, shows it with the PIN masked in a confirm dialog, and sends it
 * through doRequest only on CONFIRM.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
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
 * The fragment is its own click listener, so onClick tells the four controls apart by comparing
 * the clicked view with each field.
 */
public class UtilityElectricityBillFragment extends Fragment implements OnClickListener {
	private TextView Billfetchmeg, elebtnreferesh;
	private Spinner elespinoperator, rechspincity;
	private EditText eleedtusername, eleedtcustomernum, eleedtmobile, eleedtamount;
	private LinearLayout coordinatorLayout;
	Button btn_phonebook, btn_proceedRecharge, btn_billfetch;
	private String amnt, opp, mob, usermob, username;
	private TranscationModel transcationModel;
	/**
	 * Local variables of the same name in onClick and getBillAmount shadow this field, so the
	 * spinner position is read fresh at each use.
	 */
	private int optselection;
	private ArrayList<TranscationModel> transctionListArrayList;
	private RecyclerView recyclerView;
	// Progress dialog
	ProgressDialog progressDialog;
	Rechargexp rechargexp;
	private ArrayAdapter<String> adapterc;
	private TableRow tablerowcity, tablerowcycle, tablerowbillertransid;
	EditText et_cus_service_no, et_mobile, et_cus_name, et_amount, et_emailId;
	Spinner spinnerRechargeOperator;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	String status;
	String showconfirmstr;
	String Utility_Url;
	View view;
	LinearLayout linear_mobile;
	FloatingActionButton fab_refresh, iv_up;
	TransactionAdapter transactionAdapter;
	String transaction_list_url;
	private String TAG = "UtilitybillsFragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * Contact picker data filled by FetchFromContact: listc holds the beans and nameListc holds
	 * the "name\nnumber" strings the list shows. Both are cleared each time the picker opens.
	 */
	private List<ContactBean> listc = new ArrayList<>();
	private List<String> nameListc = new ArrayList<>();
	/**
	 * cnumberc keeps the tapped row's text from its newline onward; fetchednumberc is the
	 * digits-only form, reset to empty once it has been written into the target field.
	 */
	private String cnumberc = "", fetchednumberc = "";
	 /**
	  * Stores text in the new fragment's arguments under the key "msg".
	  */
	 public static UtilityElectricityBillFragment newInstance(String text) {
		UtilityElectricityBillFragment f = new UtilityElectricityBillFragment();
		Bundle b = new Bundle();
		b.putString("msg", text);
		f.setArguments(b);
		return f;
	}
	/**
	 * Call-log picker state: CustomCallLogAdapter reads rows of type CallLogBean and dismisses
	 * CallLogDialog when a row is tapped.
	 */
	CallLogBean callLogBean;
	Dialog CallLogDialog;
	CustomCallLogAdapter customCallLogAdapter;
	List<CallLogBean> listcalllog;
	// Creating View

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_electricity, container, false);
		ButterKnife.bind(this, view);
		// Built from the request mobile number and PIN as they are when the view is created,
		// asking for a page of 5 recent transactions.
		transaction_list_url = "https://billpay.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo="+AppUtils.RECHARGE_REQUEST_MOBILENO+"&PinNo="+AppUtils.RECHARGE_REQUEST_PIN+"&PageSize=5";
		Log.e(TAG, AppUtils.RECHARGE_REQUEST_MOBILENO);
		// The cast throws ClassCastException unless the application object is a Rechargexp.
		rechargexp = (Rechargexp) getActivity().getApplication();
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("Please wait.....");
		progressDialog.setCancelable(false);
		// initComponents must run before methodELE because it fills menuItemsoperatorHome; in the
		// reverse order the operator spinner would get the empty initial array.
		initComponents();
		methodELE();


		return view;
	}

	private void initComponents() {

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
		btn_phonebook = (Button) view.findViewById(R.id.elebtnphbook);
		btn_proceedRecharge = (Button) view.findViewById(R.id.elebtnproceed);
		btn_billfetch = (Button) view.findViewById(R.id.btn_billfetch);

		// City spinner built from the parallel arrays cityarray and cityarrayImages, where index 0
		// is the "Select City..." placeholder with image 0.
		CustomAdapter adaptercity = new CustomAdapter(getActivity(), R.layout.spinner, cityarray, cityarrayImages);
		rechspincity.setAdapter(adaptercity);

		btn_phonebook.setOnClickListener(this);
		btn_billfetch.setOnClickListener(this);
		btn_proceedRecharge.setOnClickListener(this);
		elebtnreferesh.setOnClickListener(this);
		// Copies the static provider tables into the instance arrays that onClick,
		// getBillFetChAmount and getBillAmount index by spinner position, so all three must keep
		// the same length and order.
		menuItemsoperatorHome = eleProviders;
		menuItemsoperatorHomecode = eleProviderscode;
		mThumbIdsfinaloperator = eleProvidersImages;
		// The label array is replaced by the output of AppUtils.arrayToString split on commas;
		// position i must still name the provider whose code is eleProviderscode[i].
		menuItemsoperatorHome = AppUtils.arrayToString(menuItemsoperatorHome).split(",");

		// For TorrentPower (case-insensitive) the customer field hint becomes "Service Number" and
		// the city row is shown. Every other provider gets "Account Number" and the city row is
		// hidden. The cycle and biller-transaction rows are hidden in both cases.
		elespinoperator.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String opp = menuItemsoperatorHome[position];
				if(opp.equalsIgnoreCase("TorrentPower")){
					eleedtcustomernum.setHint("Service Number");
				} else {
					eleedtcustomernum.setHint("Account Number");
				}

				if(opp.equalsIgnoreCase("TorrentPower")){

					tablerowcity.setVisibility(View.VISIBLE);
					tablerowcycle.setVisibility(View.GONE);
					tablerowbillertransid.setVisibility(View.GONE);
				} else {

					tablerowcity.setVisibility(View.GONE);
					tablerowcycle.setVisibility(View.GONE);
					tablerowbillertransid.setVisibility(View.GONE);
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The checks are independent ifs, but a clicked view can equal at most one of these
		// fields, so at most one action runs per click.
		if (v == btn_billfetch) {
			getBillFetChAmount();
		}
		if (v == btn_phonebook) {
			FetchFromContact(eleedtmobile);

		}
		if (v == elebtnreferesh) {
			getBillAmount();
		}
		if (v == btn_proceedRecharge) {
			String mob = eleedtcustomernum.getText().toString().trim();
			String amnt = eleedtamount.getText().toString().trim();
			String custmob = eleedtmobile.getText().toString().trim();
			String custname = eleedtusername.getText().toString().trim();

			int optselection = elespinoperator.getSelectedItemPosition();
			// Position 0 is the "Select..." placeholder, so a payment needs a real provider.
			if (optselection == 0) {
				Toast.makeText(getActivity(), "Invalid Operator.", Toast.LENGTH_LONG).show();
				return;
			}
			// Requires at least 3 characters, so "12" is rejected and "123" passes.
			if (mob.length() <=2) {
				Toast.makeText(getActivity(), "Invalid Number.", Toast.LENGTH_LONG).show();
				return;
			}
			if (amnt.length() <=0) {
				Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG).show();
				return;
			}
			// Empty optional fields become "NA" so each dash-separated slot in the command still
			// holds a value.
			if (custmob.length() <=0) {
				custmob = "NA";
			}
			if (custname.length() <=0) {
				custname = "NA";
			}
			// Builds, for example with DGVCL-GUJARAT, number 1234567890, name "Ram Das", empty
			// mobile and amount 500: "BP DGVCL-GUJARAT 1234567890-NA-NA-Ram_Das-NA 500 <PIN>".
			// Spaces in the name become underscores because spaces separate the command's tokens.
			String opppp = menuItemsoperatorHome[optselection];
			String showconfirmstr = "";
			if (opppp.equalsIgnoreCase("TorrentPower")) {
				int citysec = rechspincity.getSelectedItemPosition();
				String citynm = cityarray[citysec];
				// For TorrentPower the city goes into the second slot, for example
				// "1234567890-Surat-NA-..."; the placeholder city at index 0 is refused.
				if (citynm.equalsIgnoreCase("Select City...")) {
					Toast.makeText(getActivity(), "Invalid City.", Toast.LENGTH_LONG).show();
					return;
				}
				showconfirmstr = "BP " + opppp + " " + mob + "-" + citynm + "-NA-" + custname.replace(" ", "_") + "-" + custmob + " " + amnt + " " + AppUtils.RECHARGE_REQUEST_PIN;
			} else {
				showconfirmstr = "BP " + opppp + " " + mob + "-NA-NA-" + custname.replace(" ", "_") + "-" + custmob + " " + amnt + " " + AppUtils.RECHARGE_REQUEST_PIN;
			}
			// The form is cleared right after the dialog opens, so the command exists only in the
			// dialog's message; cancelling the dialog leaves an empty form behind.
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
	 * Looks up customer details by account number and shows them in a full-screen dialog without
	 * changing the form. For TorrentPower the operator token comes from the chosen city; for other
	 * providers it is the spinner label. The HTTP call runs on a background thread, and the reply
	 * is parsed in the handler.
	 */
	private void getBillFetChAmount() {
		String accno = eleedtcustomernum.getText().toString().trim();
		int optselection = elespinoperator.getSelectedItemPosition();
		String selectedinfoele = menuItemsoperatorHome[optselection];

		// The account must be exactly 10 characters after trimming; 9 or 11 characters are
		// rejected.
		if (accno.length() != 10) {
			Toast.makeText(getActivity(), "Invalid Customer accno Number.", Toast.LENGTH_LONG).show();
			return;
		}
		accno = URLEncoder.encode(accno);

		String urloperator = "";
		// Maps each Torrent city to its own operator token; non-Torrent providers send their
		// URL-encoded spinner label as the operator.
		if (selectedinfoele.equalsIgnoreCase("TorrentPower")) {
			int ctyselection = rechspincity.getSelectedItemPosition();
			String selectedCirclenm = cityarray[ctyselection];
			if (selectedCirclenm.equalsIgnoreCase("Agra")) {
				urloperator = "http://plans.billpay.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>".replaceAll("<mobi>", accno).
						replaceAll("<optr>", URLEncoder.encode("TORRENTAGRA"));
			} else if (selectedCirclenm.equalsIgnoreCase("Ahmedabad")) {
				urloperator = "http://plans.billpay.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>".replaceAll("<mobi>", accno).
						replaceAll("<optr>", URLEncoder.encode("TORRENTAHME"));
			} else if (selectedCirclenm.equalsIgnoreCase("Bhiwandi")) {
				urloperator = "http://plans.billpay.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>".replaceAll("<mobi>", accno).
						replaceAll("<optr>", URLEncoder.encode("TORRENTBHIVA"));
			} else if (selectedCirclenm.equalsIgnoreCase("Surat")) {
				urloperator = "http://plans.billpay.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>".replaceAll("<mobi>", accno).
						replaceAll("<optr>", URLEncoder.encode("TORRENTSURAT"));
			}
		} else {
			urloperator = "http://plans.billpay.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>".replaceAll("<mobi>", accno).
					replaceAll("<optr>", URLEncoder.encode(selectedinfoele));
		}

		final String parameter22 = urloperator;
		final ProgressDialog progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle("Sending Request!!!");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		// The Handler field is initialised when this Thread object is constructed on the calling
		// UI thread, so handleMessage runs on that thread's looper and may touch views.
		Thread checkUpdate = new Thread() {
			String resp = "";
			// One message is obtained up front with what set to 2 inside run. Success and failure
			// paths both send it, and on failure resp is "", which leads to the "not available"
			// toast.
			Message grpresp = Message.obtain();

			@Override
			public void run() {
				try {
					grpresp.what = 2;
					resp = CustomHttpClient.executeHttpGet(parameter22);

					System.out.println("oper==" + resp);
					Bundle b = new Bundle();
					b.putString("text", "");
					grpresp.setData(b);

				} catch (Exception e) {
					Bundle b = new Bundle();
					b.putString("text", "");
					grpresp.setData(b);
					e.printStackTrace();
					resp = "";
				}
				grpmessageHandler2.sendMessage(grpresp);
			}

			// Create a message handling object as an anonymous class.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					// Process incoming messages here
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
						case 0:
							break;
						case 1:
							break;
						case 2:
							progressDialog.dismiss();
							// The fragment may be detached by the time the reply arrives; the
							// progress dialog is already dismissed and the UI work is skipped.
							if (getActivity() == null) {
								break;
							}
							if (!resp.equalsIgnoreCase("")) {
								try {
									// Wrapping lets a single JSON object parse as a one-element
									// array, for example {"tel":"x"} becomes [{"tel":"x"}] and the
									// loop runs once.
									resp = "[" + resp + "]";
									JSONArray ja = new JSONArray(resp);
									for (int i = 0; i < ja.length(); i++) {
										JSONObject jo = ja.getJSONObject(i);
										String tel = jo.getString("tel").trim();
										String operator = jo.getString("operator").trim();
										String records = jo.getString("records").trim();
										String status = jo.getString("status").trim();
										// Status "1" means the records field holds a JSON array
										// string. Each record opens its own dialog, so two records
										// stack two dialogs.
										if (status.equalsIgnoreCase("1")) {
											JSONArray jarr = new JSONArray(records);
											for (int ii = 0; ii < jarr.length(); ii++) {
												JSONObject jorr = jarr.getJSONObject(ii);
												final String Balance = jorr.getString("Billamount").trim();
												final String customerName = jorr.getString("CustomerName").trim();
												final String NextRechargeDate = jorr.getString("Duedate").trim();
												final String planname = jorr.getString("Billdate").trim();

												final Dialog dialog = new Dialog(getActivity());
												dialog.getWindow();
												dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
												dialog.setContentView(R.layout.dthcustinfodialog);
												dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
												dialog.setCancelable(true);
												TextView textcustinfottl = (TextView) dialog.findViewById(R.id.textcustinfottl);
												TextView textdthoperator = (TextView) dialog.findViewById(R.id.textdthoperator);
												TextView textdthcustname = (TextView) dialog.findViewById(R.id.textdthcustname);
												TextView textdthstatus = (TextView) dialog.findViewById(R.id.textdthstatus);
												TextView textdthmonthrech = (TextView) dialog.findViewById(R.id.textdthmonthrech);
												TextView textdthbalance = (TextView) dialog.findViewById(R.id.textdthbalance);
												TextView textdthplan = (TextView) dialog.findViewById(R.id.textdthplan);
												TextView textdthnextrech = (TextView) dialog.findViewById(R.id.textdthnextrech);
												Button textdthcustclose = (Button) dialog.findViewById(R.id.textdthcustclose);

												textcustinfottl.setText("Electricity Customer Info");
												textdthoperator.setText(tel + " - " + operator);
												textdthcustname.setText("Name : " + customerName);
												textdthstatus.setText("");
												// Strips non-breaking spaces from the amount before
												// display.
												textdthmonthrech.setText("Bill Amount : " + Balance.replace("\u00a0", ""));
												textdthbalance.setText("Bill Date : " + planname);
												textdthplan.setText("Due Date : " + NextRechargeDate);
												textdthnextrech.setText("");

												textdthcustclose.setOnClickListener(new View.OnClickListener() {
													public void onClick(View v) {
														dialog.dismiss();
													}
												});
												dialog.show();
											}
										} else {
											// Any status other than "1" shows a toast; a missing
											// key throws into the catch below and shows the same
											// toast.
											Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();
										}
									}

								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();
							}
							break;
						case 3:
							break;
					}
				}
			};
		};
		checkUpdate.start();

	}
	/**
	 * Fetches the bill through the BillFetch endpoint using the provider code and the account
	 * number. On success it fills the name and amount fields so a payment can follow; otherwise it
	 * clears them. The two branches differ only in sending the city name as optional1 for
	 * TorrentPower, so a change to the reply handling must be made in both.
	 */
	private void getBillAmount() {
		 String mob = eleedtcustomernum.getText().toString().trim();
		int optselection = elespinoperator.getSelectedItemPosition();
		if (optselection == 0) {
			Toast.makeText(getActivity(), "Invalid Operator.", Toast.LENGTH_LONG).show();
			return;
		}

		if (mob.length() <=2) {
			Toast.makeText(getActivity(), "Invalid Number.", Toast.LENGTH_LONG).show();
			return;
		}
		// The same spinner position selects the label and the code, for example index 1 gives
		// "DGVCL-GUJARAT" and "DGE".
		String opppp = menuItemsoperatorHome[optselection];
		String oppppcode = menuItemsoperatorHomecode[optselection];


		if (opppp.equalsIgnoreCase("TorrentPower")) {
			int citysec = rechspincity.getSelectedItemPosition();
			String citynm = cityarray[citysec];
			if (citynm.equalsIgnoreCase("Select City...")) {
				Toast.makeText(getActivity(), "Invalid City.", Toast.LENGTH_LONG).show();
				return;
			}

			// replaceAll treats each replacement as regex replacement text, where '$' and '\' are
			// special; the encoded account, the codes and the city names contain neither.
			String parameter = new String("https://billpay.example/Recharge/BBPSInstantPay.asmx/BillFetch?Spkey=<opcd>&Account=<accno>&optional1=<op1>&optional2=<op2>&optional3=<op3>")
					.replaceAll("<opcd>", oppppcode)
					.replaceAll("<accno>", URLEncoder.encode(mob))
					.replaceAll("<op1>", citynm)
					.replaceAll("<op2>", "")
					.replaceAll("<op3>", "");

			final String para = parameter;
			final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
			progressDialog.setMessage("Please Wait...");
			progressDialog.show();
			Thread checkUpdate = new Thread() {
				// res stays "" if the GET throws, which leads to the "Error to get response."
				// dialog.
				String res = "";

				@Override
				public void run() {
					try {
						res = CustomHttpClient.executeHttpGet(para);

					} catch (Exception e) {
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

				// Create a message handling object as an anonymous class.
				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message grpmsg2) {
						// Process incoming messages here
						super.handleMessage(grpmsg2);
						switch (grpmsg2.what) {
							case 0:
								break;
							case 1:
								break;
							case 2:
								progressDialog.dismiss();
								String result1 = "";
								String msg = "", dueamount = "", duedate = "", customername = "", billnumber = "", billdate = "", billperiod = "";
								if (res != null && !res.equals("")) {
									try {
										res = "[" + res + "]";
										JSONArray ja = new JSONArray(res);
										for (int i = 0; i < ja.length(); i++) {
											JSONObject jo = ja.getJSONObject(i);
											// Status and ipay_errordesc are required: if either is
											// missing, the outer catch clears the form and shows
											// the exception message. The six bill fields are
											// optional and default to "" through their own try
											// blocks.
											result1 = jo.getString("Status").trim();
											msg = jo.getString("ipay_errordesc").trim();

											dueamount = "";
											try {
												dueamount = jo.getString("dueamount").trim();
											} catch (Exception ex) {
											}
											duedate = "";
											try {
												duedate = jo.getString("duedate").trim();
											} catch (Exception ex) {
											}
											customername = "";
											try {
												customername = jo.getString("customername").trim();
											} catch (Exception ex) {
											}
											billnumber = "";
											try {
												billnumber = jo.getString("billnumber").trim();
											} catch (Exception ex) {
											}
											billdate = "";
											try {
												billdate = jo.getString("billdate").trim();
											} catch (Exception ex) {
											}
											billperiod = "";
											try {
												billperiod = jo.getString("billperiod").trim();
											} catch (Exception ex) {
											}
										}
										// Status "2" is treated as success: the name and due
										// amount are copied into the form and all bill details are
										// listed. Any other value clears those fields and shows
										// the service's error description.
										if (result1.equalsIgnoreCase("2")) {
											String finalres = "Customer Name:" + customername + "\nBill No:" + billnumber + "\nBill Date:" + billdate + "\nDue Date:" + duedate + "\nBill Period:" + billperiod + "\nDue Amount:"+dueamount;
											eleedtusername.setText(""+customername);
											eleedtamount.setText(""+dueamount);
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
								break;
							case 3:
								break;
						}
					}
				};
			};
			checkUpdate.start();
		} else {

			// Non-Torrent providers send an empty optional1; the parsing below matches the Torrent
			// branch above.
			String parameter = new String("https://billpay.example/Recharge/BBPSInstantPay.asmx/BillFetch?Spkey=<opcd>&Account=<accno>&optional1=<op1>&optional2=<op2>&optional3=<op3>")
					.replaceAll("<opcd>", oppppcode)
					.replaceAll("<accno>", URLEncoder.encode(mob))
					.replaceAll("<op1>", "")
					.replaceAll("<op2>", "")
					.replaceAll("<op3>", "");

			final String para = parameter;
			System.out.println("para==" + para);
			final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
			progressDialog.setMessage("Please Wait...");
			progressDialog.show();
			Thread checkUpdate = new Thread() {
				String res = "";

				@Override
				public void run() {
					try {
						res = CustomHttpClient.executeHttpGet(para);
						System.out.println("res==" + res);

					} catch (Exception e) {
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

				// Create a message handling object as an anonymous class.
				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message grpmsg2) {
						// Process incoming messages here
						super.handleMessage(grpmsg2);
						switch (grpmsg2.what) {
							case 0:
								break;
							case 1:
								break;
							case 2:
								progressDialog.dismiss();
								String result1 = "";
								String msg = "", dueamount = "", duedate = "", customername = "", billnumber = "", billdate = "", billperiod = "";
								// If the reply was empty or the call threw, a fixed error message
								// is shown instead of parsing.
								if (res != null && !res.equals("")) {
									try {
										res = "[" + res + "]";
										JSONArray ja = new JSONArray(res);
										for (int i = 0; i < ja.length(); i++) {
											JSONObject jo = ja.getJSONObject(i);
											result1 = jo.getString("Status").trim();
											msg = jo.getString("ipay_errordesc").trim();

											dueamount = "";
											try {
												dueamount = jo.getString("dueamount").trim();
											} catch (Exception ex) {
											}
											duedate = "";
											try {
												duedate = jo.getString("duedate").trim();
											} catch (Exception ex) {
											}
											customername = "";
											try {
												customername = jo.getString("customername").trim();
											} catch (Exception ex) {
											}
											billnumber = "";
											try {
												billnumber = jo.getString("billnumber").trim();
											} catch (Exception ex) {
											}
											billdate = "";
											try {
												billdate = jo.getString("billdate").trim();
											} catch (Exception ex) {
											}
											billperiod = "";
											try {
												billperiod = jo.getString("billperiod").trim();
											} catch (Exception ex) {
											}
										}
										if (result1.equalsIgnoreCase("2")) {
											String finalres = "Customer Name:" + customername + "\nBill No:" + billnumber + "\nBill Date:" + billdate + "\nDue Date:" + duedate + "\nBill Period:" + billperiod + "\nDue Amount:"+dueamount;
											eleedtusername.setText(""+customername);
											eleedtamount.setText(""+dueamount);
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
								break;
							case 3:
								break;
						}
					}
				};
			};
			checkUpdate.start();
		}
	}
	/**
	 * Shows a message in a non-cancelable dialog. OK also navigates back to UtilityFragment, while
	 * Cancel only closes it. It returns early when the fragment has no activity, such as after a
	 * late network reply.
	 */
	private void getInfoDialog(String message) {
		if (getActivity() == null) {
			return;
		}
		final  Dialog dialog2 = new Dialog(getActivity());
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		TextView textViewtitle = (TextView) dialog2.findViewById(R.id.textViewtitle1);
		textViewtitle.setText("Info");
		TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
		textmsg.setText(message);
		// Lets a long reply, such as the multi-line bill summary, scroll inside the text view.
		textmsg.setMovementMethod(new ScrollingMovementMethod());
		dialog2.setCancelable(false);

		Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog2.dismiss();
				replaceFragment(new UtilityFragment(), R.id.container, UtilityFragment.class.getName());
			}
		});
		Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});dialog2.show();
	}
	/**
	 * Binds the operator labels and images prepared in initComponents and starts on the
	 * "Select..." placeholder.
	 */
	private void methodELE() {
		CustomAdapter adapter123 = new CustomAdapter(getActivity(), R.layout.spinner, menuItemsoperatorHome, mThumbIdsfinaloperator);
		elespinoperator.setAdapter(adapter123);
		elespinoperator.setSelection(0);
	}

	/**
	 * Empty until initComponents assigns the provider tables; spinner positions index these
	 * arrays.
	 */
	private String[] menuItemsoperatorHome = {}, menuItemsoperatorHomecode = {};
	private Integer[] mThumbIdsfinaloperator = {};

	/**
	 * Index 0 is a placeholder that the payment and bill-fetch checks refuse by its text.
	 */
	private final String[] cityarray = {
			"Select City...",
			"Agra",
			"Ahmedabad",
			"Bhiwandi",
			"Surat",
	};

	private final Integer[] cityarrayImages = {
			0,
			R.drawable.aaa,
			R.drawable.aaa,
			R.drawable.bbb,
			R.drawable.sss,
	};



	/**
	 * Parallel to eleProviderscode and eleProvidersImages: entry i of each describes the same
	 * provider, and index 0 is the placeholder.
	 */
	static final String[] eleProviders = {
			"Select...",
			"DGVCL-GUJARAT",
			"MGVCL-GUJARAT",
			"PGVCL-GUJARAT",
			"UGVCL-GUJARAT",
			"TorrentPower"
	};
	static final String[] eleProviderscode = {
			"",
			"DGE",
			"MGE",
			"PGE",
			"UGE",
			"TPE"
	};

	static final Integer[] eleProvidersImages = {
			0,
			R.drawable.dgvcl,
			R.drawable.madhyagujvij,
			R.drawable.paschimgujvij,
			R.drawable.uttargujvij,
			R.drawable.torrent,
	};

	/**
	 * Shows the command for approval with the PIN replaced by asterisks. On CONFIRM it hands the
	 * unmasked command to doRequest and closes; Cancel just closes.
	 */
	private void createConfirmDialog(final String message) {
		final Dialog dialog2 = new Dialog(getActivity());
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		TextView textViewtitle = (TextView) dialog2.findViewById(R.id.textViewtitle1);
		textViewtitle.setText("Confirm Details");
		String maskedPw = "";
		// One asterisk per PIN character, so a 4-character PIN shows as "****".
		for (int j = 0; j < AppUtils.RECHARGE_REQUEST_PIN.length(); j++) {
			maskedPw = maskedPw + "*";
		}

		// Only the displayed text is masked; the request keeps the real PIN
		final String msg = message.replace(" " + AppUtils.RECHARGE_REQUEST_PIN, " " + maskedPw);
		TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
		textmsg.setText(msg);
		dialog2.setCancelable(false);

		Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
		buttonOK.setText("CONFIRM");
		buttonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
				}
				dialog2.dismiss();
			}
		});

		Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		dialog2.show();
	}

	/**
	 * Sends the command to the recharge API on a background thread and shows the reply in
	 * getInfoDialog. It fills the placeholders of AppUtils.RECHARGE_REQUEST_URL_PARAMETERS: the
	 * message is URL-encoded, and the mobile number is inserted as given.
	 */
	private void doRequest(final String mobileNumber, final String message) throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		Thread checkUpdate = new Thread() {
			String res = "";

			@Override
			public void run() {
				try {
					String URL = new String("https://billpay.example/ReCharge/APIs.aspx?");
					String parameter = new String(AppUtils.RECHARGE_REQUEST_URL_PARAMETERS);
					parameter = parameter.replaceAll("<message>", URLEncoder.encode(message));
					parameter = parameter.replaceAll("<mobile_number>", mobileNumber);
					res = CustomHttpClient.executeHttpGet(URL + parameter);
					System.out.println(res);

				} catch (Exception e) {
					e.printStackTrace();
					// On failure res carries a fixed error text, so the dialog always has
					// something to show.
					res = "Error to get response.";
				}
				Message grpresp = Message.obtain();
				grpresp.what = 2;
				String grptext = "done";
				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				grpmessageHandler2.sendMessage(grpresp);
			}

			// Create a message handling object as an anonymous class.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					// Process incoming messages here
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
						case 0:
							break;
						case 1:

							break;
						case 2:
							progressDialog.dismiss();

							String spli = "\n------------------------\n";
							// Each "</br>" in the reply becomes a dashed divider line, so a reply
							// with two records shows two sections.
							res = res.replace("</br>", spli);
							getInfoDialog(res);
							break;
						case 3:

							break;
					}
				}
			};
		};
		checkUpdate.start();
	}

	/**
	 * Scans eleProviders case-insensitively and returns the index of the last match. It returns 0,
	 * the placeholder position, when no name matches.
	 */
	private int returnoperatorIndex(final String op) {
		int op_index = 0;
		for (int jj = 0; jj < eleProviders.length; jj++) {
			if (op.equalsIgnoreCase(eleProviders[jj])) {
				op_index = jj;
			}
		}
		return op_index;
	}

	/**
	 * Replaces the container's content with the given fragment and adds the step to the back
	 * stack, so Back returns here. The tag is only logged.
	 */
	void replaceFragment(Fragment mFragment, int id, String tag) {
		FragmentTransaction mTransaction = getActivity().getSupportFragmentManager().beginTransaction();
		mTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
		mTransaction.replace(id, mFragment);
		DebugLog.e("TAG::" + tag);
		// The back-stack entry is named by the fragment's toString rather than by the tag
		// argument.
		mTransaction.addToBackStack(mFragment.toString());
		mTransaction.commit();
	}

	/**
	 * List adapter over call-log rows; tapping a row writes its number into et_mobile and
	 * dismisses CallLogDialog.
	 */
	public class CustomCallLogAdapter extends BaseAdapter {
		TextView tv_number, tv_type, tv_date, tv_name;
		LinearLayout linearLayout;
		Context context;
		LayoutInflater inflater;
		private List<CallLogBean> calllist2;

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
			// Returns the position itself rather than the CallLogBean at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a new row view on each call without reusing convertView.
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
					// Keeps only the last 10 characters, so "+919876543210" becomes "9876543210".
					if (mob.length() >10){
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
	 * Opens a full-screen, searchable list of every phone entry in the contacts provider. Tapping
	 * a row writes that number, cut to digits and to at most 10 of them, into edt. The return
	 * value is cnumberc as it stands when the method returns, which is empty or the earlier pick,
	 * because the new pick arrives later through the click listener.
	 */
	public String FetchFromContact(final EditText edt) {
		final Dialog viewDialog1123 = new Dialog(getActivity());
		viewDialog1123.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater123 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView1123 = inflater123.inflate(R.layout.contactsearch, null);
		viewDialog1123.setContentView(dialogView1123);
		viewDialog1123.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		viewDialog1123.show();


		ListView listView = (ListView) dialogView1123.findViewById(R.id.ListView01);
		listc.clear();
		nameListc.clear();

		// Queries all phone rows with every column, one row per phone number, so a contact with
		// two numbers appears twice.
		Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

			ContactBean contactBean = new ContactBean();
			contactBean.setName(name);
			contactBean.setPhoneNo(number);
			listc.add(contactBean);
			nameListc.add(name + "\n" + number);

		}
		cursor.close();

		adapterc = new ArrayAdapter<String>(getActivity(), R.layout.contactrow, nameListc);
		listView.setAdapter(adapterc);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				cnumberc = ((TextView) itemView).getText().toString();


				// Keeps the text from the newline onward, which is the number part of
				// "name\nnumber".
				cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));

				fetchednumberc = cnumberc;
				fetchednumberc = fetchednumberc.trim();

				// Example: "Asha\n+91 98765-43210" becomes "+91 98765-43210" after trim, then
				// "919876543210" after stripping, then "9876543210" after the length cut below.
				fetchednumberc = SplRemoverInt(fetchednumberc);
				viewDialog1123.dismiss();
				// Check the Count of Mobile Number
				// If Greater Than 10 then take last 10
				if (fetchednumberc.length() > 10) {
					fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
				}
				edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
				fetchednumberc = "";
			}
		});
		EditText inputSearch = (EditText) dialogView1123.findViewById(R.id.EditText01);
		inputSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke filters the adapter's rows by the typed text.
				adapterc.getFilter().filter(s);
			}
		});

		if (listc != null) {
			if (listc.size() != 0) {
				Collections.sort(listc, new Comparator<ContactBean>() {
					@Override
					public int compare(ContactBean contactBean1, ContactBean contactBean2) {
						return String.valueOf(contactBean1.getName()).compareTo(String.valueOf(contactBean2.getName()));
					}
				});

			}
			// Sorts in place the list the adapter was given, so rows appear ordered by their
			// "name\nnumber" text.
			Collections.sort(nameListc);
		}
		return cnumberc;
	}

	/**
	 * Removes every non-digit character, so "+91-98" becomes "9198".
	 */
	public String SplRemoverInt(String inpstr) {
		return inpstr.replaceAll("[^\\d]", "");
	}

	/**
	 * Downloads text from the URL in params[0] in the background, then shows it in an alert. The
	 * alert's OK returns to UtilityFragment through replaceFragment.
	 */
	class Downloader extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Uses the shared dialog created in onCreateView, so it needs the view to have been
			// created first.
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
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Info");
			builder.setMessage(s).setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Log.e(TAG, "------>Utility_Url"+Utility_Url);
					dialog.dismiss();
					replaceFragment(new UtilityFragment(), R.id.container, UtilityFragment.class.getName());

				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
}
