/*
 * Menu screen for friendly matches. It inflates its layout, gets the app-wide AppManager from the
 * application context, and sends each of its three buttons to a MainActivity method: quick game,
 * viewing invitations, or inviting players. The host must be a MainActivity, because getActivity
 * is cast to it, and the container must be non-null, because its context is read.
 */
package com.solvenix.dogefut19.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.utils.ActivityUtils;

public class FriendlyMatchMenuFragment extends Fragment {

    private AppManager appManager;
    private ViewGroup mainView;
    private StateService stateService;
    private ViewGroup container;
    private LayoutInflater inflater;
    private MainActivity mainActivity;

    public FriendlyMatchMenuFragment() {
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;

        mainView = (ViewGroup) inflater.inflate(R.layout.std_online_menu_layout3, container, false);
        // The application object has to be an OpenPackApplication for this cast to succeed.
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();

        stateService = appManager.getStateService();
        mainActivity = (MainActivity) getActivity();

        mainView.findViewById(R.id.button_quick_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.gotoFriendlyMatchMuliplayer(null, null);
            }
        });

        mainView.findViewById(R.id.button_see_invitations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.seeInvitationFriendlyMatch();
            }
        });

        mainView.findViewById(R.id.button_invite_players).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.invatePlayerToFriendlyMatch();
            }
        });

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // showDraw runs only on first creation and is skipped when the fragment is restored from
        // saved state.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {

    }

    @Override
    public void onDetach() {
        // Releases the drawables held by the inflated layout when the fragment leaves its
        // activity.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
