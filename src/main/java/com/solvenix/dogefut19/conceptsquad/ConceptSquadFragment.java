/*
 * Shows the user's concept squad with its bench and adds a button that searches for a better
 * lineup at full chemistry. showSquadHelperDialog computes the best possible rating and chemistry
 * on the main thread. It answers at once when there are too few cards, when the squad already
 * matches that bound or when 100 chemistry is out of reach; otherwise it starts FindBestSquadTask.
 * The task runs BestSquadFinderExecutor in the background and drives a progress bar and counter.
 * On success the user can apply the found squad, which is then saved together with its formation.
 * The screen stays on while the search runs.
 */
package com.solvenix.dogefut19.conceptsquad;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;
import com.solvenix.dogefut19.squadbuilder.SquadWithBenchFragment;

import java.util.List;

public class ConceptSquadFragment extends SquadWithBenchFragment {

    private FindBestSquadTask findBestSquadTask;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mainView is set before super.onCreateView is called, and the same view is returned.
        mainView = (ViewGroup) inflater.inflate(R.layout.career_squad_layout, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, this.getClass().getSimpleName(), null);
        return mainView;
    }

    @Override
    protected void show() {
        super.show();
        // Turns off swap-only mode and turns the shared sbc button into the entry point of the
        // squad helper.
        this.swapOnlyMode = false;
        View sbcButton = mainView.findViewById(R.id.sbc_button);
        sbcButton.setVisibility(View.VISIBLE);
        sbcButton.setOnClickListener(v-> showSquadHelperDialog());
        ((ImageView) sbcButton).setImageResource(R.drawable.flakon);
    }

    private void showSquadHelperDialog() {
        final View scoreDialogView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_squad_helper, null);

        final TextView countTextView = (TextView) scoreDialogView.findViewById(R.id.count);
        TextView resultTextView = (TextView) scoreDialogView.findViewById(R.id.result_text);
        Button okButtonView = (Button) scoreDialogView.findViewById(R.id.ok_button);
        Button showButtonView = (Button) scoreDialogView.findViewById(R.id.show_button);
        View resultFrame = scoreDialogView.findViewById(R.id.result_frame);
        View progressFrame = scoreDialogView.findViewById(R.id.progress_frame);

        Button cancelButtonView = (Button) scoreDialogView.findViewById(R.id.cancel_button);

        final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();

        scoreDialog.setView(scoreDialogView);
        // Back and outside touches do not close the dialog. It closes through the ok button, or
        // through the cancel button once a search has started.
        scoreDialog.setCancelable(false);
        registerDialog(scoreDialog);
        scoreDialog.show();
        List<SBCard> cardsList = squadBuilder.getNotNullCards();

        squadBuilder.getTeamChemistry();
        // The current lineup's score, which is compared with the bound below.
        int currentRating = squadBuilder.getScore();

        BestSquadFinderExecutor bestSquadFinderExecutor = new BestSquadFinderExecutor(appManager.getFormationDao(), new TextViewLogger(resultTextView, null));

        // Both maxima run synchronously over every formation before any result is shown.
        int maxItemChem =  bestSquadFinderExecutor.calcMaxChemistry(cardsList);
        // The rating maximum and the chemistry maximum may come from different formations; their
        // sum is compared with the current score.
        int maxConceptChem =  bestSquadFinderExecutor.calcMaxRating(cardsList) + maxItemChem;

        okButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scoreDialog.dismiss();
            }
        });

        // The checks run in order: too few cards, score already equal to the bound, then full
        // chemistry unreachable. A search starts only when all three pass.
        if(cardsList.size() < 11) {
            resultTextView.setText(R.string.concept_not_enough_cards);
            resultFrame.setVisibility(View.VISIBLE);
        } else if(maxConceptChem == currentRating) {
            resultTextView.setText(R.string.concept_best_squad_already);
            resultFrame.setVisibility(View.VISIBLE);
        } else if(maxItemChem < 100) {
            resultTextView.setText(R.string.concept_impossible_100);
            resultFrame.setVisibility(View.VISIBLE);
        } else {
            // Released on cancel, when the search ends and in onPause.
            mainActivity.keepScreenOn();
            progressFrame.setVisibility(View.VISIBLE);
            // Posted to the dialog view's queue so the task starts after show(). The cancel button
            // gets its listener only in this branch.
            scoreDialogView.post(new Runnable() {
                @Override
                public void run() {
                    View progressViewBackground = scoreDialogView.findViewById(R.id.my_progress_view_background);
                    View progressView = scoreDialogView.findViewById(R.id.my_progress_view);
                    findBestSquadTask = new FindBestSquadTask(countTextView, resultTextView, progressViewBackground, progressView, showButtonView, resultFrame,
                            progressFrame);
                    findBestSquadTask.execute();

                    cancelButtonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(findBestSquadTask != null) {
                                // Cancelling takes effect only when findBestSquad next publishes
                                // progress, which happens between formations.
                                findBestSquadTask.cancel(true);
                            }
                            findBestSquadTask = null;
                            scoreDialog.dismiss();
                            mainActivity.stopKeepingScreenOn();
                        }
                    });
                }
            });
        }
    }


    /**
     * Background search over the current cards. Its view fields are touched only in the
     * main-thread callbacks.
     */
    private class FindBestSquadTask extends AsyncTask<Void, Integer, SquadBuilder> {

        private View showButtonView;
        private View progressViewBackground;
        private View progressView;
        private TextView countTextView;
        private TextView resultTextView;
        private View resultFrame;
        private View progressFrame;
        private BestSquadFinderExecutor bestSquadFinderExecutor;

        public FindBestSquadTask(TextView countTextView, TextView resultTextView, View progressViewBackground, View progressView, View showButtonView, View resultFrame, View progressFrame) {
            this.showButtonView = showButtonView;
            this.progressViewBackground = progressViewBackground;
            this.progressView = progressView;
            this.countTextView = countTextView;
            this.resultTextView = resultTextView;
            this.resultFrame = resultFrame;
            this.progressFrame = progressFrame;

            // Routes progress into this task's publishProgress and reports isCancelled back, which
            // is how findBestSquad notices a cancel.
            this.bestSquadFinderExecutor = new BestSquadFinderExecutor(appManager.getFormationDao(), new TextViewLogger(countTextView, new TextViewLogger.ProgressPublisher() {
                @Override
                public void publishProgress(int processed, int max, int minOverall) {
                    FindBestSquadTask.this.publishProgress(processed, max, minOverall);
                }

                @Override
                public boolean isCanceled() {
                    return FindBestSquadTask.this.isCancelled();
                }
            }));
        }

        @Override
        protected SquadBuilder doInBackground(Void... voids) {
            List<SBCard> cardsList = squadBuilder.getNotNullCards();
            // The current score is the total to beat and 100 is the required chemistry, so only
            // strictly better full-chemistry squads come back.
            return bestSquadFinderExecutor.findBestSquad(cardsList, squadBuilder.getScore(), 100);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            int i = values[0];
            int max = values[1];

            // Integer percentage: after 3 of 8 steps progress is 37, and the bar takes 37 percent
            // of the background width.
            int progress = i * 100 / max;
            Log.i("smok", "progress: " + progress);
            if(progressViewBackground != null && progressView != null) {
                int newWidth = progressViewBackground.getWidth() * progress / 100;
                progressView.getLayoutParams().width = newWidth;
                progressView.setLayoutParams(progressView.getLayoutParams());


                // displayed count scales with 293 * n^2 for n cards
                List<SBCard> cardsList = squadBuilder.getNotNullCards();
                // With 20 cards unit is 117200, so step 3 of 8 shows 351600 of 937600.
                int unit = cardsList.size() * 293 * cardsList.size();

                countTextView.setText(mainActivity.getString(R.string.analyzing_squad, i * unit, max * unit));
            }
        }

        @Override
        protected void onPostExecute(SquadBuilder result) {
            progressFrame.setVisibility(View.GONE);
            resultFrame.setVisibility(View.VISIBLE);

            if(result != null) {
                resultTextView.setText(mainActivity.getString(R.string.concept_found_squad, result.getScore()));
                mainActivity.stopKeepingScreenOn();
                showButtonView.setVisibility(View.VISIBLE);
                showButtonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cards of the current squad that the new lineup does not use become bench
                        // candidates.
                        List<SBCard> previousSquad = squadBuilder.getNotNullCards();
                        List<SBCard> newSquad = result.getNotNullCards();

                        previousSquad.removeAll(newSquad);

                        // All 23 slots, the starting eleven and the bench, are cleared before the
                        // new lineup goes in.
                        for (int i = 0; i < 23; i++) {
                            squadBuilder.removeCard(i);
                        }

                        for (int i = 0; i < 11; i++) {
                            squadBuilder.putCard(i, newSquad.get(i));
                        }

                        // remaining cards go to the bench
                        for (int i = 11; i < 23; i++) {
                            // Bench slots are filled only while leftovers remain. With more than
                            // 12 leftovers, the rest stay out of the squad.
                            if(previousSquad.size() + 11 > i) {
                                squadBuilder.putCard(i, previousSquad.get(i - 11));
                            }
                        }

                        // The card ids and the formation name are both saved so the new lineup
                        // persists.
                        saveMySquad();
                        saveMyFormation(result.getFormation().name);
                        mainActivity.gotoConceptSquadBuilder();
                    }
                });
            } else {
                // The failure message depends on whether the current squad already has 100
                // chemistry.
                int chemistry = squadBuilder.getTeamChemistry();
                if(chemistry == 100) {
                    resultTextView.setText(R.string.concept_squad_failed);
                } else {
                    resultTextView.setText(R.string.concept_100_chem_failed);
                }
                mainActivity.stopKeepingScreenOn();
            }
        }

    }

    @Override
    protected void saveMySquad() {
        // Stored under this screen's prefix as concept card ids.
        stateService.setMySquadWithBench(getPrefix(), squadBuilder.getConceptCardIds());
    }

    @Override
    protected void saveMyFormation(String formationName) {
        stateService.setSquadFormation(getPrefix(), formationName);
    }

    @Override
    protected List<Integer> getMySquad() {
        return stateService.getMySquadWithBench(getPrefix());
    }

    @Override
    protected String getMyFormation() {
        return stateService.getSquadFormation(getPrefix());
    }

    @Override
    protected void showCardClickedPopup(int index) {
        // A starting slot filters the card list by that slot's position name, and a bench slot
        // clears the filter.
        if(index < 11) {
            String position = squadBuilder.getFormation().positionsNames.get(index);
            mainActivity.setSquadBuilderPositionFilter(position);
        } else {
            mainActivity.setSquadBuilderPositionFilter(null);
        }
        mainActivity.gotoAllCards(true, index);
    }

    @Override
    protected boolean getShowBench() {
        return mainActivity.showBench;
    }

    @Override
    protected void setShowBench(boolean show) {
        mainActivity.showBench = show;
    }

    @Override
    public void onPause() {
        mainActivity.stopKeepingScreenOn();
        super.onPause();
    }

    @Override
    protected boolean getUseCardId() {
        return true;
    }
}
