/*
 * Draft menu screen with four actions: enter a paid draft, reopen the last draft, show the
 * leaderboard and browse saved drafts. StateService's draft state drives it: 0 means no draft, 1 a
 * draft in progress, and any other value a finished draft awaiting its prizes. Entering a new
 * draft while one is unfinished asks for confirmation first. startDraftGame then charges
 * DRAFT_PRICE coins, clears the old draft and sets the state to 1 before navigating.
 */
package com.solvenix.dogefut19.squadbuilder;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.menu.OfflineMenuFragment;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.dogefut19.utils.DialogUtils;

import java.util.List;

public class DraftMenuFragment extends Fragment {

    private ViewGroup mainView;
    private AppManager appManager;
    private MainActivity mainActivity;
    private StateService stateService;
    private ViewGroup container;
    private LayoutInflater inflater;
    /**
     * Coins deducted each time a new draft is started.
     */
    private final static long DRAFT_PRICE = 15000;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept because showDraw looks up its buttons through container rather than mainView.
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.draft_menu_layout, container, false);

        // Takes the AppManager from the application context, so this needs a non-null container.
        appManager = ((OpenPackApplication)container.getContext().getApplicationContext()).getAppManager();
        stateService = appManager.getStateService();
        mainActivity = (MainActivity)getActivity();
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, getClass().getSimpleName(), null);


        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showDraw();
    }

    public void showDraw() {

        ActivityUtils activityUtils = new ActivityUtils(mainActivity);
        int width = activityUtils.getWidthInDp();

        OfflineMenuFragment.scaleNoLength((TextView)mainView.findViewById(R.id.menu_enter_text_view), width);
        OfflineMenuFragment.scaleNoLength((TextView)mainView.findViewById(R.id.menu_last_draft_text_view), width);
        OfflineMenuFragment.scaleNoLength((TextView)mainView.findViewById(R.id.menu_saved_drafts_text_view), width);
        OfflineMenuFragment.scaleNoLength((TextView)mainView.findViewById(R.id.menu_leaderboard_text_view), width);

        // Read once when the menu is built and captured by the listeners below; state 2 counts as
        // unfinished too.
        boolean hasUnfinished = stateService.getDraftState()!=0;

        container.findViewById(R.id.enter_draft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check is strict, so a balance equal to the price is enough: 15000 coins
                // start a draft and leave 0.
                if (DRAFT_PRICE>stateService.getCoins()) {
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
                } else {
                    // Starting a new draft discards the unfinished one, so the user must confirm
                    // first.
                    if (hasUnfinished) {
                        View dialogView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_decision, null);
                        ((TextView) dialogView.findViewById(R.id.title_text)).setText("DRAFT");
                        ((TextView) dialogView.findViewById(R.id.decision_text)).setText(R.string.new_draft);
                        AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
                        scoreDialog.setView(dialogView);
                        scoreDialog.show();

                        dialogView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startDraftGame();
                                scoreDialog.dismiss();
                            }
                        });
                        dialogView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                scoreDialog.dismiss();
                            }
                        });
                    } else {
                        startDraftGame();
                    }
                }
            }
        });

        View lastDraftView = container.findViewById(R.id.last_draft);
        // When no draft exists, the button gets no listener and its background is greyed instead.
        if (hasUnfinished) {
            lastDraftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is read again at click time, so a draft closed since the menu was
                    // built goes to prize progress.
                    if (stateService.getDraftState() == 1) {
                        mainActivity.gotoDraft();
                    } else {
                        mainActivity.gotoDraftPrizeProgress();
                    }
                }
            });
        } else {
            container.findViewById(R.id.last_draft_background).setBackgroundColor(getResources().getColor(R.color.grey));
        }

        container.findViewById(R.id.draft_menu_leaderboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.showBestDraftLeaderboard();
            }
        });

        container.findViewById(R.id.load_saved_draft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSavedDraftsDialog();
            }
        });
    }

    /**
     * Order matters: the price is deducted and the old draft cleared, then the state is set to 1
     * so the last-draft button resumes the new draft, and the coin display is refreshed before
     * navigating.
     */
    private void startDraftGame() {
        stateService.addCoins(-DRAFT_PRICE);
        stateService.clearDraft();
        stateService.setDraftState(1);
        mainActivity.updateCoinsMenuItem();
        mainActivity.gotoDraft();
    }

    private void showSavedDraftsDialog() {
        SavedDraftDao savedDraftDao = new SavedDraftDao(mainActivity, appManager.getCardDao());
        List<SavedDraftDao.SavedDraft> savedDrafts = savedDraftDao.getSavedDrafts();

        // With no saved drafts, only an info dialog is shown and no list dialog is built.
        if (savedDrafts.isEmpty()) {
            DialogUtils.showDialogInfo(mainActivity, mainActivity.getString(R.string.no_squad),
                    mainActivity.getString(R.string.no_saved_drafts));
            return;
        }

        final LayoutInflater inflater = LayoutInflater.from(mainActivity);
        View dialogView = inflater.inflate(R.layout.dialog_saved_drafts, null);
        AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
        scoreDialog.setView(dialogView);
        scoreDialog.show();


        TextView okButton = dialogView.findViewById(R.id.ok_button);
        okButton.setText(R.string.close);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreDialog.dismiss();
            }
        });

        // The grid is looked up on the dialog after show(), since its view was set with setView.
        GridView gridview = scoreDialog.findViewById(R.id.gridview);
        final SavedDraftAdapter adapter = new SavedDraftAdapter(getContext(), savedDrafts, inflater);
        // The first listener opens the saved squad read-only with its cards, formation and manager
        // id; the second deletes the draft by id and closes the dialog.
        adapter.setClickListeners(new SavedDraftAdapter.ButtonClickListener() {
            @Override
            public void click(SavedDraftDao.SavedDraft savedDraft) {
                scoreDialog.dismiss();
                mainActivity.gotoReadOnlyDraft(savedDraft.cards, savedDraft.formation, savedDraft.managerId);
            }
        }, new SavedDraftAdapter.ButtonClickListener() {
            @Override
            public void click(SavedDraftDao.SavedDraft savedDraft) {
                savedDraftDao.removeSavedDraft(savedDraft.id);
                adapter.notifyDataSetChanged();
                scoreDialog.dismiss();
            }
        });
        gridview.setAdapter(adapter);
    }

    @Override
    public void onDetach() {
        // Releases the drawables held by this screen's views when the fragment detaches.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
