/*
 * Shows the online menu with quick-game, see-invitations and invite-players buttons, and forwards
 * each tap and every activity result to the ActivityInterface given to newInstance. The interface
 * is kept only in a field, not in the fragment arguments, so a fragment built any other way has it
 * null. initFragment also reads the optional quick-game label from that same interface.
 */
package com.solvenix.dogefut19.googlegames;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.FiveDragonsFragment;

public class ChooseOpponentFragment  extends FiveDragonsFragment {

    private ActivityInterface activityInterface;

    /**
     * Callbacks the menu needs from its owner; the click listeners ignore the boolean results of
     * the three button methods.
     */
    public interface ActivityInterface {
        boolean gotoQuickGame();
        boolean seeInvitations();
        boolean invitePlayerToGame();
        void onActivityResult(int requestCode, int resultCode,
                Intent data);
        String getQuickGameText();
    }

    public static ChooseOpponentFragment newInstance(ActivityInterface activityInterface) {
        ChooseOpponentFragment fragment = new ChooseOpponentFragment();
        fragment.activityInterface = activityInterface;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToParent false, so the container only supplies layout params; the
        // view is stored in mainView, where initFragment looks up the buttons.
        mainView = (ViewGroup) inflater.inflate(
                R.layout.std_online_menu_layout3, container, false);
        return mainView;
    }

    @Override
    protected void initFragment() {

        mainView.findViewById(R.id.button_quick_game).setOnClickListener(v -> activityInterface.gotoQuickGame());
        mainView.findViewById(R.id.button_see_invitations).setOnClickListener(v -> activityInterface.seeInvitations());
        mainView.findViewById(R.id.button_invite_players).setOnClickListener(v -> activityInterface.invitePlayerToGame());

        // A null label leaves whatever text the layout already defines.
        String quickGameText = activityInterface.getQuickGameText();
        if(quickGameText != null) {
            ((TextView)mainView.findViewById(R.id.quick_game_text)).setText(quickGameText);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        Log.i("smok", "activity for result in fragment");
        // A fragment restored by the system has no activityInterface, and the result is dropped.
        if (activityInterface != null) {
            activityInterface.onActivityResult(requestCode, resultCode, data);
        }
    }
}
