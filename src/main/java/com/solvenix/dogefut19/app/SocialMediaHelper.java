/*
 * Opens external social pages from MainActivity; the Instagram path first grants a one-time
 * reward, guarded by a StateService flag, then starts a view intent itself.
 */
package com.solvenix.dogefut19.app;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class SocialMediaHelper {

    public static void gotoYouTube(final MainActivity mainActivity) {
        mainActivity.openLink("https://social.example/channel");
    }

    public static void gotoInstagram(final MainActivity mainActivity) {

        StateService stateService = mainActivity.getStateService();
        if (!stateService.wasYoutubeClicked()) {
            // Setting the flag first means any later call skips the reward.
            stateService.setYoutubeClicked();
            mainActivity.addSocialReward();

        }

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://social.example/account"));
        // With no app to handle the intent, the link shows in a toast instead.
        try {
            mainActivity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mainActivity, "https://social.example/account", Toast.LENGTH_LONG).show();
        }

    }


}
