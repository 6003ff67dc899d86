package com.mobile.bonrix.gayatrirecharge.fragments;

import androidx.fragment.app.Fragment;

/** A page of the drawer activity: it sets the toolbar each time it shows. */
public abstract class BaseFragment extends Fragment {

    public abstract void setToolbarForFragment();

    @Override
    public void onResume() {
        super.onResume();
        setToolbarForFragment();
    }
}
