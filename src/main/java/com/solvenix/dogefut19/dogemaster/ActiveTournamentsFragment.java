/*
 * Shows the list of active tournaments, along with the player's flag and buttons for choosing a
 * flag and for the cups screen. onCreateView inflates the layout and records the activity and
 * progress bar. onViewCreated then calls showDraw, which finds the views and wires the buttons
 * before calling refreshGrid. If the DAO already has tournaments, the grid shows at once.
 * Otherwise a connecting layout is shown and, for a logged-in player, the fragment logs in,
 * fetches the list and then shows the grid, with error dialogs along the way. Each showGrid builds
 * a new adapter over the DAO's current list.
 */
package com.solvenix.dogefut19.dogemaster;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.packs.ChooseFormationFragment;
import com.solvenix.dogefut19.packs.ItemOffsetDecoration;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class ActiveTournamentsFragment extends Fragment {

    private ViewGroup mainView;
    private MainActivity mainActivity;
    private LayoutInflater inflater;

    private RecyclerView recyclerView;
    private View tournamentLayoutView;
    private View connectingLayoutView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.fragment_active_tournaments, container, false);

        // The host must be a MainActivity; any other activity makes this cast throw.
        mainActivity = (MainActivity)getActivity();

        // The progress bar is only ever hidden, and only after a failed login.
        progressBar = mainView.findViewById(R.id.progress);

        // Reports the screen to analytics under the class's simple name.
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, getClass().getSimpleName(), null);
        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // showDraw assigns recyclerView and both layout fields before calling refreshGrid, which
        // uses them, so refreshGrid or refreshTournaments must not run before this.
        showDraw();
    }

    private View progressBar;

    public void showDraw() {
        ImageView imageView = mainView.findViewById(R.id.flag_image);
        View flagButton = mainView.findViewById(R.id.flag_button);
        // The stored flag index, or a default, picks the badge or flag image shown on the flag
        // button.
        int flagIndex = mainActivity.getStateService().getFlagOrDefault();
        Drawable drawable = new ActivityUtils(mainActivity).getPngBadgeOrFlag(flagIndex);
        imageView.setImageDrawable(drawable);

        flagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.gotoChooseFlag();
            }
        });

        recyclerView = mainView.findViewById(R.id.recyclerView);
        tournamentLayoutView = mainView.findViewById(R.id.tournament_layout);
        connectingLayoutView = mainView.findViewById(R.id.connecting_server_layout);

        mainView.findViewById(R.id.tournament_cups).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.gotoTournamentThropy();
            }
        });

        refreshGrid();
    }

    /**
     * Public entry point that just reruns refreshGrid, with the same need for showDraw to have run
     * first.
     */
    public void refreshTournaments() {
        refreshGrid();
    }

    public void refreshGrid() {
        if (mainActivity.firebaseTournamentDao.hasActiveTournaments()) {
            showGrid();
        } else {
            // The connecting layout stays up until showGrid hides it; on a missing player id or a
            // failed login it is never hidden.
            connectingLayoutView.setVisibility(View.VISIBLE);
            tournamentLayoutView.setVisibility(View.GONE);

            // Without a player id no login is tried; only the "not logged" dialog is shown.
            if (mainActivity.getStateService().getPlayerId() == null) {
                showAlertDialog(R.string.not_logged);
            } else {
                final FirebaseTournamentDao firebaseTournamentDao = mainActivity.firebaseTournamentDao;
                firebaseTournamentDao.login(mainActivity.getStateService().getPlayerId(),
                        mainActivity.getStateService().getDisplayPlayerName(),
                        new FirebaseTournamentDao.LoginCallBack() {
                            @Override
                            public void onLogin(boolean success) {
                                if (success) {
                                    firebaseTournamentDao.retrieveTournamentsList(new FirebaseTournamentDao.RetrieveTournamentsCallBack() {
                                        @Override
                                        public void onRetrieveTournaments(List<ActiveTournament> activeTournaments) {
                                            // If the fragment is no longer attached when the list
                                            // arrives, no dialog or view work is done.
                                            if (isAdded()) {
                                                // A null list shows the server-down dialog and an
                                                // empty list the update-app dialog. In both cases
                                                // showGrid still runs, so the connecting layout is
                                                // replaced by a grid that may be empty.
                                                if (activeTournaments == null) {
                                                    showAlertDialog(R.string.server_down_tournament);
                                                } else if (activeTournaments.size() == 0) {
                                                    showAlertDialog(R.string.please_update_app_tournaments);
                                                }
                                                showGrid();
                                            }
                                        }
                                    });

                                } else {
                                    showAlertDialog(R.string.gamehelper_sign_in_failed);
                                    progressBar.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Shows an error dialog whose OK button only dismisses it. Any exception from show() is caught
     * and ignored, so a dialog that cannot be shown is dropped without notice.
     */
    private void showAlertDialog(int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle(R.string.error);
        builder.setMessage(messageId);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }
        );

        AlertDialog alertDialog = builder.create();
        try {
            alertDialog.show();
        } catch (Exception e){

        }
    }

    private void showGrid() {
        connectingLayoutView.setVisibility(View.GONE);
        tournamentLayoutView.setVisibility(View.VISIBLE);

        // A new layout manager and adapter are set on every call, so the grid always reflects the
        // DAO's list at the moment of the call.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(mainActivity);
        recyclerView.setLayoutManager(llm);
        List<ActiveTournament> activeTournamentsList = mainActivity.firebaseTournamentDao.getActiveTournamentsList();
        final RecyclerView.Adapter mAdapter = new ActiveTournamentAdapter(activeTournamentsList, mainActivity);
        recyclerView.setAdapter(mAdapter);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(ChooseFormationFragment.getStdSpacing(mainActivity));
        // The spacing decoration is added only when none exists, so repeated refreshes do not
        // stack extra offsets between rows.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    @Override
    public void onDetach() {
        // Releases the drawables in this fragment's views before the standard detach.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

}
