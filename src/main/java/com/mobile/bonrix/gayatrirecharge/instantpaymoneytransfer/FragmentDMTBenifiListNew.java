/*
 * Lets a user, identified by the validated mobile number and remitter id kept in default
 * SharedPreferences, manage money-transfer beneficiaries: list, add, verify, validate and delete
 * them, send transfers to them, and browse or status-check past transactions. Every server call is
 * an HTTP GET whose URL is built by filling placeholders in a query-string template. Three tab
 * headers switch between the beneficiary list, the add form and the transaction list by toggling
 * view visibility, and doRequest reloads the beneficiary list after several actions finish. Each
 * request method shows a progress dialog, starts a thread whose Handler was built on the calling
 * thread, and parses the JSON reply after wrapping it in brackets. Add, verify and delete chain
 * into an OTP dialog held in viewDialog112, and a transfer above 5000 is sent as several requests
 * whose replies are gathered in splitlist into one summary dialog.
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
import android.os.AsyncTask;
import android.os.Build;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.bonrix.gayatrirecharge.R;
import com.mobile.bonrix.gayatrirecharge.model.BankIfscBean;
import com.mobile.bonrix.gayatrirecharge.model.BenBeanNew;
import com.mobile.bonrix.gayatrirecharge.model.DMTTransBeanNew;
import com.mobile.bonrix.gayatrirecharge.utils.AppUtils;
import com.mobile.bonrix.gayatrirecharge.utils.CustomHttpClient;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The inner adapters, the bank-list task and the date listeners all read and write this activity's
 * fields directly, so the views and lists below are shared state for the whole screen rather than
 * per-component copies.
 */
public class FragmentDMTBenifiListNew extends Activity {

	/**
	 * Holds the activity itself once onCreate has run; it is the Context for every toast, dialog,
	 * preference read and inflater in the class, so no request or dialog may be started before
	 * onCreate assigns it.
	 */
	private Context contfrginquiry;

	/**
	 * Collects one result line per part of a split transfer. The proceed button clears it before
	 * sending parts, and doRequestTransferbb shows the summary once it holds countforloop + 1
	 * lines, so a leftover entry would make the summary fire one reply early.
	 */
	private List<String> splitlist = new ArrayList<String>();

	private BenAdapter adapterbb;
	private TransAdapter adaptertrans;
	private Dialog viewDialog112bb;
	private TextView txtlinerechargebb, txtlinestvbb, txtlinetrbb;
	private ListView lvbenilist, lvtranslist2;
	/**
	 * Rows of the beneficiary list. doRequest's handler empties and refills this same list object
	 * on each reload and then wraps it in a fresh BenAdapter.
	 */
	private List<BenBeanNew> benbeanlist = new ArrayList<BenBeanNew>();
	/**
	 * Rows of the transaction list, emptied and refilled by doRequestTrans; the tab and submit
	 * handlers clear it first so old rows vanish while a new query runs.
	 */
	private List<DMTTransBeanNew> transbeanlist = new ArrayList<DMTTransBeanNew>();
	private LinearLayout linlaylvtranslist;
	private EditText edtStartDT, edtEndDT, dmtedtmobilenoaddbb, dmtedtaccnobb,
			dmtedtaccnamebb, dmtedtifscbb;
	private Button btnSubmit, btninstsearchifsclist, dmtbtnsubmitaddbb;
	private TextView textlimitshow;
	private ScrollView scrollViewaddbene;
	private ImageView imageViewback;

	/**
	 * Last chosen start date; month is zero-based as Calendar returns it and day is one-based.
	 * datePickerListener1 writes these back so the picker reopens on the previous choice.
	 */
	private int pYear;
	private int pMonth;
	private int pDay;
	/**
	 * Last chosen end date, kept the same way as the start date fields and written by
	 * datePickerListener2.
	 */
	private int pYear1;
	private int pMonth1;
	private int pDay1;

	/**
	 * Two-digit day strings indexed by day minus one, so day 1 gives "01" and day 31 gives
	 * arrDay[30], "31".
	 */
	private String[] arrDay = { "01", "02", "03", "04", "05", "06", "07", "08",
			"09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
			"20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30",
			"31" };

	/**
	 * Two-digit month strings indexed by the zero-based Calendar month, so month 0 gives "01" and
	 * month 11 gives "12".
	 */
	private String[] arrMonth = { "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12" };

	private String TAG = "FragmentDMTBenifiListNew";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById calls below, otherwise every lookup
		// returns null.
		setContentView(R.layout.frgmntdmtbenlistnew);

		contfrginquiry = this;

		lvbenilist = (ListView) findViewById(R.id.lvbenilist);
		linlaylvtranslist = (LinearLayout) findViewById(R.id.linlaylvtranslist);
		lvtranslist2 = (ListView) findViewById(R.id.lvtranslist2);

		edtStartDT = (EditText) findViewById(R.id.edtStartDT);
		edtEndDT = (EditText) findViewById(R.id.edtEndDT);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		textlimitshow = (TextView) findViewById(R.id.textlimitshow);

		final LinearLayout linlayhrzrechargebb = (LinearLayout) findViewById(R.id.linlayhrzrechargebb);
		final LinearLayout linlayhrzstvbb = (LinearLayout) findViewById(R.id.linlayhrzstvbb);
		final LinearLayout linlayhrztrbb = (LinearLayout) findViewById(R.id.linlayhrztrbb);

		txtlinerechargebb = (TextView) findViewById(R.id.txtlinerechargebb);
		txtlinestvbb = (TextView) findViewById(R.id.txtlinestvbb);
		txtlinetrbb = (TextView) findViewById(R.id.txtlinetrbb);

		scrollViewaddbene = (ScrollView) findViewById(R.id.scrollViewaddbene);

		dmtedtmobilenoaddbb = (EditText) findViewById(R.id.dmtedtmobilenoaddbb);
		dmtedtaccnobb = (EditText) findViewById(R.id.dmtedtaccnobb);
		dmtedtaccnamebb = (EditText) findViewById(R.id.dmtedtaccnamebb);
		dmtedtifscbb = (EditText) findViewById(R.id.dmtedtifscbb);

		btninstsearchifsclist = (Button) findViewById(R.id.btninstsearchifsclist);

		dmtbtnsubmitaddbb = (Button) findViewById(R.id.dmtbtnsubmitaddbb);

		imageViewback = (ImageView) findViewById(R.id.imageViewback);

		// Initial tab state: underline under the beneficiary tab, list shown, add form and
		// transaction list hidden. Several reply handlers restore this same combination before
		// reloading.
		txtlinerechargebb.setVisibility(View.VISIBLE);
		txtlinestvbb.setVisibility(View.INVISIBLE);
		txtlinetrbb.setVisibility(View.INVISIBLE);

		linlaylvtranslist.setVisibility(View.GONE);
		lvbenilist.setVisibility(View.VISIBLE);
		scrollViewaddbene.setVisibility(View.GONE);

		// valdmob is read once here and kept final, so the add form and its AddRecipient URL use
		// the value present when the screen opened, while most other handlers re-read the
		// preference at click time.
		final SharedPreferences sharedPrefsdd = PreferenceManager
				.getDefaultSharedPreferences(contfrginquiry);
		final String valdmob = sharedPrefsdd.getString(AppUtils.VALIDATE_MOB_PREF, "");
		// The default strings are what the label shows until doRequest stores a remaining limit.
		String limtsh=sharedPrefsdd.getString(AppUtils.LIMIT_AMOUNT_PREF, "Limit : Rs.0.0");
		String dmrvalidcharge=sharedPrefsdd.getString(AppUtils.DMRVerificationCharges_PREF, "DMR Verification Charges = Rs.0.0");
		textlimitshow.setText(limtsh+"\n"+dmrvalidcharge);

		// An empty adapter is attached first so the list shows nothing until doRequest's handler
		// attaches one built from the refilled list.
		benbeanlist.clear();
		adapterbb = new BenAdapter(contfrginquiry, benbeanlist);
		lvbenilist.setAdapter(adapterbb);
		adapterbb.notifyDataSetChanged();

		// Failures of the call itself are handled inside doRequest's handler, so this catch only
		// covers problems while starting the request.
		try {
			doRequest();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(contfrginquiry, "Error in sending request.",
					Toast.LENGTH_LONG).show();
		}

		dmtedtmobilenoaddbb.setText(valdmob);
		dmtedtaccnobb.setText("");
		dmtedtaccnamebb.setText("");
		dmtedtifscbb.setText("");

		// Start and end both default to today. Calendar.MONTH counts from 0 and DAY_OF_MONTH from
		// 1, which is why the arrays are indexed as they are; month 3 and day 9 become "04" and
		// "09".
		final Calendar c = Calendar.getInstance();
		pYear = c.get(Calendar.YEAR);
		pMonth = c.get(Calendar.MONTH);
		pDay = c.get(Calendar.DAY_OF_MONTH);
		pYear1 = c.get(Calendar.YEAR);
		pMonth1 = c.get(Calendar.MONTH);
		pDay1 = c.get(Calendar.DAY_OF_MONTH);

		edtStartDT.setText(new StringBuilder().append(pYear).append("-")
				.append(arrMonth[pMonth]).append("-").append(arrDay[pDay - 1]));

		edtEndDT.setText(new StringBuilder().append(pYear1).append("-")
				.append(arrMonth[pMonth1]).append("-")
				.append(arrDay[pDay1 - 1]));

