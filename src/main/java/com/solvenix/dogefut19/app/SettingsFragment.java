/*
 * Drives the settings screen. It labels and gives icons to rows that share one row layout, binds
 * the sound switch to the state service, and routes row taps to store pages, social links and a
 * game reset. Because every row reuses the same inner view ids, the helpers first find a row by
 * its container id and then find the view inside it. The reset dialog clears level tables,
 * inventory, packs, career data and saved state. It then resyncs the sound switch, purges cards
 * held in memory and refreshes the coin display.
 */
package com.solvenix.dogefut19.app;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.career.CareerService;
import com.solvenix.dogefut19.inventory.InventoryDbHelper;
import com.solvenix.dogefut19.mycases.MyPacksDbHelper;
import com.solvenix.dogelogo.db.LevelDao;
import com.solvenix.dogelogo.db.LevelLogoDao;

public class SettingsFragment extends Fragment {
    private View mainView;
    private MainActivity activity;
    private ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        mainView = inflater.inflate(R.layout.fragment_settings, container, false);
        // The host activity must be a MainActivity, or this cast throws.
        this.activity = (MainActivity) getActivity();
        return mainView;
    }

    /**
     * Setup runs here because mainView only exists once onCreateView has returned.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        changeTextTopStat(R.id.top3, activity.getString(R.string.social));
        changeText(R.id.setting_fb, activity.getString(R.string.fanpage));
        changeText(R.id.setting_yt, activity.getString(R.string.youtube_channel));
        changeText(R.id.setting_inst, "Instagram");

        changeTextTopStat(R.id.top1, activity.getString(R.string.others));
        changeText(R.id.setting_reset, activity.getString(R.string.reset_game));
        changeText(R.id.setting_rate, activity.getString(R.string.action_rate_this_app));

        changeImage(R.id.setting_reset, R.drawable.refresh);

        changeImage(R.id.setting_rate, R.drawable.rate);
        changeImage(R.id.setting_inst, R.drawable.insta_icon);
        changeImage(R.id.setting_fb, R.drawable.facebook);
        changeImage(R.id.setting_yt, R.drawable.you_tube_icon);
        // Sets the sound icon from stored state before any listener is attached.
        refreshSoundIcon();


        SwitchCompat settingSoundSwitch = mainView.findViewById(R.id.setting_sound).findViewById(R.id.setting_switch);
        // The switch is synced before its listener is attached, so this initial setChecked does
        // not write back to the state service.
        settingSoundSwitch.setChecked(activity.getStateService().isSoundOn());
        settingSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the new value first so that refreshSoundIcon reads the updated state.
                activity.getStateService().setSoundOn(isChecked);
                refreshSoundIcon();
            }
        });

        mainView.findViewById(R.id.setting_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetDialog();
            }
        });

        mainView.findViewById(R.id.setting_jc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToApp("com.solvenix.jackpotclicker");
            }
        });

        mainView.findViewById(R.id.setting_df).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToApp("com.solvenix.dogefut");
            }
        });

        mainView.findViewById(R.id.setting_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reward is granted only once. The rated flag is set right away, so later taps
                // just open the store page.
                if (!activity.getStateService().wasRated()) {
                    activity.addSocialReward();
                    activity.getStateService().setWasRated();
                    activity.getStateService();
                }
                // Opens the store page of this app itself, whether or not the reward was given.
                goToApp(activity.getPackageName());
            }
        });

        mainView.findViewById(R.id.setting_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.gotoFb();
            }
        });

        mainView.findViewById(R.id.setting_yt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.gotoYouTube();
            }
        });

        mainView.findViewById(R.id.setting_inst).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.gotoInstagram();
            }
        });
    }

    private void refreshSoundIcon() {
        changeImage(R.id.setting_sound, activity.getStateService().isSoundOn() ? R.drawable.soundon : R.drawable.soundoff);
    }

    /**
     * Each of these helpers expects the container id to point to a ViewGroup holding the named
     * child; otherwise the cast or the setter call throws.
     */
    private void changeTextTopStat(int containerId, String description) {
        TextView name = ((ViewGroup) mainView.findViewById(containerId)).findViewById(R.id.stat_top_name);
        name.setText(description);
    }

    private void changeText(int containerId, String description) {
        TextView name = ((ViewGroup) mainView.findViewById(containerId)).findViewById(R.id.setting_name);
        name.setText(description);
    }

    private void changeImage(int containerId, int drawableId) {
        ImageView name = ((ViewGroup) mainView.findViewById(containerId)).findViewById(R.id.stat_icon);
        name.setImageResource(drawableId);
    }

    /**
     * Tries the store app's market: link first. If no activity handles it, the web store URL is
     * used. The fallback is not caught, so it throws if nothing can open that URL either.
     */
    private void goToApp(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private void showResetDialog() {
        final Dialog dialog = new Dialog(activity);
        // The title bar must be removed before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.reset_dialog);

        Button okButton = dialog.findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wipes the level, logo-level, inventory and pack tables, the career data and then
                // the saved state, in that order.
                new LevelDao(activity).resetTable();
                new LevelLogoDao(activity).resetTable();

                new InventoryDbHelper(activity).resetTable();
                new MyPacksDbHelper(activity).resetTable();
                CareerService.clearCareer(activity);
                // After the reset the switch is set to the stored sound value. If that changes its
                // checked state, its listener stores the value again and refreshes the sound icon.
                activity.getStateService().reset();
                ((SwitchCompat) mainView.findViewById(R.id.setting_sound).findViewById(R.id.setting_switch))
                        .setChecked(activity.getStateService().isSoundOn());
                // Purges cards held in memory, so they don't outlive the wiped storage.
                activity.getAppManager().getCardService().purgeCardsFromMem();

                // Refreshes the coin display so it reflects the reset state.
                activity.updateCoinsMenuItem();
                Toast.makeText(activity, activity.getString(R.string.game_was_reseted), Toast.LENGTH_SHORT).show();

                dialog.dismiss();
            }
        });

        Button cancelButton = dialog.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
