/*
 * Shows a modal redeem-code dialog and applies the reward that a valid code grants. The OK handler
 * passes the typed text and the install number to CodesUtils.checkCode. It rejects a null result,
 * and a code that StateService reports through wasCodeUsed. Otherwise it hands the parsed GameCode
 * to useCode, which switches on the code kind. Most branches record the code with
 * StateService.useCode before granting coins, cards, packs or toggles. The activity, its
 * StateService and its AppManager are captured once in the constructor and shared by every
 * handler.
 */
package com.solvenix.dogefut19.app;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.cards.CardGridFiller;
import com.solvenix.dogefut19.codes.CodesUtils;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.mycases.RewardDialogCreator;
import com.solvenix.dogefut19.utils.ActivityUtils;

public class CodeManager {
    private MainActivity mainActivity;
    private StateService stateService;
    private AppManager appManager;

    /**
     * The activity must already provide its StateService and AppManager, since both are read once
     * here and kept for the lifetime of this manager.
     */
    public CodeManager(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        this.stateService = mainActivity.getStateService();
        this.appManager = mainActivity.getAppManager();
    }

    private void hideSoftInput() {
        ActivityUtils activityUtils = new ActivityUtils(mainActivity);
        activityUtils.hideSoftKeyboard();
    }

    public void showRedeemDialog() {
        View redeemView = LayoutInflater.from(mainActivity).inflate(R.layout.redeem_code_layout, null);
        // The dialog is not cancelable, so back presses and outside taps do not close it; only the
        // cancel button or a pack redemption dismisses it.
        final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
        scoreDialog.setCancelable(false);
        scoreDialog.setView(redeemView);

        final EditText editText = redeemView.findViewById(R.id.edit_text_field);

        TextView installNumberText = redeemView.findViewById(R.id.install_number);
        // The install number is shown because checkCode validates the entered text against it.
        installNumberText.setText(mainActivity.getString(R.string.install_number) + stateService.getInstallNumber());

        redeemView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null result means the text is not a valid code for this install; a non-null
                // code is still refused if its code string was recorded as used earlier.
                CodesUtils.GameCode code = CodesUtils.checkCode(editText.getText().toString(), stateService.getInstallNumber());
                if (code != null) {
                    if (stateService.wasCodeUsed(code.code)) {
                        Toast.makeText(mainActivity, R.string.code_used_already, Toast.LENGTH_SHORT).show();
                    } else {
                        // The keyboard is hidden before useCode because some branches open further
                        // dialogs or change screens.
                        hideSoftInput();
                        useCode(code, scoreDialog);
                    }
                } else {
                    Toast.makeText(mainActivity, R.string.wrong_code, Toast.LENGTH_SHORT).show();
                }
            }
        });

        redeemView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreDialog.dismiss();
            }
        });

        redeemView.findViewById(R.id.action_inst).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.gotoInstagram();
            }
        });

        scoreDialog.show();
    }

    /**
     * Most branches leave the redeem dialog open so another code can be entered; only the pack
     * branches dismiss it before showing the reward dialog.
     */
    private void useCode(CodesUtils.GameCode code, AlertDialog scoreDialog) {
        switch (code.gameCodeKind) {
            case TRUENAMES:
                stateService.useCode(code.code);
                Toast.makeText(mainActivity, "True names on", Toast.LENGTH_SHORT).show();
                break;
            // DOGENAMES turns true names off by removing the TRUENAMES entry from the used list,
            // and it does not record itself, so the two codes can be toggled back and forth.
            case DOGENAMES:
                stateService.removeCode("TRUENAMES");
                Toast.makeText(mainActivity, "True names off", Toast.LENGTH_SHORT).show();
                break;
            case SPECIAL:
                // Only these three special strings have an effect; any other special code does
                // nothing. JP adds 100,000,000 coins and stores one case without recording the
                // code. DOGEOUT is stored as a used code to act as a flag, and DOGEIN clears that
                // flag.
                switch (code.code) {
                    case "JP":
                        stateService.addCoins(100_000_000L);
                        appManager.getMyPacksDao().insertCase("87test");
                        Toast.makeText(mainActivity, "pack and coins added", Toast.LENGTH_SHORT).show();
                        break;
                    case "DOGEOUT":
                        Toast.makeText(mainActivity, "Doge walkout disabled", Toast.LENGTH_SHORT).show();
                        stateService.useCode("DOGEOUT");
                        break;
                    case "DOGEIN":
                        Toast.makeText(mainActivity, "Doge walkout enabled", Toast.LENGTH_SHORT).show();
                        stateService.removeCode("DOGEOUT");
                        break;
                }
                break;

            case SC:
                // Coins are added through the activity, and the menu item is refreshed right after
                // so the shown balance matches.
                mainActivity.addCoins(code.value);
                mainActivity.updateCoinsMenuItem();
                stateService.useCode(code.code);
                Toast.makeText(mainActivity, R.string.coins_has_been_added, Toast.LENGTH_SHORT).show();
                break;
            case CARD:
                stateService.useCode(code.code);
                // Here code.value holds the card id; the card is shown in a dialog and then added
                // to the inventory.
                Card card = appManager.getCardDao().findById(code.value);
                CardGridFiller.showCardInDialog(appManager.getCardService(), mainActivity.menuFragment, mainActivity.findViewById(R.id.app_background), card, mainActivity);
                appManager.getCardService().addToInventory(card);
                Toast.makeText(mainActivity, R.string.card_has_been_added, Toast.LENGTH_SHORT).show();
                break;

            case MISSION:
                stateService.useCode(code.code);
                Toast.makeText(mainActivity, R.string.mission_has_been_added, Toast.LENGTH_SHORT).show();
                break;
            case HIDDEN_SBC:
                stateService.useCode(code.code);
                Toast.makeText(mainActivity, R.string.sbc_has_been_added, Toast.LENGTH_SHORT).show();
                break;
            case PACK:
                stateService.useCode(code.code);
                // a single-use pack is marked as used, then handled like a reusable one
            case REUSABLE_PACK:
                scoreDialog.dismiss();
                // For packs the string valueStr, not value, names the case that is stored and then
                // shown in the reward dialog.
                appManager.getMyPacksDao().insertCase(code.valueStr);
                RewardDialogCreator rewardDialogCreator = new RewardDialogCreator(mainActivity, appManager);
                rewardDialogCreator.showRewardDialog(null, code.valueStr, null, false);

                Toast.makeText(mainActivity, R.string.pack_has_been_added, Toast.LENGTH_SHORT).show();
                break;

            case DEVTOUR:
                stateService.useCode(code.code);
                // Stored tournaments are cleared before the active-tournaments screen is opened.
                mainActivity.firebaseTournamentDao.clearTournaments();
                Toast.makeText(mainActivity, R.string.devtour_has_been_added, Toast.LENGTH_LONG).show();
                mainActivity.gotoActiveTournaments();
                break;
        }
    }
}
