/*
 * Shows an array of names in a spinner and puts the drawable from a parallel array of resource ids
 * at the left of each row, both in the closed view and in the drop-down list. ArrayAdapter builds
 * both views; this class only adds the icon.
 */
package com.mobile.bonrix.gayatrirecharge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/** Spinner rows: each name with its image on the left (none where the image is 0). */
public class CustomAdapter extends ArrayAdapter<String> {

    private final Integer[] images;

    public CustomAdapter(Context context, int resource, String[] names, Integer[] images) {
        super(context, resource, names);
        this.images = images;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return withImage(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return withImage(super.getDropDownView(position, convertView, parent), position);
    }

    private View withImage(View view, int position) {
        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(images[position], 0, 0, 0);
        return view;
    }
}
