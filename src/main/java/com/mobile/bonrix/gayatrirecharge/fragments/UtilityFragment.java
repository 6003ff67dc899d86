/*
 * Menu of utility bills: the electricity, gas and EMI buttons each push their page into the
 * activity's container with a back-stack entry, so the back key returns to this menu. On each
 * resume it titles the toolbar "Utility Bills" and hides both tab rows.
 */
package com.mobile.bonrix.gayatrirecharge.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.bonrix.gayatrirecharge.R;
import com.mobile.bonrix.gayatrirecharge.activity.BaseNavigationActivity;

/** The utility bills menu. */
public class UtilityFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_utility, container, false);
        view.findViewById(R.id.btnelectricity).setOnClickListener(this);
        view.findViewById(R.id.btngas).setOnClickListener(this);
        view.findViewById(R.id.btnemi).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        BaseNavigationActivity activity = (BaseNavigationActivity) getActivity();
        if (v.getId() == R.id.btnelectricity) {
            activity.addFragment(new UtilityElectricityBillFragment(), true);
        } else if (v.getId() == R.id.btngas) {
            activity.addFragment(new UtilityGasBillFragment(), true);
        } else {
            // Reached only by btnemi, the third of the three views given this listener.
            activity.addFragment(new UtilityEMIFragment(), true);
        }
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText("Utility Bills");
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }
}
