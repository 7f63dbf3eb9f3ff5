package com.solvenix.dogefut19;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.packs.PackListFragment;

import org.robolectric.shadows.ShadowDialog;

/** What the pack and card tests do on the screen besides AppHost's steps: tap a pack, buy or redeem one, pick from a popup menu. */
public final class PacksUi {

    private PacksUi() {
    }

    /** Taps the row of a recycler list that shows the given text. */
    public static void row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppHost.settle();
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (AppHost.find(item, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())) != null) {
                AppHost.click(item);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Buys the pack of that name from a pack list: the row, then the prompt's open button. */
    public static void buy(MainActivity main, int storeTile, String name) {
        AppHost.clickTileFromMainMenu(main, "onClickPackStore");
        AppHost.click(main, storeTile);
        assertTrue(main.currentFragment instanceof PackListFragment);
        row(main.findViewById(R.id.list), name);
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.openButton));
    }

    /** Types a pack code into the redeem dialog of the menu; the reward dialog's OK goes to My packs. */
    public static void redeem(MainActivity main, String code) {
        AppHost.clickTileFromMainMenu(main, "onClickRedeemCode");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_field)).setText(code);
        AppHost.click(dialog.findViewById(R.id.ok_button));
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
    }

    /** Picks the entry that starts with text from the popup menu on screen. */
    public static void popup(String text) {
        ListView list = null;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            View found = AppHost.find(window, v -> v instanceof ListView && v.isShown());
            if (found != null) {
                list = (ListView) found;
            }
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && item.toString().startsWith(text)) {
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
                AppHost.settle();
                return;
            }
        }
        throw new AssertionError("no popup entry " + text);
    }

    /** The shown view in the tree whose text is the given one, whatever its case. */
    public static View text(View root, String text) {
        return AppHost.find(root, v -> v instanceof TextView && v.isShown() && text.equalsIgnoreCase(((TextView) v).getText().toString()));
    }

    public static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
