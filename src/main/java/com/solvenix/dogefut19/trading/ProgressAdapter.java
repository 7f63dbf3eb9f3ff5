/*
 * Grid adapter for filter options: each cell shows an image or a text label, a have/all count and
 * a progress ring. GridFilterAnimator installs it, and its item click listener casts getItem's
 * result to ProgressItem.
 */
package com.solvenix.dogefut19.trading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvenix.dogefut19.R;

import java.util.List;

public class ProgressAdapter extends BaseAdapter {

    private final Context context;
    private final List<ProgressItem> items;
    private final GridView gridView;

    public ProgressAdapter(Context context, List<ProgressItem> items, GridView gridView) {
        super();

        this.context = context;
        this.items = items;
        this.gridView = gridView;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.cell_collection_filters, parent, false);
        }
        ViewGroup.LayoutParams layoutParams = rowView.getLayoutParams();
        // Cells are 1.2 times the column width tall; a 100 px column gives 120 px.
        double smallProgressSize = gridView.getColumnWidth() * (double) 1.2f;
        layoutParams.height = (int) smallProgressSize;

        ProgressItem progressItem = items.get(position);
        // An image is used when the item has one, otherwise its value is shown as text.
        if (progressItem.hasImage()) {
            ImageView cardView = (ImageView) rowView.findViewById(R.id.backgroundImage);
            progressItem.setImage(cardView);
        } else {
            TextView textView = (TextView) rowView.findViewById(R.id.optionalName);
            textView.setText(progressItem.value);
        }

        TextView countView = (TextView) rowView.findViewById(R.id.count);
        // Shown as have/all, for example 3/10.
        countView.setText(progressItem.have + "/" + progressItem.all);

        ProgressBar progressRing = (ProgressBar) rowView.findViewById(R.id.progressRing);
        progressRing.setProgress(progressItem.progress);

        return rowView;
    }
}
