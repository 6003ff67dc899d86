/*
 * Lets the user enter or pick a 10-digit customer mobile number, checks it with a remote
 * money-transfer service, and opens the beneficiary list or the registration screen depending on
 * the reply. On creation it first asks for the gateway list. If the "INS" gateway is inactive, or
 * the reply cannot be used, it leaves for the navigation drawer screen. A full-screen dialog lists
 * transactions between two dates chosen with date pickers, drawn by the inner adapter. Each
 * request uses a Thread whose Handler is built on the UI thread, receives a what=2 message and
 * does the parsing and UI work. Results reach later screens through default SharedPreferences.
 */
package com.mobile.bonrix.gayatrirecharge.instantpaymoneytransfer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.mobile.bonrix.gayatrirecharge.R;
import com.mobile.bonrix.gayatrirecharge.activity.NavigationDrawerActivity;
import com.mobile.bonrix.gayatrirecharge.model.ContactBean;
import com.mobile.bonrix.gayatrirecharge.model.DMTTransBeanNewAll;
import com.mobile.bonrix.gayatrirecharge.utils.AppUtils;
import com.mobile.bonrix.gayatrirecharge.utils.CustomHttpClient;
import com.mobile.bonrix.gayatrirecharge.utils.Log;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDMTValidateNew extends Activity {

	/**
	 * Holds the customer number to validate; filled by typing or by the contact picker, and read
	 * when Proceed is pressed.
	 */
	private EditText dmtedtmobile;

	/**
	 * Set to this activity in onCreate and used wherever a Context is needed: toasts, dialogs,
	 * preferences, the content resolver and the inflater.
	 */
	private Context contfrginquiry;

	/**
	 * Contact beans rebuilt on every opening of the picker; the item click reads the row text
	 * rather than this list.
	 */
	private List<ContactBean> list = new ArrayList<ContactBean>();
	/**
	 * Transaction rows shared with TransAdapterAll; cleared and refilled on each transaction-list
	 * response, so the dialog shows only the latest query.
	 */
	private List<DMTTransBeanNewAll> transbeanlistall = new ArrayList<DMTTransBeanNewAll>();

	/**
	 * Picker rows as "name\nnumber"; the item click depends on the newline to split off the
	 * number.
	 */
	private List<String> nameList = new ArrayList<String>();
	/**
	 * Scratch values for a picked number; cnumber keeps the newline-prefixed number of the last
	 * pick, and fetchednumber is reset to empty after each use.
	 */
	String fetchednumber = "", cnumber = "";
	/**
	 * Picker adapter; the search box filters through it, so it must be created before any typing
	 * in the dialog.
	 */
	ArrayAdapter<String> adapter;

	private ImageView imageViewback;
	/**
	 * Date fields of the transaction dialog; they are null until openDialogList first runs, which
	 * is why the date listeners check for null.
	 */
	private EditText edtStartDTdmr, edtEndDTdmr;
	private ListView lazyListdmr;
	private TransAdapterAll adaptertransall;
	/**
	 * Start date as given by Calendar and DatePicker: month is zero-based and used directly as an
	 * index into arrMonth, while day is one-based and needs minus one for arrDay.
	 */
	private int pDay, pMonth, pYear;
	/**
	 * End date, kept in the same form as the start date and used to reopen the end picker at the
	 * last choice.
	 */
	private int pDay1, pMonth1, pYear1;
	/**
	 * Two-digit day labels where index = day - 1, so day 5 gives "05".
	 */
	private String[] arrDay = { "01", "02", "03", "04", "05", "06", "07", "08",
			"09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
			"20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30",
			"31" };
	/**
	 * Two-digit month labels where index = zero-based month, so Calendar month 0 gives "01" and 11
	 * gives "12".
	 */
	private String[] arrMonth = { "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12" };
	private String TAG = "FragmentDMTValidateNew";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frgmntdmtvalidate);

		// Must be set before checkRequestDMRStatus1, whose progress dialog and handler use this
		// context.
		contfrginquiry = this;
		dmtedtmobile = (EditText) findViewById(R.id.dmtedtmobile);
		Button dmtbtnphbook = (Button) findViewById(R.id.dmtbtnphbook);
		Button dmtbtnproceed = (Button) findViewById(R.id.dmtbtnproceed);
		Button dmtbtntranslist = (Button) findViewById(R.id.dmtbtntranslist);
		imageViewback = (ImageView) findViewById(R.id.imageViewback);

		PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
		dmtedtmobile.setText("");
		try {
			// The gateway check starts as soon as the screen opens; its handler may finish this
			// activity if the INS gateway is not active.
			checkRequestDMRStatus1();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dmtbtntranslist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openDialogList();
			}
		});

		imageViewback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes to the drawer screen with the reverse slide, the same as the back key,
				// without finishing this activity.
				Intent homeScreenIntent = new Intent(
						FragmentDMTValidateNew.this, NavigationDrawerActivity.class);
				startActivity(homeScreenIntent);
				overridePendingTransition(R.anim.backslide_in_left,
						R.anim.backslide_out_left);
			}
		});

		dmtbtnphbook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FetchFromContact();
			}
		});
		dmtbtnproceed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the trimmed length is checked; an empty field or an 11-character entry
				// shows the toast and nothing is stored or sent.
				String mobval = dmtedtmobile.getText().toString().trim();
				if (mobval.length() != 10) {
					Toast.makeText(contfrginquiry, "Invalid Mobile No.",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The number is saved under VALIDATE_MOB_PREF before the request, so the screens
				// opened on success can read it from preferences.
				SharedPreferences sharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(contfrginquiry);
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString(AppUtils.VALIDATE_MOB_PREF, mobval);
				editor.commit();

				try {
					// The first argument is the logged-in account number from AppUtils and the
					// second the customer number; doRequest puts both into the validation URL.
					doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, mobval);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(contfrginquiry, "Error in sending request.",
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/**
	 * Start-date picker callback: it stores the choice, so the next picker opens on it, and writes
	 * it as year-MM-dd; month index 2 with day 5 gives "-03-05". It does not query; Submit does.
	 */
	private OnDateSetListener datePickerListener1 = new OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			pYear = selectedYear;
			pMonth = selectedMonth;
			pDay = selectedDay;

			if (edtStartDTdmr != null)
				edtStartDTdmr.setText(new StringBuilder().append(pYear)
						.append("-").append(arrMonth[pMonth]).append("-")
						.append(arrDay[pDay - 1]));
		}
	};

	/**
	 * End-date picker callback, the same as the start one but writing pYear1/pMonth1/pDay1 and the
	 * end field.
	 */
	private OnDateSetListener datePickerListener2 = new OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			pYear1 = selectedYear;
			pMonth1 = selectedMonth;
			pDay1 = selectedDay;

			if (edtEndDTdmr != null)
				edtEndDTdmr.setText(new StringBuilder().append(pYear1)
						.append("-").append(arrMonth[pMonth1]).append("-")
						.append(arrDay[pDay1 - 1]));
		}
	};

	/**
	 * Builds the full-screen transaction dialog, sets both dates to today, fetches today's list at
	 * once, and lets Submit fetch again for the chosen range.
	 */
	private void openDialogList() {
		Dialog dialog2 = new Dialog(this);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.dmrtrans_listforvalidatescreen);
		dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		dialog2.setCancelable(true);
		// Stored in activity fields rather than locals so the date listeners, declared outside
		// this method, can write into them.
		edtStartDTdmr = (EditText) dialog2.findViewById(R.id.edtStartDTdmr);
		edtEndDTdmr = (EditText) dialog2.findViewById(R.id.edtEndDTdmr);
		Button btnSubmitdmr = (Button) dialog2.findViewById(R.id.btnSubmitdmr);
		lazyListdmr = (ListView) dialog2.findViewById(R.id.lazyListdmr);

		// get current date
		Calendar c = Calendar.getInstance();
		// Start and end both default to today, so the first automatic query covers a single day.
		pYear = c.get(Calendar.YEAR);
		pMonth = c.get(Calendar.MONTH);
		pDay = c.get(Calendar.DAY_OF_MONTH);

		pYear1 = c.get(Calendar.YEAR);
		pMonth1 = c.get(Calendar.MONTH);
		pDay1 = c.get(Calendar.DAY_OF_MONTH);

		// show today's date in both fields
		edtStartDTdmr.setText(new StringBuilder().append(pYear).append("-")
				.append(arrMonth[pMonth]).append("-")
				.append(arrDay[pDay - 1]));
		edtEndDTdmr.setText(new StringBuilder().append(pYear1).append("-")
				.append(arrMonth[pMonth1]).append("-")
				.append(arrDay[pDay1 - 1]));

		edtStartDTdmr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new DatePickerDialog(FragmentDMTValidateNew.this,
						datePickerListener1, pYear, pMonth, pDay).show();
			}
		});

		edtEndDTdmr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new DatePickerDialog(FragmentDMTValidateNew.this,
						datePickerListener2, pYear1, pMonth1, pDay1).show();
			}
		});

		// The first query uses the texts just written, before the dialog is shown.
		String startDT = edtStartDTdmr.getText().toString().trim();
		String endDT = edtEndDTdmr.getText().toString().trim();
		// The query uses the account number and PIN from AppUtils and URL-encoded start and end
		// dates, with the gateway set to All; year-MM-dd text has only digits and hyphens, so
		// encoding leaves it unchanged.
		String daily_stmt = "https://rechargeportal.example/ReCharge/AndroidApi.asmx/DMRTransactionListByDateIdandGateWay?MobileNo=<mobile_number>&PinNo=<pinno>&StartDate=<dt1>&EndDate=<dt2>&DMRGateway=All"
				.replace("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
				.replace("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
				.replace("<dt1>", URLEncoder.encode(startDT))
				.replace("<dt2>", URLEncoder.encode(endDT));

		try {
			doRequestTransAll(daily_stmt);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Error in sending request.",
					Toast.LENGTH_LONG).show();
		}

		// Submit rereads both fields and rebuilds the same URL; each press replaces the shown list
		// with the new response.
		btnSubmitdmr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String startDT = edtStartDTdmr.getText().toString().trim();
				String endDT = edtEndDTdmr.getText().toString().trim();
				String daily_stmt = "https://rechargeportal.example/ReCharge/AndroidApi.asmx/DMRTransactionListByDateIdandGateWay?MobileNo=<mobile_number>&PinNo=<pinno>&StartDate=<dt1>&EndDate=<dt2>&DMRGateway=All"
						.replace("<mobile_number>",
								AppUtils.RECHARGE_REQUEST_MOBILENO)
						.replace("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
						.replace("<dt1>", URLEncoder.encode(startDT))
						.replace("<dt2>", URLEncoder.encode(endDT));

				try {
					doRequestTransAll(daily_stmt);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(FragmentDMTValidateNew.this,
							"Error in sending request.", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		dialog2.show();
	}

	/**
	 * Fetches the given transaction-list URL on a worker thread, then on the UI thread parses the
	 * "Data" array into transbeanlistall and binds a new adapter to lazyListdmr.
	 */
	private void doRequestTransAll(final String urll) throws Exception {
		// Shown before the thread starts and dismissed first thing in the handler, whether the
		// request worked or not.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		// The Handler field is created when this Thread object is built here on the UI thread, so
		// handleMessage runs there and can touch views.
		Thread loop = new Thread() {
			public void run() {

				try {
					res = CustomHttpClient.executeHttpGet(urll);
				} catch (Exception e) {
					// A failed GET leaves an empty string, which JSONObject rejects, so the
					// handler ends with an empty list and the "Data Not Available." toast.
					res = "";
					e.printStackTrace();
				}
				System.out.println("res==" + res);

				// what=2 is the only case the handler acts on; the message is sent only after res
				// is assigned, so the handler reads the final response.
				Message grpresp = Message.obtain();
				grpresp.what = 2;
				String grptext = "done";
				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				grpmessageHandler2.sendMessage(grpresp);
			}

			String res = "";
			@SuppressLint("HandlerLeak")
			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2: {
						progressDialog.dismiss();
						// Cleared before parsing, so a failed parse leaves no stale rows from an
						// earlier query.
						transbeanlistall.clear();
						try {
							// Expects an object with a "Data" array; every field is read with
							// getString, so a missing key throws and stops the loop, keeping only
							// the rows added before it.
							JSONObject jo = new JSONObject(res);
							JSONArray jsonArray = jo.getJSONArray("Data");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								DMTTransBeanNewAll dtb = new DMTTransBeanNewAll();
								dtb.setId(jsonObject.getString("Id"));
								dtb.setMobileNo(jsonObject.getString("MobileNo"));
								dtb.setRecipientId(jsonObject
										.getString("RecipientId"));
								dtb.setRecipient_mobile(jsonObject
										.getString("recipient_mobile"));
								dtb.setRecipient_name(jsonObject
										.getString("recipient_name"));
								dtb.setAccountno(jsonObject
										.getString("accountno"));
								dtb.setBankName(jsonObject.getString("bankName"));
								dtb.setRecipient_id_type(jsonObject
										.getString("recipient_id_type"));
								dtb.setIfsc(jsonObject.getString("ifsc"));
								dtb.setAmount(jsonObject.getString("Amount"));
								dtb.setServiceName(jsonObject
										.getString("ServiceName"));
								dtb.setMDSName(jsonObject.getString("MDSName"));
								dtb.setDistName(jsonObject.getString("DistName"));
								dtb.setCreateByUserName(jsonObject
										.getString("CreateByUserName"));
								dtb.setCreatedDate(jsonObject
										.getString("CreatedDate"));
								dtb.setRechargeId(jsonObject
										.getString("RechargeId"));
								dtb.setTransactionId(jsonObject
										.getString("TransactionId"));
								dtb.setBankRefrenceNo(jsonObject
										.getString("BankRefrenceNo"));
								dtb.setTransactionStatus(jsonObject
										.getString("TransactionStatus"));
								dtb.setRecipient_id_type(jsonObject
										.getString("recipient_id_type"));
								transbeanlistall.add(dtb);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e(TAG, "JSONException   " + e);
						}

						// The adapter is rebuilt even for an empty list, so a query with no
						// results clears the rows shown before.
						if (transbeanlistall.size() <= 0) {
							Toast.makeText(FragmentDMTValidateNew.this,
									"Data Not Available.", Toast.LENGTH_LONG)
									.show();
						}
							adaptertransall = new TransAdapterAll(
									FragmentDMTValidateNew.this, transbeanlistall);
							lazyListdmr.setAdapter(adaptertransall);
							adaptertransall.notifyDataSetChanged();
					}
						break;
					}
				}
			};

		};
		loop.start();

	}

	/**
	 * Sends a GET to the given URL and shows the outcome in the info dialog: the inner Data
	 * message when Status is "True", else the top-level Message, or the raw reply if parsing
	 * fails.
	 */
	private void doRequestCheckStatusAll(String message) throws Exception {
		final ProgressDialog progressDialog = ProgressDialog.show(
				contfrginquiry, "Sending Request!!!", "Please Wait...");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		Thread loop = new Thread() {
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

			String res = "";
			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2: {

						progressDialog.dismiss();

						// The reply is wrapped so one JSON object parses as a one-element array;
						// after wrapping it always has at least two characters, and an empty reply
						// becomes "[]", which gives no rows and an empty message.
						res = "[" + res + "]";

						String result1 = "", msg1 = "", data1 = "";
						if (res != null && res.length() > 0) {
							try {
								JSONArray ja = new JSONArray(res);
								// With more than one element, the values of the last one win.
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									result1 = jo.getString("Status").trim();
									msg1 = jo.getString("Message").trim();
									data1 = jo.getString("Data").trim();
								}

								if (result1.equalsIgnoreCase("True")) {
									String Message1 = "";
									try {
										// Data is read as a string and wrapped the same way, so it
										// must be a JSON object; an error here shows a toast
										// instead of a dialog.
										data1 = "[" + data1 + "]";
										JSONArray ja1 = new JSONArray(data1);
										for (int i = 0; i < ja1.length(); i++) {
											JSONObject jo1 = ja1
													.getJSONObject(i);
											Message1 = jo1.getString("Message")
													.trim();
										}

										getInfoDialog(Message1);
									} catch (Exception e) {
										Toast.makeText(
												contfrginquiry,
												"Error!!! " + e.getMessage(),
												Toast.LENGTH_LONG).show();
									}
								} else {
									getInfoDialog(msg1);
								}
							} catch (Exception e) {
								// Non-JSON replies, such as plain error text, are shown as they
								// are.
								getInfoDialog(res);
							}
						} else {
							Toast.makeText(contfrginquiry,
									"Error to get response.", Toast.LENGTH_LONG)
									.show();
						}
					}
						break;
					}
				}
			};

		};
		loop.start();

	}

	/**
	 * Shows a non-cancelable "Info" dialog with the given text; OK and Cancel both just dismiss
	 * it.
	 */
	private void getInfoDialog(final String message) {
		final Dialog dialog2 = new Dialog(contfrginquiry);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

		TextView textttl = (TextView) dialog2
				.findViewById(R.id.textViewtitle1);
		textttl.setText("Info");

		TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
		textmsg.setText(message);

		// Lets long server messages scroll inside the text view.
		textmsg.setMovementMethod(new ScrollingMovementMethod());

		dialog2.setCancelable(false);
		Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});

		dialog2.show();
	}

	/**
	 * Asks the gateway list for this account, stores the INS verification charge text in
	 * preferences, and leaves the screen when INS is not active or the reply cannot be read.
	 */
	private void checkRequestDMRStatus1() throws Exception {
		final ProgressDialog progressDialog = ProgressDialog.show(
				contfrginquiry, "Sending Request!!!", "Please Wait...");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		Thread loop = new Thread() {
			public void run() {

				String parameter = new String("https://www.rechargeportal.example/Recharge/MoneyTransfer.asmx/DMRGateWay?MobileNo=<mobile_number>&Pinno=<pinno>");
				// replaceAll treats the replacement as a regex replacement, so a '$' or backslash
				// in the account number or PIN is given special meaning.
				parameter = parameter.replaceAll("<mobile_number>",
						AppUtils.RECHARGE_REQUEST_MOBILENO);
				parameter = parameter.replaceAll("<pinno>",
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

			String res = "";
			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2: {
						progressDialog.dismiss();

						boolean IsActive = false;
						if (res != null && res.length() > 0) {
							try {
								// Expects a top-level array of gateway objects; only entries whose
								// DMRGatewayName equals "INS", ignoring case, are used.
								JSONArray ja = new JSONArray(res);
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									String DMRGatewayName = jo.getString(
											"DMRGatewayName").trim();

									if (DMRGatewayName
											.equalsIgnoreCase("INS")) {
										// IsActive starts false, so a list with no INS entry
										// counts as inactive.
										IsActive = jo.getBoolean("IsActive");

										String DMRVerificationCharges = jo
												.getString(
														"DMRVerificationCharges")
												.trim();

										SharedPreferences sharedPrefs = PreferenceManager
												.getDefaultSharedPreferences(contfrginquiry);
										SharedPreferences.Editor editor = sharedPrefs
												.edit();

										// Stored for later screens as display text; a charge value
										// "5" is saved as "DMR Verification Charges = Rs.5".
										editor.putString(
												AppUtils.DMRVerificationCharges_PREF,
												"DMR Verification Charges = Rs."
														+ DMRVerificationCharges);
										editor.commit();
									}

								}
							} catch (Exception e) {
								// Any parse error, including a missing key on any entry, counts as
								// inactive and shows the raw reply.
								IsActive = false;
								Toast.makeText(contfrginquiry, "Error!!! " + res,
										Toast.LENGTH_LONG).show();
							}
						} else {
							IsActive = false;
							Toast.makeText(contfrginquiry,
									"Error to get response.", Toast.LENGTH_LONG)
									.show();
						}

						// When inactive, every user type ends the same way: this activity finishes
						// and the drawer screen opens with the reverse slide.
						if (!IsActive) {

							Toast.makeText(
									contfrginquiry,
									"IMPS 1 is not Active so please try to connect IMPS 2.",
									Toast.LENGTH_LONG).show();

							SharedPreferences sharedPreferences = PreferenceManager
									.getDefaultSharedPreferences(FragmentDMTValidateNew.this);
							String usertype = sharedPreferences.getString(AppUtils.UT_PREFERENCE, "");
							if (usertype.toLowerCase().equalsIgnoreCase("dealer")
									|| usertype.toLowerCase().equalsIgnoreCase(
											"user")) {

								finish();
								Intent homeScreenIntent = new Intent(
										FragmentDMTValidateNew.this,  NavigationDrawerActivity.class);
								startActivity(homeScreenIntent);
								overridePendingTransition(
										R.anim.backslide_in_left,
										R.anim.backslide_out_left);
							} else if (usertype.toLowerCase().equalsIgnoreCase(
									"fos")) {

								finish();
								Intent homeScreenIntent = new Intent(
										FragmentDMTValidateNew.this, NavigationDrawerActivity.class);
								startActivity(homeScreenIntent);
								overridePendingTransition(
										R.anim.backslide_in_left,
										R.anim.backslide_out_left);
							} else {

								finish();
								Intent homeScreenIntent = new Intent(
										FragmentDMTValidateNew.this, NavigationDrawerActivity.class);
								startActivity(homeScreenIntent);
								overridePendingTransition(
										R.anim.backslide_in_left,
										R.anim.backslide_out_left);
							}
						}
					}
						break;
					}
				}
			};

		};
		loop.start();

	}

	/**
	 * Opens a full-screen picker of all phone contacts with a search box; a tap puts the chosen
	 * number into the mobile field. The return value is cnumber as it stands when the dialog
	 * opens, before any tap in it.
	 */
	public String FetchFromContact() {
		final Dialog viewDialog1123 = new Dialog(contfrginquiry);
		viewDialog1123.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater vi = (LayoutInflater) contfrginquiry
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogView1123 = vi.inflate(R.layout.contactsearchh, null);
		viewDialog1123.setContentView(dialogView1123);
		viewDialog1123.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		viewDialog1123.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		viewDialog1123.show();

		final ListView listView = (ListView) dialogView1123
				.findViewById(R.id.ListView01);
		// Cleared so that opening the picker again does not duplicate entries.
		list.clear();
		nameList.clear();
		// Queries every phone row, so a contact with two numbers appears twice, once for each
		// number.
		Cursor cursor = contfrginquiry.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
				null, null);
		while (cursor.moveToNext()) {
			String name = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String phoneNumber = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			ContactBean bean = new ContactBean();
			bean.setName(name);
			bean.setPhoneNo(phoneNumber);
			list.add(bean);
			nameList.add(name + "\n" + phoneNumber);
		}
		cursor.close();
		// Sorts the display strings, so rows order by name and then by number.
		if (nameList != null && nameList.size() != 0)
			Collections.sort(nameList);

		adapter = new ArrayAdapter<String>(contfrginquiry, R.layout.contactrow,
				nameList);
		listView.setAdapter(adapter);
		listView.setTextFilterEnabled(true);

		listView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Takes the row text from the tapped view, so it works on filtered rows too; for
				// "Name\n+11 22222 33333" the part from the newline on is kept.
				cnumber = ((TextView) view).getText().toString();
				cnumber = cnumber.substring(cnumber.indexOf("\n"));

				fetchednumber = cnumber;
				fetchednumber = fetchednumber.trim();
				// Continuing the example: the trimmed text loses every non-digit and becomes
				// "112222233333".
				fetchednumber = SplRemoverInt(fetchednumber);

				viewDialog1123.dismiss();

				// keep only the last 10 digits
				if (fetchednumber.length() > 10) {
					// Twelve digits is more than 10, so the last 10 are kept: "2222233333".
					fetchednumber = fetchednumber.substring(fetchednumber
							.length() - 10);
				}
				dmtedtmobile.setText(fetchednumber, BufferType.EDITABLE);
				fetchednumber = "";
			}
		});

		EditText inputSearch = (EditText) dialogView1123
				.findViewById(R.id.EditText01);
		inputSearch.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(
					CharSequence s,
					int start, int count,
					int after) {
			}

			public void onTextChanged(
					CharSequence s,
					int start, int before,
					int count) {
				// Filters the rows as the user types; ArrayAdapter's filter matches on the start
				// of words in each row string.
				adapter.getFilter().filter(s);
			}
		});
		return cnumber;
	}

	public String SplRemoverInt(String s) {
		// Removes every character that is not a digit, so "(12) 3-4" becomes "1234" and a string
		// with no digits becomes "".
		return s.replaceAll("[^\\d]", "");
	}

	/**
	 * Validates the customer number with the money-transfer service, saves remitterId and
	 * remaining limit to preferences, then opens the beneficiary list, the registration screen, or
	 * shows a toast.
	 */
	private void doRequest(final String mobileNumber, final String message)
			throws Exception {
		final ProgressDialog progressDialog = ProgressDialog.show(
				contfrginquiry, "Sending Request!!!", "Please Wait...");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		Thread loop = new Thread() {
			public void run() {

				// The worker only waits about 300 ms in 100 ms steps before posting; an interrupt
				// ends the wait early.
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
					switch (grpmsg2.what) {
					case 2: {

						// The request is built and run inside handleMessage, after the short wait;
						// the mobileNumber argument fills MobileNo and the message argument fills
						// mobilenumber.
						String parameter = new String("https://rechargeportal.example/Recharge/INSMoneyTransfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>");
						parameter = parameter.replaceAll("<mobile_number>",
								mobileNumber);
						parameter = parameter.replaceAll(
								"<validation_mobileno>", message);
						parameter = parameter.replaceAll("<pinno>",
								AppUtils.RECHARGE_REQUEST_PIN);

						String res = "";
						try {
							res = CustomHttpClient.executeHttpGet(parameter);
							System.out.println("res==" + res);
						} catch (Exception e) {
							res = "";
							e.printStackTrace();
						}
						System.out.println("res==" + res);

						progressDialog.dismiss();

						// Wrapped so a single JSON object parses as a one-element array, as in
						// doRequestCheckStatusAll.
						res = "[" + res + "]";

						String result1 = "", msg1 = "", data1 = "";
						if (res != null && res.length() > 0) {
							try {
								JSONArray ja = new JSONArray(res);
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									result1 = jo.getString("Status").trim();
									msg1 = jo.getString("Message").trim();
									try {
										// Data is optional; when it is missing, data1 is "", and a
										// later "True" status then fails to parse it and shows a
										// toast.
										data1 = jo.getString("Data").trim();
									} catch (Exception e) {
										data1 = "";
									}

									// A missing remitterId is stored as "", so the id of an
									// earlier customer does not survive into the next screens.
									try {
										String remitterId1 = jo.getString(
												"remitterId").trim();
										SharedPreferences sharedPrefs = PreferenceManager
												.getDefaultSharedPreferences(contfrginquiry);
										SharedPreferences.Editor editor = sharedPrefs
												.edit();
										editor.putString(AppUtils.remitterId_PREF,
												remitterId1);
										editor.commit();
									} catch (Exception e) {
										String remitterId1 = "";
										SharedPreferences sharedPrefs = PreferenceManager
												.getDefaultSharedPreferences(contfrginquiry);
										SharedPreferences.Editor editor = sharedPrefs
												.edit();
										editor.putString(AppUtils.remitterId_PREF,
												remitterId1);
										editor.commit();
									}

									// Stored as display text; "25000" becomes "Limit : Rs.25000",
									// and a missing value gives "Limit : Rs." so no old limit is
									// kept.
									try {
										String RemainingLimit1 = jo.getString(
												"RemainingLimit").trim();
										SharedPreferences sharedPrefs = PreferenceManager
												.getDefaultSharedPreferences(contfrginquiry);
										SharedPreferences.Editor editor = sharedPrefs
												.edit();
										editor.putString(AppUtils.LIMIT_AMOUNT_PREF,
												"Limit : " + "Rs."
														+ RemainingLimit1);
										editor.commit();
									} catch (Exception e) {

										String RemainingLimit1 = "";
										SharedPreferences sharedPrefs = PreferenceManager
												.getDefaultSharedPreferences(contfrginquiry);
										SharedPreferences.Editor editor = sharedPrefs
												.edit();
										editor.putString(AppUtils.LIMIT_AMOUNT_PREF,
												"Limit : " + "Rs."
														+ RemainingLimit1);
										editor.commit();
									}
								}
							} catch (Exception e) {
								// A reply that is not JSON clears result1 and shows the raw text,
								// which leads to the "Error to get response." toast below.
								result1 = "";
								Toast.makeText(contfrginquiry, "Error!!! " + res,
										Toast.LENGTH_LONG).show();
							}
						} else {
							result1 = "";
							Toast.makeText(contfrginquiry,
									"Error to get response.", Toast.LENGTH_LONG)
									.show();
						}

						// On "True", Data is parsed only to read each row's "status"; both
						// outcomes finish this activity and open FragmentDMTBenifiListNew, and a
						// parse error only adds a toast first.
						if (result1.equalsIgnoreCase("True")) {

							String result123 = "";
							try {

								JSONArray ja1 = new JSONArray(data1);

								for (int i = 0; i < ja1.length(); i++) {
									JSONObject jo = ja1.getJSONObject(i);
									result123 = jo.getString("status").trim();
								}
							} catch (Exception e) {
								result123 = "";
								Toast.makeText(contfrginquiry, e.getMessage(),
										Toast.LENGTH_LONG).show();
							}
							if (!result123.equalsIgnoreCase("")) {
								finish();

								Intent inte = new Intent(
										FragmentDMTValidateNew.this,
										FragmentDMTBenifiListNew.class);
								startActivity(inte);
							} else {
								finish();
								Intent inte = new Intent(
										FragmentDMTValidateNew.this,
										FragmentDMTBenifiListNew.class);
								startActivity(inte);
							}
						} else {
							if (result1.equalsIgnoreCase("False")) {
								// Matching is on the lowercased message, so any case of "create
								// new account" opens registration; the message toast is shown
								// either way.
								if (msg1.toLowerCase().contains(
										"create new account")) {
									finish();
									Intent inte = new Intent(
											FragmentDMTValidateNew.this,
											FragmentDMTRegistrationNew.class);
									startActivity(inte);
								}

								Toast.makeText(contfrginquiry, "" + msg1,
										Toast.LENGTH_LONG).show();
							} else {
								// Any status other than True or False, including an empty one,
								// ends here.
								Toast.makeText(contfrginquiry,
										"Error to get response.",
										Toast.LENGTH_LONG).show();
							}
						}
					}
						break;
					}
				}
			};

		};
		loop.start();

	}

	@Override
	public void onBackPressed() {
		Intent homeScreenIntent = new Intent(this, NavigationDrawerActivity.class);
		startActivity(homeScreenIntent);
		overridePendingTransition(R.anim.backslide_in_left,
				R.anim.backslide_out_left);
	}

	/**
	 * Draws each transaction as one multi-line TextView built from its bean; it holds the list
	 * reference passed in, so it shows whatever that list contains when redrawn.
	 */
	public class TransAdapterAll extends BaseAdapter {

		private Activity activity;
		private LayoutInflater inflater;
		private List<DMTTransBeanNewAll> translst11;

		public TransAdapterAll(Activity act, List<DMTTransBeanNewAll> items) {
			activity = act;
			translst11 = items;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * The row count comes from the shared list, so it must not be changed without notifying
		 * the adapter.
		 */
		public int getCount() {
			return translst11.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given and inflates transrowdmt1 only when
			// convertView is null.
			View vi = convertView;
			if (convertView == null)
				vi = inflater.inflate(R.layout.transrowdmt1, null);

			TextView transTarget1;
			transTarget1 = (TextView) vi.findViewById(R.id.transTarget1);

			Log.e(TAG, "translst11  " + translst11.size());
			DMTTransBeanNewAll bb = translst11.get(position);
			String ndt = bb.getRecipient_name().toUpperCase();
			String bbstr20 = bb.getMobileNo();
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
			// Maps the status code to text: "0" Success, "1" Fail, "2" awaited, "3" Refund
			// Pending, "4" Refunded, "7" Rejected; any other code, such as "5", shows "Unknown".
			String s = stid.equalsIgnoreCase("0") ? "Success" : stid
					.equalsIgnoreCase("1") ? "Fail"
					: stid.equalsIgnoreCase("2") ? "Response Awaited/Initiated"
							: stid.equalsIgnoreCase("3") ? "Refund Pending"
									: stid.equalsIgnoreCase("4") ? "Refunded"
											: stid.equalsIgnoreCase("7") ? "Request Rejected"
													: "Unknown";

			// Recipient id type decides the label: text containing "INS" shows IMPS1, else text
			// containing "ACC" shows IMPS2; because INS is checked first, a value with both shows
			// IMPS1.
			String stidff = bb.getRecipient_id_type().trim();
			Log.e(TAG, "stidff  " + stidff);
			String finalstff = "Unknown";

			if (stidff.toUpperCase().contains("INS")) {
				finalstff = "IMPS1";
			} else if (stidff.toUpperCase().contains("ACC")) {
				finalstff = "IMPS2";
			} else {
				finalstff = "Unknown";
			}

			// created date holds epoch millis inside parentheses
			String ndt1 = bbstr30.substring(bbstr30.lastIndexOf("(") + 1,
					bbstr30.lastIndexOf(")"));
			// For "/Date(123456789012)/" this leaves "123456789012"; a value without both
			// parentheses makes substring throw.
			ndt1 = ndt1.trim();

			Log.e(TAG, "ndt  " + ndt1);

			// Only values longer than 8 characters are treated as epoch milliseconds; shorter or
			// unparsable values are shown as raw text.
			if (ndt1.length() > 8) {
				try {
					DateFormat formatter = new SimpleDateFormat(
							"dd MMM yyyy HH:mm:ss");
					// The number is formatted as "dd MMM yyyy HH:mm:ss" in the device's default
					// time zone and locale.
					long dtlng = Long.parseLong(ndt1);
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(dtlng);
					ndt1 = formatter.format(calendar.getTime());
				} catch (Exception e) {
					Log.e(TAG, "Exception     " + e);
				}
			}
			// The row text starts with the date line, then source, status, sender, amount,
			// recipient, bank with IFSC, account with service, and the three reference ids.
			transTarget1.setText(ndt1 + "\nFrom: " + finalstff + "\nStatus: "
					+ s + "\nSender Mobile: " + bbstr20 + "\nAmount: "
					+ bbstr7 + "\nName: " + ndt + "\nRecipient Mobile: "
					+ bbstr2 + "\nBank: " + bbstr3 + " (" + bbstr4 + ")"
					+ "\nAcc: " + bbstr5 + " (" + bbstr6 + ")" + "\nRechargeId: "
					+ bbstr8 + "\nTransactionId: " + bbstr9 + "\nBankRefrenceNo: "
					+ bnkref);

			return vi;
		}
	}

}
