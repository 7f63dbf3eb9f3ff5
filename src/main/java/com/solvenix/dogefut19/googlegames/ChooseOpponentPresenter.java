/*
 * Implements the menu fragment's callbacks by checking Google Play Games sign-in, then starting a
 * quick game directly or handing the inbox and invite flows to a ChooseOpponentManager. Each of
 * those taps builds a new manager and stores it in chooseTraderManager, so activity results go to
 * the latest one. Quick game calls the callback with both arguments null, which createRoom treats
 * as auto-matching.
 */
package com.solvenix.dogefut19.googlegames;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.app.MainActivity;

public class ChooseOpponentPresenter  implements ChooseOpponentFragment.ActivityInterface {

    private String quickGameText;
    private MainActivity mainActivity;
    private Fragment fragment;
    private ChooseOpponentManager.OpponentsChosenCallback opponentsChosenCallback;
    private int variant;
    /**
     * Null until seeInvitations or invitePlayerToGame gets past its sign-in check; results that
     * arrive before then are ignored.
     */
    private ChooseOpponentManager chooseTraderManager;

    public ChooseOpponentPresenter(MainActivity mainActivity, Fragment fragment,
            ChooseOpponentManager.OpponentsChosenCallback opponentsChosenCallback, int variant) {
        this.mainActivity = mainActivity;
        this.fragment = fragment;
        this.opponentsChosenCallback = opponentsChosenCallback;
        this.variant = variant;
    }

    public void setQuickGameText(String quickGameText) {
        this.quickGameText = quickGameText;
    }

    @Override
    public String getQuickGameText() {
        return quickGameText;
    }

    @Override
    public boolean gotoQuickGame() {
        // Returns false when only the connect dialog was shown, and true once the action has
        // started.
        if (!mainActivity.isSignInToGoogleGame()) {
            mainActivity.showGooglePlayConnectDialog();
            return false;
        } else {
            opponentsChosenCallback.opponentChosen(null, null);
            return true;
        }
    }

    @Override
    public boolean seeInvitations() {
        if (!mainActivity.isSignInToGoogleGame()) {
            mainActivity.showGooglePlayConnectDialog();
            return false;
        } else {
            // Replaced on each tap; since every manager gets the same fragment, callback and
            // variant, a result from an earlier flow is handled the same way by the newer one.
            chooseTraderManager = new ChooseOpponentManager(mainActivity, fragment, opponentsChosenCallback, variant);
            chooseTraderManager.seeInvitation();
            return true;
        }
    }

    @Override
    public boolean invitePlayerToGame() {
        if (!mainActivity.isSignInToGoogleGame()) {
            mainActivity.showGooglePlayConnectDialog();
            return false;
        } else {
            chooseTraderManager = new ChooseOpponentManager(mainActivity, fragment, opponentsChosenCallback, variant);
            chooseTraderManager.invatePlayerToGame();
            return true;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (chooseTraderManager != null) {
            chooseTraderManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Managers built after this call start their activities from the new fragment; an existing
     * manager keeps the old one.
     */
    public void setFragment(ChooseOpponentFragment fragment) {
        this.fragment = fragment;
    }
}
