/*
 * Home page of the drawer activity with three buttons: utility bills, IMPS 1 and IMPS 2 money
 * transfer. Utility pushes UtilityFragment on the back stack, IMPS 1 leaves for a separate
 * activity, and IMPS 2 uses the activity's sender dialog. Each time it resumes it shows the app
 * name and hides both tab rows.
 */
package com.mobile.bonrix.gayatrirecharge.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.bonrix.gayatrirecharge.R;
import com.mobile.bonrix.gayatrirecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.gayatrirecharge.instantpaymoneytransfer.FragmentDMTValidateNew;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.findViewById(R.id.btnutility).setOnClickListener(this);
        view.findViewById(R.id.btnimps1).setOnClickListener(this);
        view.findViewById(R.id.btnimps2).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The cast assumes the host is a BaseNavigationActivity, as the toolbar method below does
        // too.
        BaseNavigationActivity activity = (BaseNavigationActivity) getActivity();
        if (v.getId() == R.id.btnutility) {
            activity.addFragment(new UtilityFragment(), true);
        } else if (v.getId() == R.id.btnimps1) {
            // the Instant Pay screens come back to a new drawer activity
            startActivity(new Intent(activity, FragmentDMTValidateNew.class));
            activity.finish();
        } else {
            // Any other clicked view lands here, which can only be btnimps2, as only three views
            // get this listener; it opens the sender-mobile dialog.
            activity.openMoneyTransfer();
        }
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.app_name));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }
}