		// The picker opens on pYear, pMonth and pDay, which the listener updates, so a second tap
		// shows the date chosen last time.
		edtStartDT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new DatePickerDialog(contfrginquiry, datePickerListener1,
						pYear, pMonth, pDay).show();
			}
		});
		edtEndDT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new DatePickerDialog(contfrginquiry, datePickerListener2,
						pYear1, pMonth1, pDay1).show();
			}
		});

		// Builds the TransactionListByUser URL from the two date fields in year-MM-dd form. The
		// dates are URL-encoded, while the mobile number and PIN are inserted unchanged.
		// String.replace is literal here, whereas the replaceAll calls elsewhere treat the
		// placeholder as a regex; the placeholders hold no regex metacharacters, so both behave
		// the same on them.
		btnSubmit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				String startDT = edtStartDT.getText().toString().trim();
				String endDT = edtEndDT.getText().toString().trim();

				String daily_stmt = "https://moneyapi.example/Recharge/INSMoneyTransfer.asmx/TransactionListByUser?MobileNo=<mobile_number>&PinNo=<pinno>&StartDate=<sdt>&EndDate=<edt>"
						.replace("<mobile_number>",
								AppUtils.RECHARGE_REQUEST_MOBILENO)
						.replace("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
						.replace("<sdt>", URLEncoder.encode(startDT))
						.replace("<edt>", URLEncoder.encode(endDT));

				System.out.println("trans dmr Statement URL-->" + daily_stmt);

				// Switches to the transaction tab: only its underline and list stay visible.
				txtlinerechargebb.setVisibility(View.INVISIBLE);
				txtlinestvbb.setVisibility(View.INVISIBLE);

				lvbenilist.setVisibility(View.GONE);
				scrollViewaddbene.setVisibility(View.GONE);

				txtlinetrbb.setVisibility(View.VISIBLE);
				linlaylvtranslist.setVisibility(View.VISIBLE);

				// The list is cleared and an empty adapter attached before the request, so results
				// of an earlier query disappear while the new one is pending.
				transbeanlist.clear();
				adaptertrans = new TransAdapter(contfrginquiry, transbeanlist);
				lvtranslist2.setAdapter(adaptertrans);
				adaptertrans.notifyDataSetChanged();

				try {
					doRequestTrans(daily_stmt);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(contfrginquiry, "Error in sending request.",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		// Opens the validate screen with a slide animation. This activity is not finished here, so
		// it stays below the new screen in the back stack.
		imageViewback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				final Intent homeScreenIntent = new Intent(
						FragmentDMTBenifiListNew.this, FragmentDMTValidateNew.class);
				startActivity(homeScreenIntent);
				overridePendingTransition(R.anim.backslide_in_left,
						R.anim.backslide_out_left);

			}
		});

		// The bank list lives in a static field of AppUtils and is shared across instances; it is
		// downloaded only while empty, so a list filled earlier is reused.
		if (AppUtils.allbankifsclist.size() <= 0)
			loadBankslist();

		// Opens a full-screen bank search dialog. The same static list is passed twice: one
		// reference is the list shown, which the filter replaces, and the other is the unfiltered
		// source. Typing filters by bank name, and tapping a row writes its code into dmtedtifscbb
		// and closes the dialog.
		btninstsearchifsclist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final Dialog dialog2 = new Dialog(contfrginquiry);
				dialog2.getWindow();
				dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog2.setContentView(R.layout.banklistsearch);
				dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
				dialog2.setCancelable(true);

				EditText EditText01 = (EditText) dialog2
						.findViewById(R.id.EditText01);
				ListView ListView01 = (ListView) dialog2
						.findViewById(R.id.ListView01);

				final BankIfscAdapter adapterifsc = new BankIfscAdapter(
						contfrginquiry, AppUtils.allbankifsclist,
						AppUtils.allbankifsclist, dialog2, dmtedtifscbb);
				ListView01.setAdapter(adapterifsc);
				adapterifsc.notifyDataSetChanged();

				EditText01.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable s) {
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Filter runs performFiltering off the UI thread and then publishResults
						// on it, so each keystroke swaps in a new matching list.
						adapterifsc.getFilter().filter(s);
					}
				});

				dialog2.show();
			}
		});

		// Checks run in order and the first failure shows a toast and stops. The rules are: mobile
		// exactly 10 characters, account longer than 5, name longer than 1, IFSC longer than 4,
		// remitter id longer than 1. For example, account "12345" has length 5 and is rejected.
		dmtbtnsubmitaddbb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String mobval1 = dmtedtmobilenoaddbb.getText().toString()
						.trim();

				if (mobval1.length() != 10) {
					Toast.makeText(contfrginquiry, "Invalid Mobile No.",
							Toast.LENGTH_SHORT).show();
					return;
				}

				final String accno = dmtedtaccnobb.getText().toString().trim();

				if (accno.length() <= 5) {
					Toast.makeText(contfrginquiry, "Invalid Account Number.",
							Toast.LENGTH_SHORT).show();
					return;
				}

				String accnm = dmtedtaccnamebb.getText().toString().trim();

				if (accnm.length() <= 1) {
					Toast.makeText(contfrginquiry, "Invalid Account Name.",
							Toast.LENGTH_SHORT).show();
					return;
				}

				final String ifsc = dmtedtifscbb.getText().toString().trim();

				if (ifsc.length() <= 4) {
					Toast.makeText(contfrginquiry, "Invalid IFSC Code.",
							Toast.LENGTH_SHORT).show();
					return;
				}

				SharedPreferences sharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(contfrginquiry);
				// The remitter id is read from preferences at click time; an empty or
				// one-character value counts as missing.
				final String rmtid = sharedPrefs.getString(AppUtils.remitterId_PREF, "");

				if (rmtid.length() <= 1) {
					Toast.makeText(contfrginquiry, "Invalid Remitter Id.",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// Only the account name is URL-encoded; the account number, IFSC and remitter id
				// go in raw. <validation_mobileno> uses valdmob as captured in onCreate, not the
				// current preference.
				String parameter = new String(
						"https://moneyapi.example/Recharge/INSMoneyTransfer.asmx/AddRecipient?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&name=<accname>&accountno=<accno>&ifsc=<ifsccd>&remiterId=<rmtid>");

				parameter = parameter.replaceAll("<mobile_number>",
						AppUtils.RECHARGE_REQUEST_MOBILENO);
				parameter = parameter
						.replaceAll("<validation_mobileno>", valdmob);
				parameter = parameter.replaceAll("<pinno>",
						AppUtils.RECHARGE_REQUEST_PIN);

				parameter = parameter.replaceAll("<accname>",
						URLEncoder.encode(accnm));
				parameter = parameter.replaceAll("<accno>", accno);
				parameter = parameter.replaceAll("<ifsccd>", ifsc);
				parameter = parameter.replaceAll("<rmtid>", rmtid);

				System.out.println(parameter);

				try {
					// On a "True" status doRequestBB opens the OTP dialog for the new beneficiary
					// id.
					doRequestBB(parameter);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(contfrginquiry, "Error in sending request.",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		// Add tab: shows the form, hides both lists and resets the inputs to the captured mobile
		// number and empty fields.
		linlayhrzstvbb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				txtlinerechargebb.setVisibility(View.INVISIBLE);
				txtlinestvbb.setVisibility(View.VISIBLE);
				lvbenilist.setVisibility(View.GONE);
				scrollViewaddbene.setVisibility(View.VISIBLE);
				txtlinetrbb.setVisibility(View.INVISIBLE);
				linlaylvtranslist.setVisibility(View.GONE);

				dmtedtmobilenoaddbb.setText(valdmob);
				dmtedtaccnobb.setText("");
				dmtedtaccnamebb.setText("");
				dmtedtifscbb.setText("");

			}
		});
		// Beneficiary tab: restores the list view and fetches the list again on every tap.
		linlayhrzrechargebb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				txtlinerechargebb.setVisibility(View.VISIBLE);
				txtlinestvbb.setVisibility(View.INVISIBLE);
				lvbenilist.setVisibility(View.VISIBLE);
				scrollViewaddbene.setVisibility(View.GONE);
				txtlinetrbb.setVisibility(View.INVISIBLE);
				linlaylvtranslist.setVisibility(View.GONE);

				try {
					doRequest();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(contfrginquiry, "Error in sending request.",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		// Transactions tab: builds the same URL and performs the same reset and request as the
		// submit button, using whatever dates the two fields hold.
		linlayhrztrbb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String startDT = edtStartDT.getText().toString().trim();
				String endDT = edtEndDT.getText().toString().trim();

				String daily_stmt = "https://moneyapi.example/Recharge/INSMoneyTransfer.asmx/TransactionListByUser?MobileNo=<mobile_number>&PinNo=<pinno>&StartDate=<sdt>&EndDate=<edt>"
						.replace("<mobile_number>",
								AppUtils.RECHARGE_REQUEST_MOBILENO)
						.replace("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
						.replace("<sdt>", URLEncoder.encode(startDT))
						.replace("<edt>", URLEncoder.encode(endDT));

				System.out.println("trans dmr Statement URL-->" + daily_stmt);

				txtlinerechargebb.setVisibility(View.INVISIBLE);
				txtlinestvbb.setVisibility(View.INVISIBLE);

				lvbenilist.setVisibility(View.GONE);
				scrollViewaddbene.setVisibility(View.GONE);

				txtlinetrbb.setVisibility(View.VISIBLE);
				linlaylvtranslist.setVisibility(View.VISIBLE);

				transbeanlist.clear();
				adaptertrans = new TransAdapter(contfrginquiry, transbeanlist);
				lvtranslist2.setAdapter(adaptertrans);
				adaptertrans.notifyDataSetChanged();

				try {
					doRequestTrans(daily_stmt);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(contfrginquiry, "Error in sending request.",
							Toast.LENGTH_LONG).show();
				}

			}
		});

	}

	/**
	 * From HONEYCOMB on, plain execute runs AsyncTasks one at a time on a shared serial thread;
	 * executeOnExecutor with THREAD_POOL_EXECUTOR lets this download run beside other tasks. Older
	 * versions only have execute.
	 */
	private void loadBankslist() {
		final DownloadBanks taskbanks = new DownloadBanks();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			taskbanks.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			taskbanks.execute();
		}
	}

	/**
	 * Fetches transactions for the given URL. The reply's "Data" value holds an array of
	 * transaction objects, and each one becomes a DMTTransBeanNew in transbeanlist, which is then
	 * shown through a new TransAdapter.
	 */
	private void doRequestTrans(final String urll) throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		// The Handler field is initialised while the Thread object is built on the calling thread,
		// so it binds to that thread's Looper and handleMessage runs there. run() only waits and
		// posts; the GET and the parsing happen in handleMessage after the wait.
		Thread grptd = new Thread() {
			@SuppressLint("HandlerLeak")
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					// 2 is the only code run() sends, so this branch handles every reply.
					if (grpmsg2.what == 2) {

						System.out.println(urll);
						String res = "";
						try {
							// Any exception leaves res empty. After wrapping it becomes "[]",
							// which parses to zero elements, so the list stays empty and the "Data
							// Not Available." toast appears.
							res = CustomHttpClient.executeHttpGet(urll);
						} catch (Exception e2) {
							res = "";
							e2.printStackTrace();
						}
						System.out.println("res==" + res);

						progressDialog.dismiss();

						// The brackets let a reply that is one JSON object be read as a
						// one-element array. A reply that is already an array becomes nested,
						// getJSONObject(0) throws, and the catch below clears the list.
						res = "[" + res + "]";

						transbeanlist.clear();

						if (res != null && res.length() > 0) {

							try {
								JSONArray ja1 = new JSONArray(res);

								for (int i1 = 0; i1 < ja1.length(); i1++) {
									JSONObject jo1 = ja1.getJSONObject(i1);

									// getString returns the value's text whether Data is a nested
									// array or a string containing one; either way it is parsed
									// again as an array.
									String data1 = jo1.getString("Data").trim();

									JSONArray ja = new JSONArray(data1);
									for (int i = 0; i < ja.length(); i++) {
										JSONObject jo = ja.getJSONObject(i);

										DMTTransBeanNew dtb = new DMTTransBeanNew();
										// Each key is read in its own try so a missing field only
										// gets a placeholder, "0" for Id and Amount and "NA" for
										// the others, instead of dropping the whole row.
										try {

											String Id = jo.getString("Id").trim();
											System.out.println("Id==" + Id);

											dtb.setId(Id);
										} catch (Exception e1) {
											try {
												System.out.println("error to get id-------------");
												dtb.setId("0");
											} catch (Exception e) {
												break;
											}
										}

										try {

											String MobileNo = jo.getString("MobileNo").trim();
											dtb.setMobileNo(MobileNo);
										} catch (Exception e1) {
											try {
												dtb.setMobileNo("NA");
											} catch (Exception e) {
												break;
											}
										}

										try {

											String RecipientId = jo.getString("RecipientId").trim();
											dtb.setRecipientId(RecipientId);
										} catch (Exception e1) {
											try {
												dtb.setRecipientId("NA");
											} catch (Exception e) {
												break;
											}
										}
										try {

											String recipient_mobile = jo.getString("recipient_mobile").trim();
											dtb.setRecipient_mobile(recipient_mobile);
										} catch (Exception e1) {
											try {
												dtb.setRecipient_mobile("NA");
											} catch (Exception e) {
												break;
											}
										}
										try {

											String recipient_name = jo.getString("recipient_name").trim();
											dtb.setRecipient_name(recipient_name);
										} catch (Exception e1) {
											try {
												dtb.setRecipient_name("NA");
											} catch (Exception e) {
												break;
											}
										}

										try {

											String accountno = jo.getString("accountno").trim();
											dtb.setAccountno(accountno);
										} catch (Exception e1) {
											try {
												dtb.setAccountno("NA");
											} catch (Exception e) {
												break;
											}
										}

										try {

											String bankName = jo.getString("bankName").trim();
											dtb.setBankName(bankName);
										} catch (Exception e1) {
											try {
												dtb.setBankName("NA");
											} catch (Exception e) {
												break;
											}
										}
										try {

											String ifsc = jo.getString("ifsc").trim();
											dtb.setIfsc(ifsc);
										} catch (Exception e1) {
											try {
												dtb.setIfsc("NA");
											} catch (Exception e) {
												break;
											}
										}
										try {

											String Amount = jo.getString("Amount").trim();
											System.out.println("Amount==" + Amount);
											dtb.setAmount(Amount);
										} catch (Exception e1) {
											try {
												System.out.println("error to get amount----------");
												dtb.setAmount("0");
											} catch (Exception e) {
												break;
											}
										}
										try {

											String ServiceName = jo.getString("ServiceName").trim();
											dtb.setServiceName(ServiceName);
										} catch (Exception e1) {
											try {
												dtb.setServiceName("NA");
											} catch (Exception e) {
												break;
											}
										}
										try {

											String MDSName = jo.getString("MDSName").trim();
											dtb.setMDSName(MDSName);
										} catch (Exception e1) {
											try {
												dtb.setMDSName("NA");
											} catch (Exception e) {
												break;
											}
										}

										try {

											String DistName = jo.getString("DistName").trim();
											dtb.setDistName(DistName);
										} catch (Exception e1) {
											try {
												dtb.setDistName("NA");
											} catch (Exception e) {
												break;
											}
										}
										try {

											String CreateByUserName = jo.getString("CreateByUserName").trim();
											dtb.setCreateByUserName(CreateByUserName);
										} catch (Exception e1) {
											try {
												dtb.setCreateByUserName("NA");
											} catch (Exception e) {
												break;
											}
										}
										try {

											String CreatedDate = jo.getString("CreatedDate").trim();
											dtb.setCreatedDate(CreatedDate);
										} catch (Exception e1) {
											try {
												dtb.setCreatedDate("NA");
											} catch (Exception e) {
												break;
											}
										}
										try {

											String RechargeId = jo.getString("RechargeId").trim();
											dtb.setRechargeId(RechargeId);
										} catch (Exception e1) {
											try {
												dtb.setRechargeId("NA");
											} catch (Exception e) {
												break;
											}
										}
										try {

											String TransactionId = jo.getString("TransactionId").trim();
											dtb.setTransactionId(TransactionId);
										} catch (Exception e1) {
											try {
												dtb.setTransactionId("NA");
											} catch (Exception e) {
												break;
											}
										}
										try {

											String BankRefrenceNo = jo.getString("BankRefrenceNo").trim();
											dtb.setBankRefrenceNo(BankRefrenceNo);
										} catch (Exception e1) {
											try {
												dtb.setBankRefrenceNo("NA");
											} catch (Exception e) {
												break;
											}
										}
										try {

											String TransactionStatus = jo.getString("TransactionStatus").trim();
											dtb.setTransactionStatus(TransactionStatus);
										} catch (Exception e1) {
											try {
												dtb.setTransactionStatus("NA");
											} catch (Exception e) {
												break;
											}
										}

										// Rows are appended one by one; the log shows the running
										// count.
										try {
											transbeanlist.add(dtb);
											Log.e(TAG, "transbeanlist   " + transbeanlist.size());

										} catch (Exception e1) {
											break;
										}

									}

								}

							} catch (Exception e) {
								// Any failure parsing the outer or Data array discards every row
								// added so far, so a partly parsed reply is never shown.
								transbeanlist.clear();
							}

						}

						// An empty result gets a toast, and a new adapter is attached in either
						// case so the list reflects the final contents.
						if (transbeanlist.size() <= 0) {
							Toast.makeText(contfrginquiry, "Data Not Available.", Toast.LENGTH_LONG).show();
						}

						adaptertrans = new TransAdapter(contfrginquiry, transbeanlist);
						lvtranslist2.setAdapter(adaptertrans);
						adaptertrans.notifyDataSetChanged();

					}
				}
			};

			// Waits three sleeps of 100 ms, 300 ms in total; an interrupt ends the wait early, but
			// the message is still sent.
			public void run() {
				// Short pause, then hand over to the handler on the UI thread
				int waited = 0;
				while (waited < 300) {
					try {
						sleep(100);
						waited = waited + 100;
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
		};
		grptd.start();

	}

	/**
	 * Asks the server for the current state of one transaction. If the top-level Status is "True",
	 * Data is wrapped and the Message of its last element is shown; otherwise the top-level
	 * Message is shown. An unparseable reply is shown raw in the info dialog.
	 */
	private void doRequestCheckStatus(final String message) throws Exception {
		final ProgressDialog progressDialog = ProgressDialog.show(
				contfrginquiry, "Sending Request!!!", "Please Wait...");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		Thread grptd = new Thread() {

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {

						String res = "";
						try {
							// As in the other handlers, an exception leaves res empty, which wraps
							// to "[]"; the loop then leaves result, msg and data empty and the
							// else branch shows an empty message dialog.
							res = CustomHttpClient.executeHttpGet(message);
						} catch (Exception e2) {
							res = "";
							e2.printStackTrace();
						}
						System.out.println("res==" + res);

						progressDialog.dismiss();

						res = "[" + res + "]";

						String result = "";
						String msg = "";
						String data = "";

						if (res != null && res.length() > 0) {
							try {
								JSONArray ja1 = new JSONArray(res);

								for (int i1 = 0; i1 < ja1.length(); i1++) {
									JSONObject jo1 = ja1.getJSONObject(i1);

									// Each element overwrites the three values, so with several
									// elements the last one wins; a single-object reply gives
									// exactly one pass.
									result = jo1.getString("Status").trim();
									msg = jo1.getString("Message").trim();
									data = jo1.getString("Data").trim();

								}

								if (result.equalsIgnoreCase("True")) {

									try {

										String Message = "";

										// Data is wrapped too, so an object like {"Message":"x"}
										// becomes a one-element array and "x" is shown.
										data = "[" + data + "]";
										JSONArray ja = new JSONArray(data);

										for (int i = 0; i < ja.length(); i++) {
											JSONObject jo = ja.getJSONObject(i);

											String rsp_mob = jo.getString("Message").trim();
											Message = rsp_mob;
										}

										getInfoDialog(Message);

									} catch (Exception e) {
										Toast.makeText(contfrginquiry, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
									}

								} else {
									getInfoDialog(msg);
								}

							} catch (Exception e) {
								// The dialog shows the reply exactly as it stands after wrapping,
								// brackets included.
								getInfoDialog(res);
							}

						} else {
							Toast.makeText(contfrginquiry,
									"Error to get response.", Toast.LENGTH_LONG)
									.show();
						}

					}
				}
			};

			// Same 300 ms wait-then-post pattern as doRequestTrans.
			public void run() {
				int waited = 0;
				while (waited < 300) {
					try {
						sleep(100);
						waited = waited + 100;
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
		};
		grptd.start();

	}

	/**
	 * Shows a modal "Info" dialog with scrollable text. It is not cancelable, so only the OK or
	 * Cancel button closes it, and both just dismiss.
	 */
	private void getInfoDialog(String message) {

		final Dialog dialog2 = new Dialog(contfrginquiry);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

		TextView textTitle = (TextView) dialog2
				.findViewById(R.id.textViewtitle1);
		textTitle.setText("Info");

		TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
		textmsg.setText(message);
		textmsg.setMovementMethod(new ScrollingMovementMethod());

		dialog2.setCancelable(false);

		Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});

		// On pressing cancel button
		Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});

		dialog2.show();

	}

	/**
	 * Sends AddRecipient and reads Status, Message and an optional BeneficiaryId. On "True" it
	 * toasts the message with "Verify OTP." and opens showOTPdialog for that id. A missing
	 * BeneficiaryId becomes "", which the OTP dialog's buttons reject because they need more than
	 * one character. A parse failure empties result1, so the else branch toasts whatever message
	 * was read.
	 */
	private void doRequestBB(final String message) throws Exception {
		final ProgressDialog progressDialog = ProgressDialog.show(
				contfrginquiry, "Sending Request!!!", "Please Wait...");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		Thread grptd = new Thread() {

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {

						String res = "";
						try {
							res = CustomHttpClient.executeHttpGet(message);
						} catch (Exception e2) {
							res = "";
							e2.printStackTrace();
						}
						System.out.println("res==" + res);

						progressDialog.dismiss();

						res = "[" + res + "]";

						String result1 = "";
						String msg1 = "";
						String BeneficiaryId1 = "";

						if (res != null && res.length() > 0) {

							try {
								// The loop keeps the values of the last element; a one-object
								// reply wrapped in brackets gives one pass.
								JSONArray ja = new JSONArray(res);

								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);

									result1 = jo.getString("Status").trim();
									msg1 = jo.getString("Message").trim();
									// BeneficiaryId is read in its own try so a reply without it
									// still reports Status and Message.
									try {
										BeneficiaryId1 = jo.getString("BeneficiaryId").trim();
									} catch (Exception e) {
										BeneficiaryId1 = "";
									}
								}

							} catch (Exception e) {
								result1 = "";
								Toast.makeText(contfrginquiry, "Error!!! "
										+ e.getMessage(), Toast.LENGTH_LONG)
										.show();
							}

							if (result1.equalsIgnoreCase("True")) {
								Toast.makeText(contfrginquiry, msg1+"\nVerify OTP.",
										Toast.LENGTH_LONG)
										.show();

								showOTPdialog(BeneficiaryId1);

							} else {
								Toast.makeText(contfrginquiry, msg1,
										Toast.LENGTH_LONG).show();
							}

						} else {
							Toast.makeText(contfrginquiry,
									"Error to get response.", Toast.LENGTH_LONG)
									.show();
						}

					}
				}
			};

			public void run() {
				int waited = 0;
				while (waited < 300) {
					try {
						sleep(100);
						waited = waited + 100;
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
		};
		grptd.start();

	}

	/**
	 * The open OTP dialog, shared by the add, verify and delete flows so at most one is on screen.
	 * Each show method dismisses the previous one first; on the first call the field is null and
	 * the resulting exception is swallowed by the empty catch.
	 */
	private Dialog viewDialog112;

	/**
	 * OTP dialog for a newly added beneficiary. Resend asks for a fresh OTP, and send submits
	 * VerifyBeneficiary and hands the reply to doRequestOTP.
	 */
	private void showOTPdialog(final String beneficiaryId1) {

		try {
			viewDialog112.dismiss();
		} catch (Exception e) {
		}
		viewDialog112 = new Dialog(contfrginquiry);
		// Dims the activity behind the dialog.
		viewDialog112.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND,
				LayoutParams.FLAG_DIM_BEHIND);
		viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflater112 = (LayoutInflater) contfrginquiry
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView112 = layoutInflater112.inflate(R.layout.otp, null);
		viewDialog112.setContentView(dialogView112);
		// Not cancelable, so back or outside taps do not close it; only the dialog's buttons or a
		// later show call do.
		viewDialog112.setCancelable(false);
		viewDialog112.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		viewDialog112.show();

		final EditText edtotp = (EditText) dialogView112
				.findViewById(R.id.edtotp);

		Button btnotpsend = (Button) dialogView112.findViewById(R.id.btnotpsend);
		Button btnotpcancel = (Button) dialogView112
				.findViewById(R.id.btnotpcancel);
		Button btnotpsendresend = (Button) dialogView112
				.findViewById(R.id.btnotpsendresend);

		// Re-reads the mobile and remitter id at click time and checks them before sending
		// ResendOTP. The reply is only printed, so the user sees the progress dialog and nothing
		// else.
		btnotpsendresend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				SharedPreferences sharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(contfrginquiry);
				String valdmob = sharedPrefs.getString(AppUtils.VALIDATE_MOB_PREF, "");
				String rmtid = sharedPrefs.getString(AppUtils.remitterId_PREF, "");

				if (valdmob.length() != 10) {
					Toast.makeText(contfrginquiry, "Invalid Mobile No.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (beneficiaryId1.length() <= 1) {
					Toast.makeText(contfrginquiry, "Invalid Beneficiary Id.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (rmtid.length() <= 1) {
					Toast.makeText(contfrginquiry, "Invalid Remitter Id.",
							Toast.LENGTH_LONG).show();
					return;
				}

				String parameter = new String(
						"https://moneyapi.example/Recharge/INSMoneyTransfer.asmx/ResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&mobileno=<validation_mobileno>&remiterId=<rmtid>&beneficiaryId=<benid>");
				parameter = parameter.replaceAll("<mobile_number>",
						AppUtils.RECHARGE_REQUEST_MOBILENO);
				parameter = parameter
						.replaceAll("<validation_mobileno>", valdmob);
				parameter = parameter.replaceAll("<pinno>",
						AppUtils.RECHARGE_REQUEST_PIN);
				parameter = parameter.replaceAll("<rmtid>", rmtid);
				parameter = parameter.replaceAll("<benid>", beneficiaryId1);

				System.out.println(parameter);

				final String parameter1 = parameter;

				final ProgressDialog progressDialog = ProgressDialog.show(
						contfrginquiry, "Sending Request!!!", "Please Wait...");
				progressDialog.setMessage("Please Wait...");
				progressDialog.show();

				Thread grptd = new Thread() {

					// handleMessage performs the GET after run's wait and then dismisses the
					// progress dialog; the reply is not parsed.
					private Handler grpmessageHandler2 = new Handler() {
						@Override
						public void handleMessage(Message grpmsg2) {
							super.handleMessage(grpmsg2);
							if (grpmsg2.what == 2) {

								String res = "";
								try {
									res = CustomHttpClient
											.executeHttpGet(parameter1);
								} catch (Exception e2) {
									res = "";
									e2.printStackTrace();
								}
								System.out.println("res==" + res);

								progressDialog.dismiss();

							}
						}
					};

					public void run() {
						int waited = 0;
						while (waited < 300) {
							try {
								sleep(100);
								waited = waited + 100;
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
				};
				grptd.start();

			}
		});
		// Needs a non-empty OTP, then checks beneficiary id, remitter id and a 10-character
		// mobile. requestno is sent empty.
		btnotpsend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				String strotp = edtotp.getText().toString().trim();

				if (strotp.length() <= 0) {
					Toast.makeText(contfrginquiry, "Incorrect OTP.",
							Toast.LENGTH_LONG).show();
					return;
				}

				SharedPreferences sharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(contfrginquiry);
				String valdmob = sharedPrefs.getString(AppUtils.VALIDATE_MOB_PREF, "");
				String rmtid22 = sharedPrefs.getString(AppUtils.remitterId_PREF, "");

				if (beneficiaryId1.length() <= 1) {
					Toast.makeText(contfrginquiry, "Invalid Beneficiary Id.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (rmtid22.length() <= 1) {
					Toast.makeText(contfrginquiry, "Invalid Remitter Id.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (valdmob.length() != 10) {
					Toast.makeText(contfrginquiry, "Invalid Mobile No.",
							Toast.LENGTH_LONG).show();
					return;
				}

				String parameter = new String(
						"https://moneyapi.example/Recharge/INSMoneyTransfer.asmx/VerifyBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&requestno=&beneficiaryId=<benid>&otp=<otp>&remiterId=<rmtid>");

				parameter = parameter.replaceAll("<mobile_number>",
						AppUtils.RECHARGE_REQUEST_MOBILENO);
				parameter = parameter
						.replaceAll("<validation_mobileno>", valdmob);
				parameter = parameter.replaceAll("<pinno>",
						AppUtils.RECHARGE_REQUEST_PIN);
				parameter = parameter.replaceAll("<otp>", strotp);
				parameter = parameter.replaceAll("<benid>", beneficiaryId1);
				parameter = parameter.replaceAll("<rmtid>", rmtid22);
				// The log keeps only the text before "&PinNo=", so the PIN and every later query
				// value stay out of the log.
				Log.e(TAG, "verify 2  "+ parameter.substring(0, parameter.indexOf("&PinNo=")));
				try {
					doRequestOTP(parameter);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// The dialog closes right after the request starts, without waiting for the reply,
				// so a wrong OTP means starting the flow again.
				viewDialog112.dismiss();

			}
		});

		btnotpcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				viewDialog112.dismiss();
			}
		});

	}

	/**
	 * Handles the VerifyBeneficiary reply in two levels: the top-level Status, then the lowercase
	 * "status" of each element of the Data array, with the last element winning. Only "True" at
	 * both levels switches to the list tab and reloads; every other case shows the server message.
	 */
	private void doRequestOTP(final String message) throws Exception {
		final ProgressDialog progressDialog = ProgressDialog.show(
				contfrginquiry, "Sending Request!!!", "Please Wait...");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		Thread grptd = new Thread() {

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {

						String res = "";
						try {
							res = CustomHttpClient.executeHttpGet(message);
						} catch (Exception e2) {
							res = "";
							e2.printStackTrace();
						}
						System.out.println("res==" + res);

						progressDialog.dismiss();

						// An empty or failed reply wraps to "[]"; the loop then never sets
						// result1, which ends in the final "Error to get response." toast.
						res = "[" + res + "]";

						String result1 = "";
						String msg1 = "";
						String data1 = "";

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
								Toast.makeText(contfrginquiry, "Error!!! "
										+ res, Toast.LENGTH_LONG).show();
							}

						} else {
							result1 = "";
							Toast.makeText(contfrginquiry,
									"Error to get response.", Toast.LENGTH_LONG)
									.show();
						}

						if (result1.equalsIgnoreCase("True")) {

							String result123 = "";

							try {

								// Data1 is not wrapped, so it must already be a JSON array. An
								// object throws here, the toast shows the exception text, and
								// result123 stays empty, which leads to the last branch.
								JSONArray ja = new JSONArray(data1);

								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);

									String rsp_mob = jo.getString("status").trim();

									result123 = rsp_mob;
								}

							} catch (Exception e) {
								result123 = "";
								Toast.makeText(contfrginquiry, e.getMessage(),
										Toast.LENGTH_LONG).show();
							}

							// Success path: show the message, return to the beneficiary tab and
							// reload so the beneficiary's new status appears.
							if (result123.equalsIgnoreCase("True")) {
								Toast.makeText(contfrginquiry, "" + msg1,
										Toast.LENGTH_LONG).show();

								txtlinerechargebb.setVisibility(View.VISIBLE);
								txtlinestvbb.setVisibility(View.INVISIBLE);
								lvbenilist.setVisibility(View.VISIBLE);
								scrollViewaddbene.setVisibility(View.GONE);
								txtlinetrbb.setVisibility(View.INVISIBLE);
								linlaylvtranslist.setVisibility(View.GONE);

								try {
									doRequest();
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(contfrginquiry,
											"Error in sending request.",
											Toast.LENGTH_LONG).show();
								}
							} else if (result123.equalsIgnoreCase("False")) {
								Toast.makeText(contfrginquiry, "" + msg1,
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(contfrginquiry, "" + msg1,
										Toast.LENGTH_LONG).show();
							}

						} else if (result1.equalsIgnoreCase("False")) {
							Toast.makeText(contfrginquiry, "" + msg1,
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(contfrginquiry,
									"Error to get response.", Toast.LENGTH_LONG)
									.show();
						}

					}
				}
			};

			public void run() {
				int waited = 0;
				while (waited < 300) {
					try {
						sleep(100);
						waited = waited + 100;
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
		};
		grptd.start();

	}

	/**
	 * Handles the validatebeneficiary reply. It shows its Message whatever the status, then always
	 * switches to the beneficiary tab and reloads. When parsing fails, the shown text is the raw
	 * wrapped reply after a toast with the exception message.
	 */
	private void doRequestValidateBene(final String message) throws Exception {
		final ProgressDialog progressDialog = ProgressDialog.show(
				contfrginquiry, "Sending Request!!!", "Please Wait...");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		Thread grptd = new Thread() {

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {

						String res = "";
						try {
							res = CustomHttpClient.executeHttpGet(message);
						} catch (Exception e2) {
							res = "";
							e2.printStackTrace();
						}
						System.out.println("res==" + res);

						progressDialog.dismiss();

						res = "[" + res + "]";

						String msg1 = "";

						if (res != null && res.length() > 0) {

							try {
								JSONArray ja = new JSONArray(res);

								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);

									msg1 = jo.getString("Message").trim();

								}

							} catch (Exception e) {
								// Assigned before the toast, so the later toast at the end shows
								// the raw reply text as a second message.
								msg1 = res;
								Toast.makeText(contfrginquiry, "Error!!! "+ e.getMessage(), Toast.LENGTH_LONG).show();

							}

						} else {
							msg1 = res;
						}

						Toast.makeText(contfrginquiry, msg1, Toast.LENGTH_LONG).show();

						// The outer empty catch means any failure while switching views or
						// starting the reload is silently dropped.
						try {
							txtlinerechargebb.setVisibility(View.VISIBLE);
							txtlinestvbb.setVisibility(View.INVISIBLE);
							lvbenilist.setVisibility(View.VISIBLE);
							scrollViewaddbene.setVisibility(View.GONE);
							txtlinetrbb.setVisibility(View.INVISIBLE);
							linlaylvtranslist.setVisibility(View.GONE);

							try {
								doRequest();
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
						}


					}
				}
			};

			public void run() {
				int waited = 0;
				while (waited < 300) {
					try {
						sleep(100);
						waited = waited + 100;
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
		};
		grptd.start();

	}

	/**
	 * Same reply handling as doRequestBB, used when an existing beneficiary is re-sent through
	 * AddRecipient from its row; on "True" it opens showOTPdialogVerify.
	 */
	private void doRequestVerify(final String message) throws Exception {
		final ProgressDialog progressDialog = ProgressDialog.show(
				contfrginquiry, "Sending Request!!!", "Please Wait...");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		Thread grptd = new Thread() {

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {

						String res = "";
						try {
							res = CustomHttpClient.executeHttpGet(message);
						} catch (Exception e2) {
							res = "";
							e2.printStackTrace();
						}
						System.out.println("res==" + res);

						progressDialog.dismiss();

						res = "[" + res + "]";

						String result1 = "";
						String msg1 = "";
						String BeneficiaryId1 = "";

						if (res != null && res.length() > 0) {

							try {
								JSONArray ja = new JSONArray(res);

								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);

									result1 = jo.getString("Status").trim();
									msg1 = jo.getString("Message").trim();
									try {
										BeneficiaryId1 = jo.getString("BeneficiaryId").trim();
									} catch (Exception e) {
										BeneficiaryId1 = "";
									}
								}

							} catch (Exception e) {
								result1 = "";
								Toast.makeText(contfrginquiry, "Error!!! "
										+ e.getMessage(), Toast.LENGTH_LONG)
										.show();
							}

							if (result1.equalsIgnoreCase("True")) {
								Toast.makeText(contfrginquiry, msg1+"\nVerify OTP.",	Toast.LENGTH_LONG).show();

								showOTPdialogVerify(BeneficiaryId1);

							} else {
								Toast.makeText(contfrginquiry, msg1,
										Toast.LENGTH_LONG).show();
							}

						} else {
							Toast.makeText(contfrginquiry,
									"Error to get response.", Toast.LENGTH_LONG)
									.show();
						}

					}
				}
			};

			public void run() {
				int waited = 0;
				while (waited < 300) {
					try {
						sleep(100);
						waited = waited + 100;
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
		};
		grptd.start();

	}

	/**
	 * Same dialog and checks as showOTPdialog; the difference is that send passes its URL to
	 * doRequestOTPVerify, which only reports the message and reloads.
	 */
	private void showOTPdialogVerify(final String beneficiaryId1) {

		try {
			viewDialog112.dismiss();
		} catch (Exception e) {
		}
		viewDialog112 = new Dialog(contfrginquiry);
		viewDialog112.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND,
				LayoutParams.FLAG_DIM_BEHIND);
		viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflater112 = (LayoutInflater) contfrginquiry
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView112 = layoutInflater112.inflate(R.layout.otp, null);
		viewDialog112.setContentView(dialogView112);
		viewDialog112.setCancelable(false);
		viewDialog112.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		viewDialog112.show();

		final EditText edtotp = (EditText) dialogView112
				.findViewById(R.id.edtotp);

		Button btnotpsend = (Button) dialogView112.findViewById(R.id.btnotpsend);
		Button btnotpcancel = (Button) dialogView112
				.findViewById(R.id.btnotpcancel);
		Button btnotpsendresend = (Button) dialogView112
				.findViewById(R.id.btnotpsendresend);

		// Resend for the verify flow; like the add flow it only prints the reply.
		btnotpsendresend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				SharedPreferences sharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(contfrginquiry);
				String valdmob = sharedPrefs.getString(AppUtils.VALIDATE_MOB_PREF, "");
				String rmtid = sharedPrefs.getString(AppUtils.remitterId_PREF, "");

				if (valdmob.length() != 10) {
					Toast.makeText(contfrginquiry, "Invalid Mobile No.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (beneficiaryId1.length() <= 1) {
					Toast.makeText(contfrginquiry, "Invalid Beneficiary Id.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (rmtid.length() <= 1) {
					Toast.makeText(contfrginquiry, "Invalid Remitter Id.",
							Toast.LENGTH_LONG).show();
					return;
				}

				String parameter = new String(
						"https://moneyapi.example/Recharge/INSMoneyTransfer.asmx/ResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&mobileno=<validation_mobileno>&remiterId=<rmtid>&beneficiaryId=<benid>");
				parameter = parameter.replaceAll("<mobile_number>",
						AppUtils.RECHARGE_REQUEST_MOBILENO);
				parameter = parameter
						.replaceAll("<validation_mobileno>", valdmob);
				parameter = parameter.replaceAll("<pinno>",
						AppUtils.RECHARGE_REQUEST_PIN);
				parameter = parameter.replaceAll("<rmtid>", rmtid);
				parameter = parameter.replaceAll("<benid>", beneficiaryId1);
				// Only the part before "&PinNo=" is logged, which leaves the PIN out.
				Log.e(TAG, "otp first"+parameter.substring(0, parameter.indexOf("&PinNo=")));

				final String parameter1 = parameter;

				final ProgressDialog progressDialog = ProgressDialog.show(
						contfrginquiry, "Sending Request!!!", "Please Wait...");
				progressDialog.setMessage("Please Wait...");
				progressDialog.show();

				Thread grptd = new Thread() {

					private Handler grpmessageHandler2 = new Handler() {
						@Override
						public void handleMessage(Message grpmsg2) {
							super.handleMessage(grpmsg2);
							if (grpmsg2.what == 2) {

								String res = "";
								try {
									res = CustomHttpClient
											.executeHttpGet(parameter1);
								} catch (Exception e2) {
									res = "";
									e2.printStackTrace();
								}
								System.out.println("res==" + res);

								progressDialog.dismiss();

							}
						}
					};

					public void run() {
						int waited = 0;
						while (waited < 300) {
							try {
								sleep(100);
								waited = waited + 100;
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
				};
				grptd.start();

			}
		});
		// Same checks and VerifyBeneficiary URL as the add flow's send button; requestno is left
		// empty.
		btnotpsend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				String strotp = edtotp.getText().toString().trim();

				if (strotp.length() <= 0) {
					Toast.makeText(contfrginquiry, "Incorrect OTP.",
							Toast.LENGTH_LONG).show();
					return;
				}

				SharedPreferences sharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(contfrginquiry);
				String valdmob = sharedPrefs.getString(AppUtils.VALIDATE_MOB_PREF, "");
				String rmtid22 = sharedPrefs.getString(AppUtils.remitterId_PREF, "");

				if (beneficiaryId1.length() <= 1) {
					Toast.makeText(contfrginquiry, "Invalid Beneficiary Id.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (rmtid22.length() <= 1) {
					Toast.makeText(contfrginquiry, "Invalid Remitter Id.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (valdmob.length() != 10) {
					Toast.makeText(contfrginquiry, "Invalid Mobile No.",
							Toast.LENGTH_LONG).show();
					return;
				}

				String parameter = new String(
						"https://moneyapi.example/Recharge/INSMoneyTransfer.asmx/VerifyBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&requestno=&beneficiaryId=<benid>&otp=<otp>&remiterId=<rmtid>");

				parameter = parameter.replaceAll("<mobile_number>",
						AppUtils.RECHARGE_REQUEST_MOBILENO);
				parameter = parameter
						.replaceAll("<validation_mobileno>", valdmob);
				parameter = parameter.replaceAll("<pinno>",
						AppUtils.RECHARGE_REQUEST_PIN);
				parameter = parameter.replaceAll("<otp>", strotp);
				parameter = parameter.replaceAll("<benid>", beneficiaryId1);
				parameter = parameter.replaceAll("<rmtid>", rmtid22);

				System.out.println(parameter);

				try {
					doRequestOTPVerify(parameter);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// Closed right after starting the request, before any reply arrives.
				viewDialog112.dismiss();

			}
		});

		btnotpcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				viewDialog112.dismiss();
			}
		});

	}

	/**
	 * Handles the verify-OTP reply by showing its Message. msg1 starts as "Error to get response."
	 * and keeps that text when the reply cannot be parsed or lacks Message, because the exception
	 * is swallowed. The list tab and reload follow in every case.
	 */
	private void doRequestOTPVerify(final String message) throws Exception {
		final ProgressDialog progressDialog = ProgressDialog.show(
				contfrginquiry, "Sending Request!!!", "Please Wait...");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		Thread grptd = new Thread() {

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {

						String res = "";
						try {
							res = CustomHttpClient.executeHttpGet(message);
						} catch (Exception e2) {
							res = "";
							e2.printStackTrace();
						}
						System.out.println("res==" + res);

						progressDialog.dismiss();

						res = "[" + res + "]";

						String msg1 = "Error to get response.";

						if (res != null && res.length() > 0) {

							try {
								JSONArray ja = new JSONArray(res);

								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);

									msg1 = jo.getString("Message").trim();

								}

							} catch (Exception e) {
							}

						}

						Toast.makeText(contfrginquiry, msg1, Toast.LENGTH_LONG).show();

						try {
							txtlinerechargebb.setVisibility(View.VISIBLE);
							txtlinestvbb.setVisibility(View.INVISIBLE);
							lvbenilist.setVisibility(View.VISIBLE);
							scrollViewaddbene.setVisibility(View.GONE);
							txtlinetrbb.setVisibility(View.INVISIBLE);
							linlaylvtranslist.setVisibility(View.GONE);

							try {
								doRequest();
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
						}

					}
				}
			};

			public void run() {
				int waited = 0;
				while (waited < 300) {
					try {
						sleep(100);
						waited = waited + 100;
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
		};
		grptd.start();

	}

	/**
	 * Shows one row per BenBeanNew with transfer, validate, verify and delete controls. getItem
	 * returns the position, not the bean, so callers read translst11 directly.
	 */
	public class BenAdapter extends BaseAdapter {

		private Context context;
		private List<BenBeanNew> translst11;
		private LayoutInflater inflater;

		public BenAdapter(Context homeScreenActivity, List<BenBeanNew> translst) {
			super();
			this.context = homeScreenActivity;
			this.translst11 = translst;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			// The count comes from the list passed in, which is benbeanlist itself, so changes
			// made by doRequest show once notifyDataSetChanged runs.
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

		/**
		 * Uses the holder pattern: a new row is inflated only when convertView is null, otherwise
		 * its tagged holder is reused. The holder field is adapter-wide and reassigned on every
		 * call, so it is only meaningful during one call. Click listeners capture position and
		 * re-read the bean when clicked.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.benelistrow, parent, false);
				holder = new ViewHolder();

				holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTarget1);
				holder.btntransfer = (Button) convertView.findViewById(R.id.btntransfer);
				holder.btnvalidatenew = (Button) convertView.findViewById(R.id.btnvalidatenew);
				holder.btnverifynew = (Button) convertView.findViewById(R.id.btnverifynew);
				holder.imagedeletebene = (ImageView) convertView.findViewById(R.id.imagedeletebene);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			BenBeanNew bb = translst11.get(position);

			String accname = bb.getName();
			String bankname = bb.getBank();
			String accno = bb.getAccount();
			String ifsccd = bb.getIfsc();
			String mob = bb.getMobile();

			// Beneficiaries whose status is "True", in any case, hide the verify button; any other
			// value shows it.
			if (bb.getStatus().equalsIgnoreCase("True")) {
				holder.btnverifynew.setVisibility(View.GONE);
			} else {
				holder.btnverifynew.setVisibility(View.VISIBLE);
			}

			holder.row00.setText("Name: " + accname + "\nBank: " + bankname + "\nAcc No: " + accno
					+ "\nIFSC Code: " + ifsccd + "\nMobile: " + mob);

			// Validate sends validatebeneficiary with the PIN placed twice, as PinNo and
			// pinnumber. The bank name and beneficiary name are URL-encoded; id, mobile, account
			// and IFSC go in raw. doRequestValidateBene reports the result and reloads.
			holder.btnvalidatenew.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					String valdmob = PreferenceManager
							.getDefaultSharedPreferences(contfrginquiry)
							.getString(AppUtils.VALIDATE_MOB_PREF, "");

					BenBeanNew bb = translst11.get(position);

					String benid = bb.getId();
					String bankname = bb.getBank();
					String benmob = bb.getMobile();
					String benname = bb.getName();
					String accno = bb.getAccount();
					String ifsccd = bb.getIfsc();

					String parameter = new String(
							"https://moneyapi.example/Recharge/INSMoneyTransfer.asmx/validatebeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&recipientId=<benid>&benmobileno=<rmob>&benbank=<banknm>&benname=<rname>&accountno=<raccno>&ifsc=<ifsccd>&pinnumber=<pin>");

					parameter = parameter.replaceAll("<mobile_number>",
							AppUtils.RECHARGE_REQUEST_MOBILENO);
					parameter = parameter
							.replaceAll("<validation_mobileno>", valdmob);
					parameter = parameter.replaceAll("<pinno>",
							AppUtils.RECHARGE_REQUEST_PIN);

					parameter = parameter.replaceAll("<pin>",
							AppUtils.RECHARGE_REQUEST_PIN);
					parameter = parameter.replaceAll("<benid>", benid);
					parameter = parameter.replaceAll("<rmob>", benmob);
					parameter = parameter.replaceAll("<banknm>",
							URLEncoder.encode(bankname));
					parameter = parameter.replaceAll("<rname>",
							URLEncoder.encode(benname));
					parameter = parameter.replaceAll("<raccno>", accno);
					parameter = parameter.replaceAll("<ifsccd>", ifsccd);

					System.out.println(parameter);

					try {
						doRequestValidateBene(parameter);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(contfrginquiry,
								"Error in sending request.", Toast.LENGTH_LONG)
								.show();
					}

				}
			});

			// Verify re-sends AddRecipient with this row's name, account and IFSC so that
			// doRequestVerify can open an OTP dialog for the returned id. A missing remitter id
			// stops it with a toast.
			holder.btnverifynew.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					SharedPreferences sharedPrefs = PreferenceManager
							.getDefaultSharedPreferences(contfrginquiry);
					String valdmob = sharedPrefs.getString(AppUtils.VALIDATE_MOB_PREF, "");
					String rmtid = sharedPrefs.getString(AppUtils.remitterId_PREF, "");

					if (rmtid.length() <= 1) {
						Toast.makeText(contfrginquiry, "Invalid Remitter Id.",
								Toast.LENGTH_SHORT).show();
						return;
					}

					BenBeanNew bb = translst11.get(position);
					String accname = bb.getName();
					String accno = bb.getAccount();
					String ifsccd = bb.getIfsc();
					// The PIN itself is not logged; only a masked marker is written.
					Log.e(TAG, "Veryfy   mob"+AppUtils.RECHARGE_REQUEST_MOBILENO);
					Log.e(TAG, "Veryfy   RECHARGE_REQUEST_PIN ****");

					String parameter = new String(
							"https://moneyapi.example/Recharge/INSMoneyTransfer.asmx/AddRecipient?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&name=<accname>&accountno=<accno>&ifsc=<ifsccd>&remiterId=<rmtid>");

					parameter = parameter.replaceAll("<mobile_number>",
							AppUtils.RECHARGE_REQUEST_MOBILENO);
					parameter = parameter
							.replaceAll("<validation_mobileno>", valdmob);
					parameter = parameter.replaceAll("<pinno>",
							AppUtils.RECHARGE_REQUEST_PIN);

					parameter = parameter.replaceAll("<accname>",
							URLEncoder.encode(accname));
					parameter = parameter.replaceAll("<accno>", accno);
					parameter = parameter.replaceAll("<ifsccd>", ifsccd);
					parameter = parameter.replaceAll("<rmtid>", rmtid);
					Log.e(TAG, "veryfy    "+parameter.substring(0, parameter.indexOf("&PinNo=")));

					try {
						doRequestVerify(parameter);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(contfrginquiry,
								"Error in sending request.", Toast.LENGTH_LONG)
								.show();
					}

				}
			});

			// Opens a full-screen, non-cancelable transfer dialog for this row, with IMPS
			// preselected. Entering an amount fetches charges automatically, the check-charges
			// button fetches them on demand, and proceed sends the transfer, split into parts of
			// 5000 where needed.
			holder.btntransfer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					final Dialog dialog2 = new Dialog(contfrginquiry);
					dialog2.getWindow();
					dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog2.setContentView(R.layout.frgmntdmttransfernew);
					dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
					dialog2.setCancelable(false);

					final RadioButton radioButtonimps = (RadioButton) dialog2
							.findViewById(R.id.radioButtonimps);
					dialog2.findViewById(R.id.radioButtonneft);
					TextView textbankdet = (TextView) dialog2
							.findViewById(R.id.textbankdet);
					final EditText dmtedtamnt = (EditText) dialog2
							.findViewById(R.id.dmtedtamnt);
					Button dmtbtntfrcheckcharges = (Button) dialog2
							.findViewById(R.id.dmtbtntfrcheckcharges);
					Button dmtbtntfrproceed = (Button) dialog2
							.findViewById(R.id.dmtbtntfrproceed);
					Button dmtbtntfrcancel = (Button) dialog2
							.findViewById(R.id.dmtbtntfrcancel);

					// The bean is read once when the dialog opens, and its values are copied into
					// finals used by every listener in the dialog.
					BenBeanNew bb = translst11.get(position);

					final String benid = bb.getId();
					final String accname = bb.getName();
					final String bankname = bb.getBank();
					final String accno = bb.getAccount();
					final String ifsccd = bb.getIfsc();
					final String mob = bb.getMobile();

					radioButtonimps.setChecked(true);

					textbankdet.setText("Name: " + accname + "\nBank: "
							+ bankname + "\nAcc No: " + accno + "\nIFSC Code: "
							+ ifsccd + "\nMobile: " + mob);

					dmtedtamnt.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s,
													  int start, int count, int after) {

						}

						@Override
						public void onTextChanged(CharSequence s, int start,
												  int before, int count) {

							// onTextChanged fires on every edit, so from four characters on each
							// keystroke starts a charges request; typing 12000 fires at "1200" and
							// again at "12000". Text that is not an int parses to 0 and only shows
							// "Invalid Amount.".
							if (s.length() >= 4) {
								String amt = s.toString().trim();

								int amtint = 0;
								try {
									amtint = Integer.parseInt(amt);
								} catch (Exception e) {
								}

								if (amtint <= 0) {
									Toast.makeText(contfrginquiry,
											"Invalid Amount.", Toast.LENGTH_LONG)
											.show();
									return;
								}

								String parameter = new String(
										"https://moneyapi.example/Recharge/moneytransfer.asmx/DMRCharges?MobileNo=<mobile_number>&Pinno=<pinno>&Amount=<amt>");

								parameter = parameter.replaceAll(
										"<mobile_number>",
										AppUtils.RECHARGE_REQUEST_MOBILENO);
								parameter = parameter.replaceAll("<pinno>",
										AppUtils.RECHARGE_REQUEST_PIN);
								parameter = parameter.replaceAll("<amt>", ""
										+ amtint);

								System.out.println(parameter);

								final String paraurl = parameter;

								try {
									final ProgressDialog progressDialog = new ProgressDialog(
											contfrginquiry);
									progressDialog.setMessage("Please Wait...");
									progressDialog.show();

									// Unlike the other request threads, run() here performs the
									// GET itself and stores the reply in the thread's res field;
									// the handler only reads it, and there is no wait loop.
									Thread grptd = new Thread() {
										String res = "";
										private Handler grpmessageHandler2 = new Handler() {
											@Override
											public void handleMessage(
													Message grpmsg2) {
												super.handleMessage(grpmsg2);
												if (grpmsg2.what == 2) {
													progressDialog.dismiss();

													// An empty or failed reply wraps to "[]", the loop
													// does nothing, and the dialog shows an empty
													// message.
													res = "[" + res + "]";

													String msg = "";
													if (res != null
															&& res.length() > 0) {
														try {

															JSONArray ja = new JSONArray(
																	res);
															for (int i = 0; i < ja
																	.length(); i++) {
																JSONObject jo = ja
																		.getJSONObject(i);

																String stst = jo
																		.getString("Status")
																		.trim();
																msg = jo.getString(
																		"Message")
																		.trim();

															}
														} catch (Exception e) {
															msg = res;
															e.printStackTrace();
														}

													} else {
														msg = res;
													}

													// Shows the server's Message or, when parsing
													// failed, the raw wrapped reply.
													getInfoDialog(msg);

												}
											}
										};

										public void run() {

											try {
												res = CustomHttpClient
														.executeHttpGet(paraurl);
												System.out
														.println("res==" + res);
											} catch (Exception e1) {

												res = "";
												e1.printStackTrace();
											}

											Message grpresp = Message
													.obtain();
											grpresp.what = 2;
											String grptext = "done";
											Bundle b = new Bundle();
											b.putString("text", grptext);
											grpresp.setData(b);
											grpmessageHandler2
													.sendMessage(grpresp);

										}

									};
									grptd.start();

								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(contfrginquiry,
											"Error to get DMR Charge.",
											Toast.LENGTH_LONG).show();
								}

							}

						}

						@Override
						public void afterTextChanged(Editable s) {

						}
					});

					// Same charges lookup as the text watcher but on demand and for any positive
					// amount, with no minimum length.
					dmtbtntfrcheckcharges
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {

									PreferenceManager
											.getDefaultSharedPreferences(contfrginquiry);

									String amt = dmtedtamnt.getText().toString()
											.trim();

									// A blank or non-numeric amount leaves amtint at 0 and is
									// rejected below.
									int amtint = 0;
									try {
										amtint = Integer.parseInt(amt);
									} catch (Exception e) {
									}

									if (amtint <= 0) {
										Toast.makeText(contfrginquiry,
												"Invalid Amount.",
												Toast.LENGTH_LONG).show();
										return;
									}

									String parameter = new String(
											"https://moneyapi.example/Recharge/INSMoneyTransfer.asmx/DMRCharges?MobileNo=<mobile_number>&Pinno=<pinno>&Amount=<amt>");

									parameter = parameter.replaceAll(
											"<mobile_number>",
											AppUtils.RECHARGE_REQUEST_MOBILENO);
									parameter = parameter.replaceAll("<pinno>",
											AppUtils.RECHARGE_REQUEST_PIN);
									parameter = parameter.replaceAll("<amt>",
											"" + amtint);

									System.out.println(parameter);

									final String paraurl = parameter;

									try {
										final ProgressDialog progressDialog = new ProgressDialog(
												contfrginquiry);
										progressDialog
												.setMessage("Please Wait...");
										progressDialog.show();

										Thread grptd = new Thread() {
											String res = "";
											private Handler grpmessageHandler2 = new Handler() {
												@Override
												public void handleMessage(
														Message grpmsg2) {
													super.handleMessage(grpmsg2);
													if (grpmsg2.what == 2) {
														progressDialog
																.dismiss();

														res = "[" + res + "]";

														String msg = "";
														if (res != null
																&& res.length() > 0) {
															try {

																JSONArray ja = new JSONArray(
																		res);
																for (int i = 0; i < ja
																		.length(); i++) {
																	JSONObject jo = ja
																			.getJSONObject(i);

																	String stst = jo
																			.getString(
																					"Status")
																			.trim();
																	msg = jo.getString(
																			"Message")
																			.trim();

																}
															} catch (Exception e) {
																msg = res;
																e.printStackTrace();
															}

														} else {
															msg = res;
														}

														getInfoDialog(msg);

													}
												}
											};

											public void run() {

												try {
													res = CustomHttpClient
															.executeHttpGet(paraurl);
													System.out.println("res=="
															+ res);
												} catch (Exception e1) {

													res = "";
													e1.printStackTrace();
												}

												Message grpresp = Message
														.obtain();
												grpresp.what = 2;
												String grptext = "done";
												Bundle b = new Bundle();
												b.putString("text", grptext);
												grpresp.setData(b);
												grpmessageHandler2
														.sendMessage(grpresp);

											}

										};
										grptd.start();

									} catch (Exception e) {
										e.printStackTrace();
										Toast.makeText(contfrginquiry,
												"Error to get DMR Charge.",
												Toast.LENGTH_LONG).show();
									}

								}
							});

					// Proceed chooses the transfer type, validates the amount, splits it, checks
					// the remitter id, closes the dialog and sends one SendMoney request per part.
					dmtbtntfrproceed
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {

									// Cleared before any part is sent so the count check in
									// doRequestTransferbb only sees this transfer's replies.
									splitlist.clear();

									String tfrtyp = "";
									// NEFT is assumed whenever the IMPS button is not checked.
									if (radioButtonimps.isChecked()) {
										tfrtyp = "IMPS";
									} else {
										tfrtyp = "NEFT";
									}

									String amt = dmtedtamnt.getText().toString()
											.trim();

									int amtint = 0;
									try {
										amtint = Integer.parseInt(amt);
									} catch (Exception e) {
									}

									if (amtint <= 0) {
										Toast.makeText(contfrginquiry,
												"Invalid Amount.",
												Toast.LENGTH_LONG).show();
										return;
									}

									// For 12000: the first step leaves 7000 with count 1, the loop
									// leaves 2000 with count 2, so the parts are 5000, 5000 and
									// 2000. For 10000: 5000 with count 1, and the loop stops
									// because 5000 is not above 5000, giving two parts of 5000.
									// Amounts up to 5000 keep count 0 and go out as one part.
									int amtint1 = amtint;
									int countforloop = 0;

									// Split the amount into 5000 parts; amtint1 keeps the remainder
									try {

										System.out.println(amtint1 + "=="
												+ countforloop);
										if (amtint1 > 5000) {
											amtint1 = amtint1 - 5000;
											countforloop = countforloop + 1;
											System.out.println(amtint1 + "=="
													+ countforloop);

											while (amtint1 > 5000) {
												amtint1 = amtint1 - 5000;
												countforloop = countforloop + 1;
												System.out.println(amtint1
														+ "=="
														+ countforloop);
											}

										}

									} catch (Exception e) {
									}
									System.out.println(amtint1+"*==*"+countforloop);

									SharedPreferences sharedPrefs = PreferenceManager
											.getDefaultSharedPreferences(contfrginquiry);
									String valdmob = sharedPrefs.getString(AppUtils.VALIDATE_MOB_PREF, "");
									String rmtid = sharedPrefs.getString(AppUtils.remitterId_PREF, "");

									if (rmtid.length() <= 1) {
										Toast.makeText(contfrginquiry, "Invalid Remitter Id.", Toast.LENGTH_SHORT).show();
										return;
									}

									// The dialog closes only after every check has passed, so a
									// failed check leaves it open for correction.
									dialog2.dismiss();

									// First line of the summary, carrying the full amount before
									// splitting.
									String fnlsplitmsg = "Transfer Total Amount = " + amtint;

									final String ttyp = tfrtyp;

									final String rtname = accname;
									final String benid1 = benid;
									final String bankname1 = bankname;
									final String ifsccd1 = ifsccd;
									final String accno1 = accno;
									final String rmob1 = mob;

									// Indexes 0 to countforloop inclusive. Earlier indexes send
									// 5000 and the last sends the remainder amtint1. Each request
									// starts at once without waiting for the previous reply, so
									// replies, and the summary lines built from them, follow
									// arrival order rather than index order.
									for (int i = 0; i <= countforloop; i++) {
										if (i == countforloop) {

											String parameter = new String(
													"https://moneyapi.example/Recharge/INSMoneyTransfer.asmx/SendMoney?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&transferamount=<amt>&pinnumber=<pin>&ttype=<tfrtyp>&recipientId=<benid>&benname=<rname>&benmobileno=<rmob>&benbank=<banknm>&accountno=<raccno>&ifsc=<ifsccd>");

											parameter = parameter.replaceAll(
													"<mobile_number>",
													AppUtils.RECHARGE_REQUEST_MOBILENO);
											parameter = parameter
													.replaceAll(
															"<validation_mobileno>",
															valdmob);
											parameter = parameter.replaceAll(
													"<pinno>",
													AppUtils.RECHARGE_REQUEST_PIN);

											parameter = parameter.replaceAll(
													"<pin>",
													AppUtils.RECHARGE_REQUEST_PIN);
											parameter = parameter.replaceAll(
													"<tfrtyp>", ttyp);
											parameter = parameter.replaceAll(
													"<amt>", "" + amtint1);

											// In this template the recipient id is URL-encoded
											// along with the name and bank; account, mobile and
											// IFSC go in raw.
											parameter = parameter.replaceAll(
													"<benid>",
													URLEncoder.encode(benid1));
											parameter = parameter.replaceAll(
													"<rname>",
													URLEncoder.encode(rtname));
											parameter = parameter.replaceAll(
													"<banknm>", URLEncoder
															.encode(bankname1));
											parameter = parameter.replaceAll(
													"<raccno>", accno1);
											parameter = parameter.replaceAll(
													"<rmob>", rmob1);
											parameter = parameter.replaceAll(
													"<ifsccd>", ifsccd1);

											System.out.println(parameter);

											try {
												doRequestTransferbb(parameter,fnlsplitmsg, i,countforloop, amtint1);
											} catch (Exception e) {
												e.printStackTrace();
											}

										} else {

											String parameter = new String(
													"https://moneyapi.example/Recharge/INSMoneyTransfer.asmx/SendMoney?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&transferamount=<amt>&pinnumber=<pin>&ttype=<tfrtyp>&recipientId=<benid>&benname=<rname>&benmobileno=<rmob>&benbank=<banknm>&accountno=<raccno>&ifsc=<ifsccd>");

											parameter = parameter.replaceAll(
													"<mobile_number>",
													AppUtils.RECHARGE_REQUEST_MOBILENO);
											parameter = parameter
													.replaceAll(
															"<validation_mobileno>",
															valdmob);
											parameter = parameter.replaceAll(
													"<pinno>",
													AppUtils.RECHARGE_REQUEST_PIN);

											parameter = parameter.replaceAll(
													"<pin>",
													AppUtils.RECHARGE_REQUEST_PIN);
											parameter = parameter.replaceAll(
													"<tfrtyp>", ttyp);
											parameter = parameter.replaceAll(
													"<amt>", "5000");

											parameter = parameter.replaceAll(
													"<benid>",
													URLEncoder.encode(benid1));
											parameter = parameter.replaceAll(
													"<rname>",
													URLEncoder.encode(rtname));
											parameter = parameter.replaceAll(
													"<banknm>", URLEncoder
															.encode(bankname1));
											parameter = parameter.replaceAll(
													"<raccno>", accno1);
											parameter = parameter.replaceAll(
													"<rmob>", rmob1);
											parameter = parameter.replaceAll(
													"<ifsccd>", ifsccd1);
											System.out.println(parameter);

											try {
												doRequestTransferbb(parameter,
														fnlsplitmsg, i,
														countforloop, 5000);
											} catch (Exception e) {
												e.printStackTrace();
											}

										}
									}

								}
							});

					dmtbtntfrcancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog2.dismiss();
						}
					});

					dialog2.show();

				}
			});

			// Delete asks for confirmation in the shared custom dialog with relabelled buttons. On
			// confirm it reads the row's id and status at click time, checks the remitter id, a
			// 10-character mobile and a non-empty recipient id, then sends DeleteBeneficiary
			// through doRequestDeletebb and closes the dialog.
			holder.imagedeletebene.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					final Dialog dialog2 = new Dialog(contfrginquiry);
					dialog2.getWindow();
					dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog2.setContentView(R.layout.customdialog);
					dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

					TextView textTitle = (TextView) dialog2.findViewById(R.id.textViewtitle1);
					textTitle.setText("Delete!!!");

					TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
					textmsg.setText("Are you sure want to delete?");
					textmsg.setMovementMethod(new ScrollingMovementMethod());

					dialog2.setCancelable(false);

					Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
					buttonOK.setText("Delete");
					buttonOK.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {

							BenBeanNew bb = translst11.get(position);
							String bbstr11 = bb.getId();
							// The beneficiary's status is passed on because doRequestDeletebb asks
							// for an OTP only when it is "True".
							String bbstatus1 = bb.getStatus();

							SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
							String valdmob = sharedPrefs.getString(AppUtils.VALIDATE_MOB_PREF, "");
							String rmtid = sharedPrefs.getString(AppUtils.remitterId_PREF, "");

							if (rmtid.length() <= 1) {
								Toast.makeText(contfrginquiry, "Invalid Remitter Id.", Toast.LENGTH_SHORT).show();
								return;
							}
							if (valdmob.length() != 10) {
								Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
								return;
							}

							if (bbstr11.length() <= 0) {
								Toast.makeText(contfrginquiry, "Invalid Recipient Id.", Toast.LENGTH_LONG).show();
								return;
							}
							String parameter = new String(
									"https://moneyapi.example/Recharge/INSMoneyTransfer.asmx/DeleteBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&remiterId=<rmtid>&recipientId=<benid>");

							parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
							parameter = parameter.replaceAll("<validation_mobileno>", valdmob);
							parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
							parameter = parameter.replaceAll("<rmtid>", rmtid);
							parameter = parameter.replaceAll("<benid>", bbstr11);
							System.out.println(parameter);
							try {
								doRequestDeletebb(parameter, bbstr11,bbstatus1);
							} catch (Exception e) {
								e.printStackTrace();
							}
							dialog2.dismiss();
						}
					});

					Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
					buttonCancel.setText("Cancel");
					buttonCancel.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							dialog2.dismiss();
						}
					});

					dialog2.show();

				}
			});

			return convertView;
		}

		private ViewHolder holder;

		public class ViewHolder {
			public TextView row00;
			public Button btntransfer;
			public Button btnvalidatenew;
			public Button btnverifynew;
			public ImageView imagedeletebene;
		}

	}

	/**
	 * Shows one row per transaction from transbeanlist with a status-check icon. getItem returns
	 * the position, as in BenAdapter.
	 */
	public class TransAdapter extends BaseAdapter {

		private Context context;
		private List<DMTTransBeanNew> translst11;
		private LayoutInflater inflater;

		public TransAdapter(Context homeScreenActivity, List<DMTTransBeanNew> translst) {
			super();
			this.context = homeScreenActivity;
			this.translst11 = translst;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.transrowdmt, parent, false);
				// Same holder pattern as BenAdapter: the holder is reused from the tag when a row
				// is recycled.
				holder = new ViewHolder();

				holder.row00 = (TextView) convertView.findViewById(R.id.transTarget1);
				holder.imagechkst = (ImageView) convertView.findViewById(R.id.imagechkst);
				holder.imagerefund = (ImageView) convertView.findViewById(R.id.imagerefund);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			DMTTransBeanNew bb = translst11.get(position);

			// Name, bank, IFSC and service name are shown in upper case; the other values are
			// shown as received.
			final String bbstr1 = bb.getRecipient_name().toUpperCase();
			final String bbstr2 = bb.getRecipient_mobile();
			final String bbstr3 = bb.getBankName().toUpperCase();
			final String bbstr30 = bb.getCreatedDate();
			final String bbstr4 = bb.getIfsc().toUpperCase();
			final String bbstr5 = bb.getAccountno();
			final String bbstr6 = bb.getServiceName().toUpperCase();
			final String bbstr7 = bb.getAmount();
			final String bbstr8 = bb.getRechargeId();
			final String bbstr9 = bb.getTransactionId();
			String bnkref = bb.getBankRefrenceNo();
			final String stid = bb.getTransactionStatus().trim();
			Log.e(TAG, "stid   "+stid);

			String finalst;
			// Maps the status code to a label: 0 Success, 1 Fail, 2 Response Awaited/Initiated, 3
			// Refund Pending, 4 Refunded, 7 Request Rejected, and any other value Unknown.
			if (stid.equalsIgnoreCase("0")) {
				finalst = "Success";
			} else if (stid.equalsIgnoreCase("1")) {
				finalst = "Fail";
			} else if (stid.equalsIgnoreCase("2")) {
				finalst = "Response Awaited/Initiated";
			} else if (stid.equalsIgnoreCase("3")) {
				finalst = "Refund Pending";
			} else if (stid.equalsIgnoreCase("4")) {
				finalst = "Refunded";
			} else if (stid.equalsIgnoreCase("7")) {
				finalst = "Request Rejected";
			} else {
				finalst = "Unknown";
			}
			Log.e(TAG, "finalst   "+finalst);


			// The refund icon is hidden on every row; only the status-check icon takes clicks.
			holder.imagerefund.setVisibility(View.GONE);

			// The created date holds epoch millis between parentheses; one without them is shown as it is
			String ndt = bbstr30;
			if (bbstr30.contains(")")) {
				ndt = bbstr30
						.substring(bbstr30.lastIndexOf("(") + 1, bbstr30.lastIndexOf(")"))
						.trim();
			}

			// Values of 8 characters or fewer are left as text. Longer ones are read as epoch
			// milliseconds and formatted in the device's default time zone, so a 13-digit value
			// becomes "dd MMM yyyy HH:mm:ss". A non-numeric value throws and stays as extracted.
			if (ndt.length() > 8) {
				try {

					DateFormat formatter;
					formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");

					long dtlng = Long.parseLong(ndt);

					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(dtlng);

					ndt = formatter.format(calendar.getTime());
				} catch (Exception e) {

				}
			}

			// Row text: formatted date, status label, amount, name, mobile, bank with IFSC,
			// account with service name, then the three reference ids.
			holder.row00.setText(ndt + "\nStatus: " + finalst
					+ "\nAmount: " + bbstr7 + "\nName: " + bbstr1
					+ "\nMobile: " + bbstr2 + "\nBank: " + bbstr3
					+ " (" + bbstr4 + ")" + "\nAcc: " + bbstr5
					+ " (" + bbstr6 + ")" + "\nRechargeId: " + bbstr8
					+ "\nTransactionId: " + bbstr9 + "\nBankRefrenceNo: " + bnkref);

			// Builds a CheckStatus request for this row. It takes the text between the last "("
			// and last ")" again, formats it as yyyy-MM-dd for CreatedDate, and passes RechargeId
			// and TransactionId unchanged; doRequestCheckStatus shows the answer.
			holder.imagechkst.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					String bbstr302 = bbstr30;
					String ndt3 = bbstr302
							.substring(bbstr302.lastIndexOf("(") + 1,
									bbstr302.lastIndexOf(")"))
							.trim();
					// As in the row display, short values skip the conversion; a long numeric
					// value becomes a year-month-day string in the device time zone.
					if (ndt3.length() > 8) {
						try {

							DateFormat formatter;
							formatter = new SimpleDateFormat("yyyy-MM-dd");

							long dtlng = Long.parseLong(ndt3);

							Calendar calendar = Calendar.getInstance();
							calendar.setTimeInMillis(dtlng);

							ndt3 = formatter.format(calendar.getTime());
						} catch (Exception e) {
						}
					}

					String valdmob = PreferenceManager.
							getDefaultSharedPreferences(contfrginquiry).getString(AppUtils.VALIDATE_MOB_PREF, "");

					String bbstr81 = bbstr8;
					String bbstr91 = bbstr9;

					String parameter = new String("https://moneyapi.example/Recharge/INSMoneyTransfer.asmx/CheckStatus?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&CreatedDate=<crdt>&RechargeId=<rid>&TransactionId=<tid>");

					parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
					parameter = parameter.replaceAll("<validation_mobileno>", valdmob);

					parameter = parameter.replaceAll("<tid>", bbstr91);
					parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
					parameter = parameter.replaceAll("<rid>", bbstr81);

					parameter = parameter.replaceAll("<crdt>", ndt3);

					System.out.println(parameter);

					try {
						doRequestCheckStatus(parameter);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
					}

				}
			});

			return convertView;
		}

		private ViewHolder holder;

		public class ViewHolder {
			public ImageView imagechkst;
			public ImageView imagerefund;
			public TextView row00;
		}

	}

	/**
	 * Sends one part of a split transfer. Its reply becomes a numbered line in splitlist, and the
	 * handler whose reply completes the set shows the summary and reloads the beneficiary list.
	 * index and amount only label the line, while countforloop tells when every part has answered.
	 */
	private void doRequestTransferbb(final String message, final String fnlsplitmsg,
									 final int index, final int countforloop, final int amount)
			throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		Thread grptd = new Thread() {

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {

						progressDialog.dismiss();

						// res was set by run() on the worker thread before the message was posted,
						// so the handler reads the final reply.
						res = "[" + res + "]";

						String msg = "";

						if (res != null && res.length() > 0) {

							try {
								JSONArray ja = new JSONArray(res);

								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);

									msg = jo.getString("Message").trim();
									// For index 1, amount 5000 and Message "ok" the line is "1).
									// Transfer Amount = Rs.5000 [ok]"; numbering starts at 0.
									msg = index + "). Transfer Amount = Rs."
											+ amount + " [" + msg + "]";
								}

							} catch (Exception e) {
								// When parsing fails the raw wrapped reply is appended instead; a
								// failed GET gives "Error", which appears as "[Error]".
								msg = index + "). Transfer Amount = Rs."
										+ amount + " " + res;
							}

						} else {
							msg = index + "). Transfer Amount = Rs." + amount
									+ " " + res;
						}

						splitlist.add(msg);

						try {
							// When all parts have answered, show their collected results
							if (splitlist.size() == countforloop + 1) {
								// The summary is the total line followed by each collected line,
								// each preceded by a dashed separator.
								String Message1 = fnlsplitmsg;
								try {

									for (int j = 0; j < splitlist.size(); j++) {
										String fnlst = splitlist.get(j);
										Message1 = Message1
												+ "\n----------------------------\n"
												+ fnlst;

									}

								} catch (Exception e) {
								}

								getInfoDialog(Message1);

								// After the summary, the beneficiary tab is restored and reloaded
								// so the refreshed remaining limit is displayed.
								txtlinerechargebb.setVisibility(View.VISIBLE);
								txtlinestvbb.setVisibility(View.INVISIBLE);
								lvbenilist.setVisibility(View.VISIBLE);
								scrollViewaddbene.setVisibility(View.GONE);
								txtlinetrbb.setVisibility(View.INVISIBLE);
								linlaylvtranslist.setVisibility(View.GONE);

								try {
									doRequest();
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(contfrginquiry,
											"Error in sending request.",
											Toast.LENGTH_LONG).show();
								}

							}
						} catch (Exception e) {
						}

					}
				}
			};

			// The GET happens here on the worker thread, with no wait loop; on any exception res
			// becomes "Error" so the handler still adds a line and the count can complete.
			public void run() {

				try {
					res = CustomHttpClient.executeHttpGet(message);
				} catch (Exception e2) {
					res = "Error";
					e2.printStackTrace();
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

			// Starts as "Error" and is overwritten by run() before the message is posted.
			String res = "Error";
		};
		grptd.start();

	}

	/**
	 * Sends the DeleteBeneficiary request and reacts to its Status. On "True" for a beneficiary
	 * whose status is "True", it builds a verifyDeleteBenRequest URL with empty reqno and the
	 * <otp> placeholder left in, then opens showOTPdialogDelBB to finish with an OTP. For a
	 * beneficiary with any other status, it only reloads the list. Any other reply status just
	 * shows the toast.
	 */
	private void doRequestDeletebb(final String message, final String bbstr113,
								   final String bbstatus1) throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		Thread grptd = new Thread() {

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {

						String res = "";
						try {
							res = CustomHttpClient.executeHttpGet(message);
						} catch (Exception e2) {
							res = "";
							e2.printStackTrace();
						}
						System.out.println("res==" + res);

						progressDialog.dismiss();

						res = "[" + res + "]";

						String result1 = "";
						String stst = "";

						if (res != null && res.length() > 0) {

							try {
								JSONArray ja = new JSONArray(res);

								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);

									stst = jo.getString("Status").trim();
									result1 = jo.getString("Message").trim();

								}

							} catch (Exception e) {
								// The exception text becomes the toast message, and stst stays
								// empty, so nothing else happens.
								result1 = e.getMessage();
							}

						} else {
							result1 = "Error to get response.";
						}

						Toast.makeText(contfrginquiry, result1,	Toast.LENGTH_LONG).show();


						if (stst.equalsIgnoreCase("True")) {
							if (bbstatus1.equalsIgnoreCase("True")) {
								SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
								String valdmob = sharedPrefs.getString(AppUtils.VALIDATE_MOB_PREF, "");
								String rmtid = sharedPrefs.getString(AppUtils.remitterId_PREF, "");

								// These checks repeat the ones made before the delete request
								// because the preferences are read again here.
								if (rmtid.length() <= 1) {
									Toast.makeText(contfrginquiry, "Invalid Remitter Id.", Toast.LENGTH_SHORT).show();
									return;
								}
								if (valdmob.length() != 10) {
									Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
									return;
								}

								if (bbstr113.length() <= 0) {
									Toast.makeText(contfrginquiry, "Invalid Recipient Id.", Toast.LENGTH_LONG).show();
									return;
								}


								String parameter = new String(
										"https://moneyapi.example/Recharge/INSMoneyTransfer.asmx/verifyDeleteBenRequest?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&reqno=&beneficiaryId=<benid>&otp=<otp>&remiterId=<rmtid>");

								parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
								parameter = parameter.replaceAll("<validation_mobileno>", valdmob);

								parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
								parameter = parameter.replaceAll("<rmtid>", rmtid);
								parameter = parameter.replaceAll("<benid>", bbstr113);
								System.out.println(parameter);
								try {
									showOTPdialogDelBB(parameter, bbstr113);
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {
								try {
									doRequest();
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
								}
							}

						}

					}
				}
			};

			// Same 300 ms wait-then-post pattern; the GET runs in handleMessage afterwards.
			public void run() {
				int waited = 0;
				while (waited < 300) {
					try {
						sleep(100);
						waited = waited + 100;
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
		};
		grptd.start();

	}

	/**
	 * OTP dialog for deleting a verified beneficiary. parameter4 is the complete
	 * verifyDeleteBenRequest URL except for <otp>; resend asks for a new OTP for bbstr4, and send
	 * substitutes the entered OTP and calls doRequestOTPDelBB.
	 */
	private void showOTPdialogDelBB(final String parameter4, final String bbstr4) {

		try {
			viewDialog112.dismiss();
		} catch (Exception e) {
		}
		viewDialog112 = new Dialog(contfrginquiry);
		viewDialog112.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND,
				LayoutParams.FLAG_DIM_BEHIND);
		viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflater112 = (LayoutInflater) contfrginquiry
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView112 = layoutInflater112.inflate(R.layout.otp, null);
		viewDialog112.setContentView(dialogView112);
		viewDialog112.setCancelable(false);
		viewDialog112.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		viewDialog112.show();

		final EditText edtotp = (EditText) dialogView112
				.findViewById(R.id.edtotp);

		Button btnotpsend = (Button) dialogView112.findViewById(R.id.btnotpsend);
		Button btnotpcancel = (Button) dialogView112
				.findViewById(R.id.btnotpcancel);
		Button btnotpsendresend = (Button) dialogView112
				.findViewById(R.id.btnotpsendresend);

		// Resend re-reads preferences and checks them, then sends ResendOTP; its reply is only
		// printed.
		btnotpsendresend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				SharedPreferences sharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(contfrginquiry);
				String valdmob = sharedPrefs.getString(AppUtils.VALIDATE_MOB_PREF, "");
				String rmtid = sharedPrefs.getString(AppUtils.remitterId_PREF, "");

				if (valdmob.length() != 10) {
					Toast.makeText(contfrginquiry, "Invalid Mobile No.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (bbstr4.length() <= 1) {
					Toast.makeText(contfrginquiry, "Invalid Beneficiary Id.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (rmtid.length() <= 1) {
					Toast.makeText(contfrginquiry, "Invalid Remitter Id.",
							Toast.LENGTH_LONG).show();
					return;
				}

				String parameter = new String(
						"https://moneyapi.example/Recharge/INSMoneyTransfer.asmx/ResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&mobileno=<validation_mobileno>&remiterId=<rmtid>&beneficiaryId=<benid>");
				parameter = parameter.replaceAll("<mobile_number>",
						AppUtils.RECHARGE_REQUEST_MOBILENO);
				parameter = parameter
						.replaceAll("<validation_mobileno>", valdmob);
				parameter = parameter.replaceAll("<pinno>",
						AppUtils.RECHARGE_REQUEST_PIN);
				parameter = parameter.replaceAll("<rmtid>", rmtid);
				parameter = parameter.replaceAll("<benid>", bbstr4);

				System.out.println(parameter);

				final String parameter1 = parameter;

				final ProgressDialog progressDialog = ProgressDialog.show(
						contfrginquiry, "Sending Request!!!", "Please Wait...");
				progressDialog.setMessage("Please Wait...");
				progressDialog.show();

				Thread grptd = new Thread() {

					private Handler grpmessageHandler2 = new Handler() {
						@Override
						public void handleMessage(Message grpmsg2) {
							super.handleMessage(grpmsg2);
							if (grpmsg2.what == 2) {

								String res = "";
								try {
									res = CustomHttpClient
											.executeHttpGet(parameter1);
								} catch (Exception e2) {
									res = "";
									e2.printStackTrace();
								}
								System.out.println("res==" + res);

								progressDialog.dismiss();

							}
						}
					};

					public void run() {
						int waited = 0;
						while (waited < 300) {
							try {
								sleep(100);
								waited = waited + 100;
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
				};
				grptd.start();

			}
		});
		btnotpsend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				String strotp = edtotp.getText().toString().trim();

				if (strotp.length() <= 0) {
					Toast.makeText(contfrginquiry, "Incorrect OTP.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (bbstr4.length() <= 1) {
					Toast.makeText(contfrginquiry, "Invalid Beneficiary Id.",
							Toast.LENGTH_LONG).show();
					return;
				}

				// Only <otp> is filled here; every other value was fixed when the delete reply
				// arrived.
				String parameter = new String(parameter4);
				parameter = parameter.replaceAll("<otp>", strotp);

				System.out.println(parameter);

				try {
					doRequestOTPDelBB(parameter);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// Closed as soon as the request starts, before the reply.
				viewDialog112.dismiss();

			}
		});

		btnotpcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				viewDialog112.dismiss();
			}
		});

	}

	/**
	 * Handles the delete-OTP reply: on "True" it shows the message and reloads the list; on
	 * "False" it shows the message; otherwise it shows a generic error. It does not change tab
	 * visibility, since the delete control exists only on the beneficiary tab.
	 */
	private void doRequestOTPDelBB(final String message) throws Exception {
		final ProgressDialog progressDialog = ProgressDialog.show(
				contfrginquiry, "Sending Request!!!", "Please Wait...");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		Thread grptd = new Thread() {

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {

						String res = "";
						try {
							res = CustomHttpClient.executeHttpGet(message);
						} catch (Exception e2) {
							res = "";
							e2.printStackTrace();
						}
						System.out.println("res==" + res);

						progressDialog.dismiss();

						res = "[" + res + "]";

						String result1 = "";
						String msg1 = "";

						if (res != null && res.length() > 0) {
							try {
								JSONArray ja = new JSONArray(res);

								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);

									result1 = jo.getString("Status").trim();
									msg1 = jo.getString("Message").trim();

								}

							} catch (Exception e) {
								result1 = "";
								Toast.makeText(contfrginquiry, "Error!!! "
										+ res, Toast.LENGTH_LONG).show();
							}

						} else {
							result1 = "";
							Toast.makeText(contfrginquiry,
									"Error to get response.", Toast.LENGTH_LONG)
									.show();
						}

						if (result1.equalsIgnoreCase("True")) {

							Toast.makeText(contfrginquiry, "" + msg1,
									Toast.LENGTH_LONG).show();

							try {
								doRequest();

							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(contfrginquiry,
										"Error in sending request.",
										Toast.LENGTH_LONG).show();
							}

						} else if (result1.equalsIgnoreCase("False")) {
							Toast.makeText(contfrginquiry, "" + msg1,
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(contfrginquiry,
									"Error to get response.", Toast.LENGTH_LONG)
									.show();
						}

					}
				}
			};

			public void run() {
				int waited = 0;
				while (waited < 300) {
					try {
						sleep(100);
						waited = waited + 100;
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
		};
		grptd.start();

	}

	/**
	 * Reloads the beneficiary list through ValidateCustomer, reading the validated mobile at
	 * handling time so a changed preference is used. The reply's Status, Message and Data are read
	 * together with an optional RemainingLimit, which is saved to preferences and shown in the
	 * limit label. On "True", Data's array fills benbeanlist; the list is then reattached through
	 * a new BenAdapter in every case.
	 */
	private void doRequest() throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		Thread grptd = new Thread() {

			@SuppressLint("HandlerLeak")
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {

						String valdmob = PreferenceManager
								.getDefaultSharedPreferences(contfrginquiry)
								.getString(AppUtils.VALIDATE_MOB_PREF, "");

						String parameter = new String(
								"https://moneyapi.example/Recharge/INSMoneyTransfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>");

						parameter = parameter.replaceAll("<mobile_number>",
								AppUtils.RECHARGE_REQUEST_MOBILENO);
						parameter = parameter.replaceAll(
								"<validation_mobileno>", valdmob);

						parameter = parameter.replaceAll("<pinno>",
								AppUtils.RECHARGE_REQUEST_PIN);

						System.out.println(parameter);

						String res = "";
						try {
							res = CustomHttpClient.executeHttpGet(parameter);
						} catch (Exception e2) {
							res = "";
							e2.printStackTrace();
						}
						System.out.println("res==" + res);

						progressDialog.dismiss();

						// A failed GET leaves "", which wraps to "[]"; result1 stays empty, so the
						// else branch shows an empty message toast and the list ends up empty.
						res = "[" + res + "]";

						benbeanlist.clear();

						if (res != null && res.length() > 0) {

							String result1 = "";
							String msg1 = "";
							String data1 = "";
							String RemainingLimit1="";

							try {
								JSONArray ja = new JSONArray(res);

								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);

									result1 = jo.getString("Status").trim();
									msg1 = jo.getString("Message").trim();
									data1 = jo.getString("Data").trim();
									// RemainingLimit is optional: "2500" is stored as "Limit :
									// Rs.2500", and a missing key stores "Limit : Rs.0.0". If
									// Status, Message or Data is missing, the exception happens
									// before this point and the stored limit keeps its previous
									// value.
									try {
										RemainingLimit1 = jo.getString("RemainingLimit").trim();
										SharedPreferences sharedPrefs1 = PreferenceManager
												.getDefaultSharedPreferences(contfrginquiry);
										SharedPreferences.Editor editor1 = sharedPrefs1
												.edit();
										editor1.putString(AppUtils.LIMIT_AMOUNT_PREF,
												"Limit : Rs."+RemainingLimit1);
										editor1.commit();
									} catch (Exception e) {
										RemainingLimit1 = "";
										SharedPreferences sharedPrefs1 = PreferenceManager
												.getDefaultSharedPreferences(contfrginquiry);
										SharedPreferences.Editor editor1 = sharedPrefs1
												.edit();
										editor1.putString(AppUtils.LIMIT_AMOUNT_PREF,"Limit : Rs.0.0");
										editor1.commit();
									}

								}

							} catch (Exception e) {
								Toast.makeText(contfrginquiry,
										"Error!!! " + e.getMessage(), Toast.LENGTH_LONG)
										.show();
							}

							String dmrvalidcharge=PreferenceManager.
									getDefaultSharedPreferences(contfrginquiry).getString(AppUtils.DMRVerificationCharges_PREF, "DMR Verification Charges = Rs.0.0");
							// Shows the limit just read directly, so a missing limit briefly shows
							// "Limit : Rs." with nothing after it; the label is set again below
							// from preferences.
							textlimitshow.setText("Limit : Rs."+RemainingLimit1 + "\n" + dmrvalidcharge);

							if (result1.equalsIgnoreCase("True")) {

								try {

									// Data is not wrapped and must be a JSON array. Each element
									// needs all eleven keys; a missing key throws and ends the
									// loop, keeping the beneficiaries already added and showing a
									// toast.
									JSONArray ja = new JSONArray(data1);

									for (int i = 0; i < ja.length(); i++) {
										JSONObject jo = ja.getJSONObject(i);

										String id1 = jo.getString("id").trim();
										String name1 = jo.getString("name")
												.trim();
										String mobile1 = jo.getString("mobile")
												.trim();
										String account1 = jo.getString(
												"account").trim();
										String bank1 = jo.getString("bank")
												.trim();
										String ifsc1 = jo.getString("ifsc")
												.trim();
										String status1 = jo.getString("status")
												.trim();
										String imps1 = jo.getString("imps")
												.trim();
										String last_success_date1 = jo
												.getString("last_success_date")
												.trim();
										String last_success_name1 = jo
												.getString("last_success_name")
												.trim();
										String last_success_imps1 = jo
												.getString("last_success_imps")
												.trim();

										BenBeanNew bb1 = new BenBeanNew();
										bb1.setId(id1);
										bb1.setName(name1);
										bb1.setMobile(mobile1);
										bb1.setAccount(account1);
										bb1.setBank(bank1);
										bb1.setIfsc(ifsc1);
										bb1.setStatus(status1);
										bb1.setImps(imps1);
										bb1.setLast_success_date(last_success_date1);
										bb1.setLast_success_name(last_success_name1);
										bb1.setLast_success_imps(last_success_imps1);

										benbeanlist.add(bb1);
									}

								} catch (Exception e) {
									Toast.makeText(contfrginquiry,
											"Error!!! " + e.getMessage(), Toast.LENGTH_LONG)
											.show();
								}

							} else {
								Toast.makeText(contfrginquiry, msg1, Toast.LENGTH_LONG).show();
							}

						} else {
							Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
						}
						// Taking the label from preferences makes it show the value just committed
						// or, when the reply lacked those keys, the value saved by an earlier
						// load.
						try {
							SharedPreferences sharedPrefsdd = PreferenceManager
									.getDefaultSharedPreferences(contfrginquiry);
							String limtsh=sharedPrefsdd.getString(AppUtils.LIMIT_AMOUNT_PREF, "Limit : Rs.0.0");
							String dmrvalidcharge=sharedPrefsdd.getString(AppUtils.DMRVerificationCharges_PREF, "DMR Verification Charges = Rs.0.0");
							textlimitshow.setText(limtsh+"\n"+dmrvalidcharge);
						} catch (Exception e) {
						}

						// A new adapter is built on every reload around the same benbeanlist
						// object.
						adapterbb = new BenAdapter(contfrginquiry, benbeanlist);
						lvbenilist.setAdapter(adapterbb);
						adapterbb.notifyDataSetChanged();

					}
				}
			};

			public void run() {
				int waited = 0;
				while (waited < 300) {
					try {
						sleep(100);
						waited = waited + 100;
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
		};
		grptd.start();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Downloads the bank list used by the IFSC search dialog. doInBackground builds the
	 * INSBankList URL and fetches it on a worker thread. onPostExecute, on the UI thread, parses
	 * the reply as a JSON array of BankName and IfscCode pairs into the static AppUtils list.
	 */
	public class DownloadBanks extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			String response;
			try {
				String parameter = new String("https://moneyapi.example/Recharge/INSMoneyTransfer.asmx/INSBankList?MobileNo=<mobile_number>&PinNo=<pinno>");
				parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
				parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
				System.out.println(parameter);

				String res = CustomHttpClient.executeHttpGet(parameter);
				// A null reply throws here, and the catch turns it into an empty response.
				response = res.toString();
			} catch (Exception e) {
				response = "";
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null && result.length() > 0) {
				try {
					// The shared list is cleared before parsing, so a reply that fails partway
					// leaves only the entries read before the failure.
					AppUtils.allbankifsclist.clear();

					// Unlike the other handlers the reply is not wrapped, so it must already be a
					// JSON array.
					JSONArray ja = new JSONArray(result);

					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);

						BankIfscBean bb = new BankIfscBean();

						String name123 = jo.getString("BankName").trim();
						String short123 = jo.getString("IfscCode").trim();
						bb.setBankNameinsta(name123);
						bb.setShortCodeinsta(short123);

						AppUtils.allbankifsclist.add(bb);
					}

				} catch (Exception e) {
					Toast.makeText(contfrginquiry, "Error!!! " + result, Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Lists banks with their codes for the IFSC search dialog and filters them by bank name.
	 * dashboardDetailItems is the list currently shown, replaced by each filter run, and
	 * dashboardDetailItems22 is the unfiltered source the filter always starts from. Selecting a
	 * row closes the dialog and fills the given IFSC field.
	 */
	public class BankIfscAdapter extends BaseAdapter {

		private Context context;
		private List<BankIfscBean> dashboardDetailItems;
		private List<BankIfscBean> dashboardDetailItems22;
		private LayoutInflater inflater;
		private Dialog dlg;
		private EditText dmtedtifscbb44;

		public BankIfscAdapter(Context homeScreenActivity,
				List<BankIfscBean> deviceList, List<BankIfscBean> deviceList2,
				Dialog bnk, EditText dmtedtifscbb) {
			super();
			this.context = homeScreenActivity;
			this.dashboardDetailItems = deviceList;
			this.dashboardDetailItems22 = deviceList2;
			this.dmtedtifscbb44 = dmtedtifscbb;
			this.dlg = bnk;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return dashboardDetailItems.size();
		}

		@Override
		public Object getItem(int position) {
			return dashboardDetailItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The filter is created on first use and reused for every later keystroke.
		 */
		public Filter getFilter() {
			if (fRecords == null) {
				fRecords = new RecordFilter();
			}
			return fRecords;
		}

		private Filter fRecords;

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused.
			View view = inflater.inflate(R.layout.spinnertitle, null);

			TextView txtV_No = (TextView) view.findViewById(R.id.spinnerTargetttl);

			final BankIfscBean vmpMessage = dashboardDetailItems.get(position);

			txtV_No.setText(vmpMessage.getBankNameinsta() + "\n"
					+ vmpMessage.getShortCodeinsta());

			// Tapping a row closes the search dialog before writing the row's code into the IFSC
			// field of the add form.
			txtV_No.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					String shrt = vmpMessage.getShortCodeinsta();

					dlg.dismiss();
					dmtedtifscbb44.setText("" + shrt);

				}
			});

			return view;
		}

		/**
		 * Matches rows whose bank name contains the typed text, ignoring case; the IFSC code is
		 * not searched. Typing "ka" keeps any bank whose name contains "KA" in any case.
		 */
		private class RecordFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				System.out.println("filter text====" + constraint);

				// Null or empty text returns the source list itself, which restores every row
				// after the search box is cleared.
				if (constraint != null && constraint.length() != 0) {

					List<BankIfscBean> fRecords = new ArrayList<BankIfscBean>();

					for (BankIfscBean s : dashboardDetailItems22) {

						if (s.getBankNameinsta().toUpperCase()
								.contains(constraint.toString().toUpperCase())) {
							fRecords.add(s);
						}
					}
					results.values = fRecords;
					results.count = fRecords.size();

				} else {
					System.out.println("---------No need for filter--------");
					final List<BankIfscBean> fRecords = dashboardDetailItems22;
					results.values = fRecords;
					results.count = fRecords.size();

				}
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Both branches do the same thing: swap in the result list and refresh, so zero
				// matches shows an empty list.
				if (results.count == 0) {

					System.out.println("if results.count == 0");

					dashboardDetailItems = (List<BankIfscBean>) results.values;
					notifyDataSetChanged();

				} else {

					System.out.println("else results.count == 0");

					dashboardDetailItems = (List<BankIfscBean>) results.values;
					notifyDataSetChanged();
				}

			}

		}

	}

	/**
	 * Stores the chosen start date so the picker reopens on it, then writes it as year-MM-dd.
	 * selectedMonth is zero-based and selectedDay one-based, matching the array indexing.
	 */
	private OnDateSetListener datePickerListener1 = new OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datepicker, int selectedYear,
				int selectedMonth, int selectedDay) {

			pYear = selectedYear;
			pMonth = selectedMonth;
			pDay = selectedDay;

			// The null check covers a callback arriving when the field has not been looked up.
			if (edtStartDT != null)
				edtStartDT.setText(new StringBuilder().append(pYear).append("-")
						.append(arrMonth[pMonth]).append("-")
						.append(arrDay[pDay - 1]));

		}
	};

	/**
	 * Same as the start-date listener, for the end date fields and edtEndDT.
	 */
	private OnDateSetListener datePickerListener2 = new OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datepicker, int selectedYear,
				int selectedMonth, int selectedDay) {

			pYear1 = selectedYear;
			pMonth1 = selectedMonth;
			pDay1 = selectedDay;

			if (edtEndDT != null)
				edtEndDT.setText(new StringBuilder().append(pYear1).append("-")
						.append(arrMonth[pMonth1]).append("-")
						.append(arrDay[pDay1 - 1]));
		}
	};

}
