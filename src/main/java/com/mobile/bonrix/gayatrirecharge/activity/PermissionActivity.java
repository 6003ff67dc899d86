/*
 * Gatekeeps app start on the READ_CONTACTS and READ_CALL_LOG runtime permissions. onCreate checks
 * both through checkpermission, which records the outcome in the grant field. If both are granted
 * it opens MainActivity at once; otherwise it asks for both in a single request.
 * onRequestPermissionsResult opens MainActivity whatever the answer. When contacts access was
 * denied and the platform says a rationale should be shown, it also offers a dialog whose OK asks
 * again.
 */
package com.mobile.bonrix.gayatrirecharge.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mobile.bonrix.gayatrirecharge.R;

public class PermissionActivity extends Activity  {


    private static final String READ_CONTACTS = Manifest.permission.READ_CONTACTS;
    private static final String READ_CALL_LOG = Manifest.permission.READ_CALL_LOG;
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Stays at its default 0 unless checkpermission finds both permissions granted, in which case
     * it becomes 1.
     */
    int grant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permision);
        // The boolean return value is ignored here; the decision below reads the grant field that
        // this call sets.
        checkpermission();
        if (grant!=1) {
            requestpermission();
        } else {
            startActivity(new Intent(PermissionActivity.this, MainActivity.class));
        }
    }

    /**
     * Checks whether both permissions are granted and sets grant to 1 if so.
     * @return true when both permissions are granted
     */
    private boolean checkpermission() {
        int result =  ContextCompat.checkSelfPermission(getApplicationContext(), READ_CONTACTS);
        int result1 =  ContextCompat.checkSelfPermission(getApplicationContext(), READ_CALL_LOG);
        if(result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED){
            grant=1;
        }

        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request permission
     */

    private void requestpermission() {
        // Both permissions go in one request under code 200, so the answer for both arrives in one
        // onRequestPermissionsResult call.
        ActivityCompat.requestPermissions(this, new String[]{READ_CONTACTS,READ_CALL_LOG}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Callback which called when permission requested
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {

                    // Results follow the order of the requested array: index 0 is READ_CONTACTS
                    // and index 1 is READ_CALL_LOG.
                    boolean callaccept = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean calllogaccept = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (callaccept && calllogaccept) {
                        Intent intent = new Intent(PermissionActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        // MainActivity opens even when a permission was refused, so the rest of
                        // the app must cope without contacts or call-log access.
                        Intent intent = new Intent(PermissionActivity.this, MainActivity.class);
                        startActivity(intent);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Only READ_CONTACTS is checked. This is true when the user refused
                            // without choosing not to be asked again, and then the dialog offers
                            // to repeat the same two-permission request.
                            if (shouldShowRequestPermissionRationale(READ_CONTACTS)) {
                                showMessageOKCancel("You need to allow access to all the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{READ_CONTACTS,READ_CALL_LOG},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                                // Returning here has the same effect as the break below, since
                                // nothing follows the switch.
                                return;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Explains why the permissions are required: OK runs the given listener, Cancel closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", onClickListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
}
