/*
 * Builds the online pack-and-play menu and routes its four buttons to MainActivity: quick game,
 * see invitations, invite players and the pack-and-play leaderboard. The layout is inflated
 * without attaching it to the container. The app manager and state service come from the
 * application, so the application must be an OpenPackApplication and the host activity a
 * MainActivity for the casts to hold.
 */
package com.solvenix.dogefut19.packandplay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.utils.ActivityUtils;

public class PackAndPlayOnlineMenuFragment extends Fragment {
    private ViewGroup container;
    private LayoutInflater inflater;
    private ViewGroup mainView;
    private StateService stateService;
    private AppManager appManager;
    private MainActivity mainActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;

        mainView = (ViewGroup) inflater.inflate(R.layout.std_online_menu_layout, container, false);


        // The application is reached through the container's context.
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        stateService = appManager.getStateService();
        mainActivity = (MainActivity) getActivity();

        mainView.findViewById(R.id.button_quick_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick game passes null for both arguments.
                mainActivity.gotoPackAndPlayMuliplayer(null, null);
            }
        });

        mainView.findViewById(R.id.button_see_invitations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onClickSeeInvitationPackAndPlay(v);
            }
        });
        mainView.findViewById(R.id.button_invite_players).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onClickInvatePlayerToPackAndPlay(v);
            }
        });

        mainView.findViewById(R.id.button_leaderboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.showLeaderboards(R.string.leaderboard_packplay);
            }
        });


        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // showDraw runs only on a fresh creation, not when restoring from saved state.
        if(savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {

    }

    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
