/*
 * Shows a splash screen with an animated image, then a background thread waits 3000 ms, finishes
 * the splash, logs the stored Firebase registration id and opens MainActivity. The wait runs off
 * the UI thread, so the animation keeps playing while it sleeps. The two static methods are
 * separate from this flow. getCafStringForRechangeTopup flattens a TopupRechargeDetailsModel into
 * one pipe-delimited line, and modelcall fills a sample model and logs the result of that method.
 */
package com.mobile.bonrix.gayatrirecharge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.mobile.bonrix.gayatrirecharge.R;
import com.mobile.bonrix.gayatrirecharge.utils.AppUtils;

import java.util.ArrayList;

public class SplashActivity extends FragmentActivity {

    private ImageView imagtrtreadv;
    BroadcastReceiver mRegistrationBroadcastReceiver;
    String loginstatus;

    /**
     * Splash delay in milliseconds, passed to sleep in the background thread.
     */
    protected int _splashTime = 3000;

    String regId;
    String x = "0.00";
    String str3;
    static String TAG = SplashActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_splash);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        loginstatus = prefs.getString(AppUtils.lstatus, "");

        imagtrtreadv = (ImageView) findViewById(R.id.imagtrtreadv);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.myanimation);
        imagtrtreadv.startAnimation(animation);
        // The wait happens on a plain Thread so the UI thread stays free; the finish and
        // startActivity calls below are therefore made from this background thread.
        Thread background = new Thread() {

            @Override
            public void run() {
                try {
                    // Thread will sleep for 3 seconds
                    sleep(_splashTime);
                    // finish runs before MainActivity starts, so back from MainActivity does not
                    // return to the splash; the thread itself keeps running to the end.
                    SplashActivity.this.finish();
                    // After 3 seconds redirect to another intent
                    mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // checking for type intent filter
                            if (intent.getAction().equals("registrationComplete")) {
                                displayFirebaseRegId();

                            } else if (intent.getAction().equals("pushNotification")) {
                                // new push notification is received
                                String message = intent.getStringExtra("message");

                            }
                        }
                    };
                    displayFirebaseRegId();

                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        background.start();


    }

    /**
     * Fetches reg id from shared preferences
     * and logs it
     */
    private void displayFirebaseRegId() {
        // Reads the private preferences file "ah_firebase", key "regId", with null when the key is
        // absent.
        SharedPreferences pref = getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        regId = pref.getString("regId", null);

        Log.e(TAG, "Firebase reg id: " + regId);

        // TextUtils.isEmpty treats both null and "" as empty, so the second log line appears only
        // when an id is actually stored.
        if (!TextUtils.isEmpty(regId)) {

            Log.e("TOken", regId);
        }
    }


    /**
     * Builds a sample model with an empty feature-code list and logs the flattened string.
     */
    public static void modelcall() {
        ArrayList<String> servicecode= new ArrayList<String>();
        TopupRechargeDetailsModel  topupRechargeDetailsModel=new TopupRechargeDetailsModel();
        topupRechargeDetailsModel.setCustomerId("9000000001");
        topupRechargeDetailsModel.setLstServiceFeatureCode(servicecode);
        topupRechargeDetailsModel.setNewServiceORN("");
        topupRechargeDetailsModel.setProductCode("");
        topupRechargeDetailsModel.setORN("CO00002HRH0J");
        topupRechargeDetailsModel.setMOP("");
        topupRechargeDetailsModel.setPGTranID("");
        topupRechargeDetailsModel.setPlanIDs("1003919");
        topupRechargeDetailsModel.setAmount("11");
        topupRechargeDetailsModel.setMSISDN("9000000001");
        topupRechargeDetailsModel.setCircleId("UE");
        // This second setCustomerId replaces the earlier value with "". Because the list is empty,
        // the customer-id segment of the logged line is empty too.
        topupRechargeDetailsModel.setCustomerId("");
        topupRechargeDetailsModel.setServiceID("");
        topupRechargeDetailsModel.setEmailID("");
        topupRechargeDetailsModel.setAccountID("900000000001");
        topupRechargeDetailsModel.setCustCircleID("GJ");
        topupRechargeDetailsModel.setJioRoute("CO051");
        topupRechargeDetailsModel.setStockCheck("");
        Log.e(TAG,"getCafStringForRechangeTopup      "+getCafStringForRechangeTopup(topupRechargeDetailsModel));

    }




    /**
     * Joins fourteen fields in a fixed order with "|" between them; the eighth field is the
     * composite string built below. String concatenation writes any null getter value as the text
     * "null".
     */
    public static String getCafStringForRechangeTopup(TopupRechargeDetailsModel topupRechargeDetailsModel) {
        String cafString = topupRechargeDetailsModel.getCustomerId();
        if (topupRechargeDetailsModel.getLstServiceFeatureCode() != null &&
                topupRechargeDetailsModel.getLstServiceFeatureCode().size() > 0) {

            // NewServiceORN is appended only when it is neither null nor empty. For example,
            // customer id "C1" with NewServiceORN "N1" becomes "C1,N1" at this point.
            if (topupRechargeDetailsModel.getNewServiceORN() == null || topupRechargeDetailsModel.getNewServiceORN().isEmpty()) {
            } else {
                cafString = cafString + "," + topupRechargeDetailsModel.getNewServiceORN();
            }
            // A comma is added once before the list, and the loop puts a comma only before the
            // second and later items. For example, features ["F1","F2"] turn "C1,N1" into
            // "C1,N1,F1,F2", and a product code "P1" then gives "C1,N1,F1,F2,P1".
            cafString = cafString+ ",";
            for (int i = 0; i < topupRechargeDetailsModel.getLstServiceFeatureCode().size(); i++) {
                if (i > 0) {
                    cafString = cafString + ",";
                }
                cafString = cafString + topupRechargeDetailsModel.getLstServiceFeatureCode().get(i);
            }
            if (topupRechargeDetailsModel.getProductCode() == null || topupRechargeDetailsModel.getProductCode().isEmpty()) {
            } else {
                cafString = cafString + "," + topupRechargeDetailsModel.getProductCode();
            }
        }
        // With a null or empty feature list, the whole block above is skipped. The composite field
        // is then just the customer id, and NewServiceORN and ProductCode are left out.
        return topupRechargeDetailsModel.getORN()+"|"+
                topupRechargeDetailsModel.getMOP()+"|"+
                topupRechargeDetailsModel.getPGTranID()+"|"+
                topupRechargeDetailsModel.getPlanIDs()+"|"+
                topupRechargeDetailsModel.getAmount()+"|"+
                topupRechargeDetailsModel.getMSISDN()+"|"+
                topupRechargeDetailsModel.getCircleId()+"|"+
                cafString+"|"+
                topupRechargeDetailsModel.getServiceID()+"|"+topupRechargeDetailsModel.getEmailID()+"|"+
                topupRechargeDetailsModel.getAccountID()+"|"+
                topupRechargeDetailsModel.getCustCircleID()+"|"+
                topupRechargeDetailsModel.getJioRoute()+"|"+
                topupRechargeDetailsModel.getStockCheck();
    }
}
