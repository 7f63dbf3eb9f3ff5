/*
 * Runs the online penalties menu: it inflates the shared online-menu layout, reports the screen to
 * Firebase Analytics, and wires quick game, see invitations and invite players to MainActivity
 * handlers. The application's AppManager and StateService are looked up from the container's
 * context while the view is created. showDraw runs only on a fresh creation, not on a restore from
 * saved state, and is empty here. onDetach releases the drawables held by the inflated view.
 */
package com.solvenix.dogefut19.penalties;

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

public class PenaltiesOnlineMenuFragment extends Fragment {
    private ViewGroup mainView;
    private ViewGroup container;
    private LayoutInflater inflater;

    private StateService stateService;
    private AppManager appManager;
    private MainActivity mainActivity;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        this.mainView = (ViewGroup) inflater.inflate(R.layout.std_online_menu_layout, container, false);

        // Uses container's context to reach the application object, so this path needs a non-null
        // container.
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        stateService = appManager.getStateService();
        mainActivity = (MainActivity) getActivity();
        // Records the screen under this class's simple name for analytics screen tracking.
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, getClass().getSimpleName(), null);

        (mainView.findViewById(R.id.button_quick_game)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both arguments are null, which starts a quick game with no invitation or
                // opponent given.
                mainActivity.gotoPenaltiesMuliplayer(null, null);
            }
        });

        (mainView.findViewById(R.id.button_see_invitations)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.onClickSeeInvitationPenalties(view);
            }
        });

        (mainView.findViewById(R.id.button_invite_players)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.onClickInvatePlayerToPenalties(view);
            }
        });
        // The shared menu layout's leaderboard button has no penalties leaderboard behind it.
        mainView.findViewById(R.id.button_leaderboard).setVisibility(View.GONE);

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A non-null bundle means the fragment is being recreated, so showDraw is skipped then.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    @Override
    public void onDetach() {
        // Unbinds drawables from the whole inflated tree before detaching.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

    /**
     * Empty, so the first-creation call in onViewCreated currently does nothing.
     */
    public void showDraw() {
    }
}
