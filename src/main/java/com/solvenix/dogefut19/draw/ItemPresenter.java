/*
 * Builds and shows the dialog for an opened item. createDialogView inflates a layout holding the
 * item's asset image, its case name and a background chosen by its rarity tier. showItemDialog
 * shows the given dialog and then sets its window width from a dimension resource, letting the
 * height wrap its content.
 */
package com.solvenix.dogefut19.draw;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.utils.ActivityUtils;

public class ItemPresenter {

    public static void showItemDialog(MainActivity activity, AlertDialog alertDialog) {
        alertDialog.show();

        // The width is applied after show(), and the height wraps the content.
        int width = (int) activity.getResources().getDimension(R.dimen.dialog_item_details_width);
        alertDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static View createDialogView(Item item, MainActivity activity, LayoutInflater layoutInflater) {
        // Inflated with no parent, so the dialog supplies the layout params.
        View viewInflated = layoutInflater.inflate(R.layout.new_opened_item_layout, null);

        ActivityUtils activityUtils = new ActivityUtils(activity);



        ImageView imageView = viewInflated.findViewById(R.id.details_image);
        imageView.setImageDrawable(item.getItemImageFromAsset(activityUtils));

        TextView textView = viewInflated.findViewById(R.id.item_name);
        textView.setText(item.aCase.name);

        View detailsLayout = viewInflated.findViewById(R.id.layout_details);
        detailsLayout.setBackgroundResource(item.getDetailsResourceId());

        return viewInflated;
    }
}
