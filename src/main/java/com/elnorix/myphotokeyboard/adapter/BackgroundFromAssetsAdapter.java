/*
 * Shows asset image paths as grid cells. Each ImageView is 240 px high, uses CENTER_CROP and gets
 * the padding from the constructor, and every bind decodes that path from the app's assets again.
 * A cell whose position equals positionSelected has its padding area painted orange as a frame.
 * updateDataChanges swaps the list and setPositionSelected moves the frame, and both redraw the
 * grid.
 */
package com.elnorix.myphotokeyboard.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

// The grid of assets pictures; the picked cell gets a coloured frame.
public class BackgroundFromAssetsAdapter extends BaseAdapter {
    private List<String> listPath;
    private Context context;
    private int padding;
    /**
     * -1 matches no position, so no cell is framed until a pick is made.
     */
    private int positionSelected = -1;

    public BackgroundFromAssetsAdapter(List<String> listPath, Context context, int padding) {
        this.listPath = listPath;
        this.context = context;
        this.padding = padding;
    }

    public void updateDataChanges(List<String> listPath) {
        this.listPath = listPath;
        notifyDataSetChanged();
    }

    public void setPositionSelected(int positionSelected) {
        this.positionSelected = positionSelected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listPath.size();
    }

    @Override
    public Object getItem(int position) {
        return listPath.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The padding leaves a band of background colour around the picture, and that band is
            // what shows as the selection frame.
            imageView.setPadding(padding, padding, padding, padding);
        }
        // try-with-resources closes the asset stream after decoding. A path that fails to open is
        // only logged, and the image is not set for that bind.
        try (InputStream inputStream = context.getAssets().open(listPath.get(position))) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The background is written on every bind, so a reused view that was framed loses the
        // frame when it shows another position.
        imageView.setBackgroundColor(position == positionSelected ? Color.rgb(255, 109, 0) : Color.TRANSPARENT);
        return imageView;
    }
}
