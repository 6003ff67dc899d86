/*
 * Decides at launch whether to send the user to PermissionActivity, then logs in by calling the
 * balance URL with the typed mobile and PIN on a background thread. A successful reply puts the
 * mobile and PIN in AppUtils' static fields, which the money-transfer requests put into their
 * URLs. It also saves the user name, user type and a login flag in the default SharedPreferences.
 * It then opens NavigationDrawerActivity with the user type as an extra and finishes itself, so
 * back does not return to the login form.
 */
package com.mobile.bonrix.gayatrirecharge.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.mobile.bonrix.gayatrirecharge.R;
import com.mobile.bonrix.gayatrirecharge.utils.AppUtils;
import com.mobile.bonrix.gayatrirecharge.utils.CustomHttpClient;

import org.json.JSONObject;

/** Login with the retailer's mobile number and PIN, checked with the server's balance call. */
public class MainActivity extends AppCompatActivity {

    /** The permissions are asked for once per run of the app */
    static boolean permissionAsked;

    String TAG = "MainActivity";
    EditText edtmobile;
    EditText edtpin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static flag lives as long as the process: after the first redirect, later creations
        // show the login form even if a permission is still denied; with both permissions granted
        // no redirect happens.
        if (!permissionAsked && (!isGranted(Manifest.permission.READ_CONTACTS)
                || !isGranted(Manifest.permission.READ_CALL_LOG))) {
            permissionAsked = true;
            startActivity(new Intent(this, PermissionActivity.class));
            // Finishing and returning here keeps setContentView from running, so this instance
            // never inflates the login layout.
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        edtmobile = (EditText) findViewById(R.id.edtmobile);
        edtpin = (EditText) findViewById(R.id.edtpin);
        findViewById(R.id.btnlogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(edtmobile.getText().toString().trim(), edtpin.getText().toString().trim());
            }
        });
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void login(final String mobile, final String pin) {
        // Exactly ten characters after trim are required; the PIN only has to be non-empty.
        if (mobile.length() != 10) {
            Toast.makeText(this, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (pin.length() == 0) {
            Toast.makeText(this, "Enter PIN", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request runs in doInBackground and the reply is read in onPostExecute on the main
        // thread, where the toasts and the activity start can run.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // Any exception yields null, which onPostExecute reports as a network error
                    // instead of a parse error.
                    return CustomHttpClient.executeHttpGet(AppUtils.BALANCE_URL
                            .replace("<mob>", mobile).replace("<pin>", pin));
                } catch (Exception e) {
                    Log.e(TAG, "login Error : " + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String res) {
                if (res == null) {
                    Toast.makeText(MainActivity.this, "Network Error,Please try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject(res);
                    // A Status other than True, in any case, shows the server's Message and keeps
                    // the user on the form.
                    if (!jsonObj.getString("Status").equalsIgnoreCase("True")) {
                        Toast.makeText(MainActivity.this, jsonObj.getString("Message"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Data and UserType are read before anything is stored; a missing UserName
                    // throws later, after the static fields are set but before the preferences are
                    // committed.
                    JSONObject data = jsonObj.getJSONObject("Data");
                    String usertype = data.getString("UserType");
                    AppUtils.RECHARGE_REQUEST_MOBILENO = mobile;
                    AppUtils.RECHARGE_REQUEST_PIN = pin;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                    editor.putString(AppUtils.UN_PREFERENCE, data.getString("UserName"));
                    editor.putString(AppUtils.UT_PREFERENCE, usertype);
                    editor.putString(AppUtils.lstatus, "1");
                    editor.commit();
                    // The drawer activity receives the user type as an extra as well as through
                    // the stored preference.
                    Intent intent = new Intent(MainActivity.this, NavigationDrawerActivity.class);
                    intent.putExtra("usertype", usertype);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "Error to get response.", Toast.LENGTH_SHORT).show();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
