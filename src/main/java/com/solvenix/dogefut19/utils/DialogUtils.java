/*
 * Shows a one-off message dialog by inflating a custom layout into a plain AlertDialog, filling
 * its two text views and wiring its own OK button to dismiss that same dialog instance.
 */
package com.solvenix.dogefut19.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solvenix.dogefut19.R;

public class DialogUtils {

    /**
     * The dialog_info layout with a title, a text and an OK button that closes it.
     */
    public static void showDialogInfo(Activity activity, String title, String info) {
        // Inflated with no parent because the dialog hosts the view, so the root element's layout
        // parameters are not applied.
        View dialogLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_info, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(dialogLayout);

        ((TextView) dialogLayout.findViewById(R.id.title_text)).setText(title);
        ((TextView) dialogLayout.findViewById(R.id.info_text)).setText(info);

        // The button belongs to the custom layout, so closing the dialog is wired here by hand.
        dialogLayout.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
