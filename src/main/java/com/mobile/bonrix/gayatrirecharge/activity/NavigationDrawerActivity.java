/*
 * Shows the signed-in user's name, type and balance in the navigation drawer header and routes
 * drawer and action-bar selections to page-opening methods inherited from BaseNavigationActivity.
 * onCreate builds the toolbar, the drawer toggle and the header, then picks one of three drawer
 * menus from the user type and shows the home fragment. The balance comes from GetBalanceDetails,
 * started once in onCreate and again on every drawer open; it reads the shared balance_url field
 * and writes into the header's progress bar and balance label. Both logout paths confirm with a
 * dialog, then finish this activity and start MainActivity.
 */
package com.mobile.bonrix.gayatrirecharge.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.mobile.bonrix.gayatrirecharge.R;
import com.mobile.bonrix.gayatrirecharge.fragments.HomeFragment;
import com.mobile.bonrix.gayatrirecharge.utils.AppUtils;
import com.mobile.bonrix.gayatrirecharge.utils.CustomHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the NavigationView's item listener in onCreate, so every drawer menu click arrives
 * at onNavigationItemSelected.
 */
public class NavigationDrawerActivity extends BaseNavigationActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Variables and Controls
     */
    ProgressBar progressBar;
    /**
     * ButterKnife fills these bound views only when ButterKnife.bind runs in onCreate after
     * setContentView; until then they are null.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.nav_view)
    NavigationView navView;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.tabs1)
    TabLayout tabs1;
    @BindView(R.id.textViewToolBarTitle)
    TextView textViewToolBarTitle;
    @BindView(R.id.imgToolBarBack)
    ImageView imgToolBarBack;
    String TAG = "NavigationDrawerActivity";
    /**
     * Built in onCreate before the first GetBalanceDetails starts, and read on that task's
     * background thread.
     */
    String balance_url;
    String status;
    /**
     * Holds the last balance parsed from a successful response; a failed response leaves it and
     * the label unchanged.
     */
    String Balance;
    TextView tv_user;
    TextView tv_type;
    TextView tv_balance;
    String userName;
    String usertype;

    /**
     * Fetches the balance in three steps: onPreExecute shows the header spinner on the UI thread,
     * doInBackground makes the HTTP GET off the UI thread, and onPostExecute hides the spinner,
     * parses the JSON and updates the label. Any failure ends in a toast rather than an exception.
     */
    private class GetBalanceDetails extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                // Log the request without the PIN part of the query
                Log.d("drawer balance_url : ", balance_url.substring(0, balance_url.indexOf("&PinNo=")));
                // Any exception, including a network failure, is caught below and turned into a
                // null result, which onPostExecute reports as a network error.
                String forecastJsonStr = CustomHttpClient.executeHttpGet(balance_url);
                return forecastJsonStr;
            } catch (Exception e) {
                Log.e(TAG, "drawer balance_url  Error :  " + e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            progressBar.setVisibility(View.GONE);
            Log.e(TAG, "drawer balance response : " + res);
            // A null result means doInBackground failed, so there is no body to parse.
            if (res == null) {
                Toast.makeText(NavigationDrawerActivity.this, "Network Error,Please try again", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);
                    // The comparison ignores case, so "True" and "true" both pass; anything else
                    // shows the server's Message and leaves the balance label untouched.
                    if (!status.equalsIgnoreCase("True")) {
                        Toast.makeText(NavigationDrawerActivity.this, message, Toast.LENGTH_LONG).show();
                        return;
                    }
                    JSONObject jsonobj = jsonObj.getJSONObject("Data");
                    // optString returns an empty string when "Balance" is missing, so the label
                    // would read "Rs. " with no amount.
                    Balance = jsonobj.optString("Balance");
                    Log.e(TAG, "drawer Balance : " + Balance);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(NavigationDrawerActivity.this, "Error to get response.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only after a parse that succeeded. For example,
                // {"Status":"True","Message":"ok","Data":{"Balance":"150.00"}} shows "Rs. 150.00".
                tv_balance.setText("Rs. " + Balance);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // This is the same drawer_layout view that ButterKnife bound to drawerLayout.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {




            // Refreshes the balance each time the user opens the drawer, so the header shows a
            // fresh value rather than the one loaded at start-up.
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                GetBalanceDetails taskbb = new GetBalanceDetails();
                // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
                // waiting in the default serial queue. Opening the drawer repeatedly can leave
                // several fetches in flight, each toggling the same progress bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    taskbb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    taskbb.execute();
                }
            }


        };

        // The toggle listens to the drawer so the toolbar's hamburger icon follows its open and
        // closed state; syncState sets the icon to match the current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // A null tint list keeps each menu icon in its own drawable colours instead of the theme
        // tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        //inject your custom layout here to get its instance
        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.nav_header_navigation_drawer, navigationView, false);
        navigationView.addHeaderView(headerView);
        // The stored user type and name come from default preferences, with an empty string when a
        // key is absent.
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        usertype = mPrefs.getString(AppUtils.UT_PREFERENCE, "");
        userName = mPrefs.getString(AppUtils.UN_PREFERENCE, "");
        tv_user = (TextView) headerView.findViewById(R.id.tv_user_inner);
        tv_type = (TextView) headerView.findViewById(R.id.tv_usertype);
        tv_balance = (TextView) headerView.findViewById(R.id.tv_amount_inner);
        // The progress bar and balance label must be assigned before the first GetBalanceDetails
        // starts just below, because its callbacks use them.
        progressBar = (ProgressBar) headerView.findViewById(R.id.progress_bar);
        tv_user.setText(userName);
        tv_type.setText(usertype);

        // The mobile number and PIN are appended as query parameters; doInBackground cuts
        // everything from "&PinNo=" on before logging.
        balance_url = "https://recharge.example/ReCharge/AndroidApi.asmx/Balance?MobileNo="
                + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;
        GetBalanceDetails taskbalvodabb = new GetBalanceDetails();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            taskbalvodabb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            taskbalvodabb.execute();
        }
        // A "usertype" intent extra overrides the stored value, but only after tv_type has already
        // been set from preferences, so the header can show the stored type while the menu follows
        // the extra.
        if (getIntent().getStringExtra("usertype") != null) {
            usertype = getIntent().getStringExtra("usertype");
        }
        Log.e(TAG, "------>typenav" + usertype);

        // Case-insensitive match: "fos" gets activity_main_drawer, "user" gets
        // activity_navigation_drawer_drawer, and any other value, including an empty one, gets
        // activity_navigation_drawer_drawer1.
        if (usertype.equalsIgnoreCase("FOS")) {
            navigationView.inflateMenu(R.menu.activity_main_drawer);
        } else if (usertype.equalsIgnoreCase("User")) {
            navigationView.inflateMenu(R.menu.activity_navigation_drawer_drawer);
        } else {
            navigationView.inflateMenu(R.menu.activity_navigation_drawer_drawer1);
        }
        // The home fragment receives the resolved user type under the "usertype" argument key, so
        // it sees the same value that chose the menu.
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("usertype", usertype);
        fragment.setArguments(bundle);
        addFragment(fragment, false);
        openHomePage();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only when the drawer is already closed does it fall
        // through to the normal back behaviour.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.navigation_drawer, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Shares a Play Store link built from this app's package name as plain text through the
        // system chooser.
        if (id == R.id.action_share) {
            String appPackageName = "https://play.google.com/store/apps/details?id="+ getPackageName();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra( android.content.Intent.EXTRA_SUBJECT, "Dsp Fast Recharge (Open it in Google Play Store to Download the Application)");

            sharingIntent.putExtra( android.content.Intent.EXTRA_TEXT, appPackageName);

            startActivity(Intent.createChooser(sharingIntent, "Share via"));

            return true;
        }

        // Logout only finishes and relaunches after the user confirms with OK; CANCEL just
        // dismisses the dialog.
        if (id == R.id.action_logout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Logout");
            builder.setMessage("Are you sure you want to logout")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // finish removes this activity from the back stack, so pressing back
                            // from MainActivity does not return here.
                            NavigationDrawerActivity.this.finish();

                            final Intent i = new Intent(NavigationDrawerActivity.this, MainActivity.class);
                            startActivity(i);

                        }
                    }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            // Create the AlertDialog object and show it
            builder.create().show();
        }



        // The logout branch does not return early, so it also reaches the superclass call and
        // returns whatever that gives.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Each menu id maps to one page opener. Ids that match nothing still close the drawer and
     * return true, which marks the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.nav_home) {
            openHomePage();


        } else if (id == R.id.nav_createuser) {
            openCreatuserPage();
        } else if (id == R.id.nav_dthbooking) {
            openDthBooking();
        } else if (id == R.id.nav_recharge) {
            openRechargePage();
        } else if (id == R.id.nav_payment) {
            openPaymentrequestPage();
        } else if (id == R.id.nav_reports) {
            openReportsPage();
        } else if (id == R.id.nav_dthbook) {
            openDTHBookPage();
        } else if (id == R.id.nav_payreqchild) {
            openPayreqChild();
        } else if (id == R.id.nav_last25) {
            openLast25Page();

        } else if (id == R.id.nav_bank) {
            openBankPage();
        } else if (id == R.id.nav_createuser) {
            openCreatuserPage();
        } else if (id == R.id.nav_offers) {
            openOfferPage();
        } else if (id == R.id.nav_info) {
            openInformationPage();
        } else if (id == R.id.nav_statement) {
            openStatementPage();
        } else if (id == R.id.nav_complaint) {
            openComplaintPage();
        } else if (id == R.id.nav_changepin) {
            openChangepinPage();
        } else if (id == R.id.nav_outstanding) {
            // This local variable hides the field and reads the stored preference, not the intent
            // extra. Only "admin", in any case, gets the admin outstanding page.
            String usertype = PreferenceManager.getDefaultSharedPreferences(this).getString(AppUtils.UT_PREFERENCE, "");
            if (usertype.equalsIgnoreCase("admin")) {
                openOutstandingAdmin();
            } else {
                openOutstandingElse();
            }
        } else if (id == R.id.nav_moneytransfer) {
            openMoneyTransfer();
        } else if (id == R.id.nav_about) {
            openAboutusPage();
        } else if (id == R.id.nav_paymentrequest) {
            openPaymentPage();
        } else if (id == R.id.nav_datereports) {
            openDateWiseReport();
        } else if (id == R.id.nav_notification) {
            openNotificationPage();
        } else if (id == R.id.nav_mycommission) {
            openMyCommision();

        } else if (id == R.id.nav_myprofile) {
            openMyProfile();
        } else if (id == R.id.nav_datewise_commision) {
            openMyCommisionDatewise();
        } else if (id == R.id.nav_logout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Logout");
            builder.setMessage("Are you sure you want to logout")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            NavigationDrawerActivity.this.finish();

                            final Intent i = new Intent(NavigationDrawerActivity.this, MainActivity.class);
                            startActivity(i);

                        }
                    }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            // Create the AlertDialog object and show it
            builder.create().show();
        }

        // The drawer closes after every selection, including logout, where the confirmation dialog
        // stays on screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


}
