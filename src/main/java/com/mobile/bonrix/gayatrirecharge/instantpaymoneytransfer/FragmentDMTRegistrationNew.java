/*
 * Registration form for a new IMPS 1 sender: it reads the sender mobile saved under
 * VALIDATE_MOB_PREF and takes a name and a pincode. It sends them, with the logged-in user's
 * mobile and PIN, as a GET request on a background thread. The server's Message is shown for any
 * reply that parses. On Status True, and on the back key or back arrow, the activity finishes and
 * opens FragmentDMTValidateNew.
 */
package com.mobile.bonrix.gayatrirecharge.instantpaymoneytransfer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.bonrix.gayatrirecharge.R;
import com.mobile.bonrix.gayatrirecharge.utils.AppUtils;
import com.mobile.bonrix.gayatrirecharge.utils.CustomHttpClient;

import org.json.JSONObject;

import java.net.URLEncoder;

/** Registers a new IMPS 1 sender, the mobile saved as "valimob", then goes back to validate it. */
public class FragmentDMTRegistrationNew extends Activity {

	String TAG = "FragmentDMTRegistrationNew";
	private EditText dmtedtname;
	private EditText dmtedtpincode;
	private String valdmob;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frgmntdmtregistration);
		// Empty when no sender was saved; the label then reads "Sender Mobile : " and the request
		// goes out with an empty validation number.
		valdmob = PreferenceManager.getDefaultSharedPreferences(this).getString(AppUtils.VALIDATE_MOB_PREF, "");
		((TextView) findViewById(R.id.textregmobile)).setText("Sender Mobile : " + valdmob);
		dmtedtname = (EditText) findViewById(R.id.dmtedtname);
		dmtedtpincode = (EditText) findViewById(R.id.dmtedtpincode);
		findViewById(R.id.imageViewback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.dmtbtnregister).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = dmtedtname.getText().toString().trim();
				String pincode = dmtedtpincode.getText().toString().trim();
				// A one-letter name such as "A" is rejected and two letters pass; the pincode must
				// be exactly six characters, with no digit check here.
				if (name.length() <= 1) {
					Toast.makeText(FragmentDMTRegistrationNew.this, "Invalid Name.", Toast.LENGTH_SHORT).show();
				} else if (pincode.length() != 6) {
					Toast.makeText(FragmentDMTRegistrationNew.this, "Invalid Pincode.", Toast.LENGTH_SHORT).show();
				} else {
					// The name is URL-encoded, e.g. "Ram Kumar" becomes "Ram+Kumar"; the pincode
					// and both mobiles go in unchanged.
					new CreateAccount().execute(AppUtils.CreateAccount_DMT1
							.replace("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
							.replace("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
							.replace("<validation_mobileno>", valdmob)
							.replace("<flname>", URLEncoder.encode(name))
							.replace("<pincd>", pincode));
				}
			}
		});
	}

	private class CreateAccount extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			// The dialog is kept in the activity field so onPostExecute can dismiss it.
			progressDialog = ProgressDialog.show(FragmentDMTRegistrationNew.this, "Sending Request!!!", "Please Wait...");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				return CustomHttpClient.executeHttpGet(params[0]);
			} catch (Exception e) {
				Log.e(TAG, "CreateAccount Error : " + e);
				// An empty string instead of null makes the JSON parse below throw, so a failed
				// request shows the same generic error as an unreadable reply.
				return "";
			}
		}

		@Override
		protected void onPostExecute(String res) {
			progressDialog.dismiss();
			try {
				JSONObject jo = new JSONObject(res);
				// Message is shown before Status is checked, so both success and failure texts
				// reach the user; a reply without Message skips the status check and shows the
				// generic error.
				Toast.makeText(FragmentDMTRegistrationNew.this, jo.getString("Message"), Toast.LENGTH_LONG).show();
				if (jo.getString("Status").equalsIgnoreCase("True")) {
					onBackPressed();
				}
			} catch (Exception e) {
				Toast.makeText(FragmentDMTRegistrationNew.this, "Error to get response.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back never returns to an earlier screen: each call replaces this form with a new
		// FragmentDMTValidateNew.
		finish();
		startActivity(new Intent(this, FragmentDMTValidateNew.class));
	}
}
