/*
 * Binds ItemTheme entries to cells inflated from the layout passed to the constructor, reusing a
 * recycled view when one is given. Each bind sets both the cell's background colour and its text,
 * so a reused cell shows nothing left over from its last position.
 */
package com.elnorix.myphotokeyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elnorix.myphotokeyboard.R;
import com.elnorix.myphotokeyboard.item.ItemTheme;

import java.util.ArrayList;

// The colour grid: each cell is painted with its item's colour and shows its text.
public class AdapterGridView extends ArrayAdapter<ItemTheme> {
    private int layout;

    public AdapterGridView(Context context, int layout, ArrayList<ItemTheme> arrTheme) {
        super(context, layout, arrTheme);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        TextView tvTheme = convertView.findViewById(R.id.tvTheme);
        // getIdTheme holds a colour resource id, so it is resolved to an ARGB value through the
        // context's resources before painting.
        tvTheme.setBackgroundColor(getContext().getResources().getColor(getItem(position).getIdTheme()));
        tvTheme.setText(getItem(position).getText());
        return convertView;
    }
}
