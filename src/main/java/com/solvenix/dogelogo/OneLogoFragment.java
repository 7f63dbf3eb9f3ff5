/*
 * Runs the puzzle screen for one logo on top of OneLogoFragmentBase, adding stored mistakes and
 * completions, leaderboard scoring and three paid hints. On a fresh view it loads the activity's
 * current logo. It then either reveals the finished answer or wires up the hint buttons, the
 * answer slots and the letters to choose. A hint button opens a dialog showing the hint's price
 * and the current balance. Confirming calls useHint, which applies the LogoEngine result to the
 * answer and letter views and then deducts the price.
 */
package com.solvenix.dogelogo;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogelogo.db.LevelLogoDao;
import com.solvenix.dogefut19.R;

public class OneLogoFragment extends OneLogoFragmentBase {


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A restored view gets none of the setup below, so the logo, letters and hints are built
        // only when the view is first created.
        if(savedInstanceState != null) {
            return;
        }

        setupLogo(activity.getLevelLogo());

        showLogoImage();

        prepareAnswerLetterViews();

        // A finished logo only shows its answer, so no hints, slot handlers or choice letters are
        // wired up for it.
        if (logo.finished) {
            showAnswer();
        } else {
            prepareHints();
            addOnClickToAnswerLetters();
            prepareLettersToChoose();
        }

    }

    @Override
    protected void onMistake() {
        LevelLogoDao levelLogoDao = new LevelLogoDao(activity);
        // The failure count is keyed by the logo's number together with the level.
        levelLogoDao.increaseLogoFails(logo.number, activity.getLevel());
    }

    @Override
    protected void onLogoComplete() {
        LevelLogoDao levelLogoDao = new LevelLogoDao(activity);
        // The completion is stored before the total is summed, so the submitted score includes
        // this logo.
        levelLogoDao.insertLogoCompleted(logo.number, activity.getLevel());

        int sum = com.solvenix.dogefut19.app.GameStatsFragment.calcPointsSum(new LevelLogoDao(activity).getFinishedLogos());
        activity.submitScore(activity.getString(R.string.leaderboard_quiz), sum);
    }

    enum HintType {
        REMOVE_UNNECESSARY_LETTERS, SOLVE, ONE_LETTER
    }


    private void showHintDialog(final HintType hintType) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.hint_dialog);
        // Each hint type has a fixed price: 2 for removing letters, 5 for solving and 1 for one
        // letter. The default branch also falls to the one-letter price.
        final int price;
        switch (hintType) {
            case REMOVE_UNNECESSARY_LETTERS:
                price = 2;
                ((TextView) dialog.findViewById(R.id.hint_text2)).setText(R.string.remove_unecessary_letters);
                ((TextView) dialog.findViewById(R.id.hint_text3)).setText(R.string.bomb);
                break;
            case SOLVE:
                price = 5;
                ((TextView) dialog.findViewById(R.id.hint_text2)).setText(R.string.pass_logo_explanation);
                ((TextView) dialog.findViewById(R.id.hint_text3)).setText(R.string.pass_logo);
                break;
            case ONE_LETTER:
            default:
                price = 1;
                ((TextView) dialog.findViewById(R.id.hint_text2)).setText(R.string.show_one_letter_explanation);
                ((TextView) dialog.findViewById(R.id.hint_text3)).setText(R.string.show_one_letter);
                break;

        }

        // The price serves as both the plural quantity and the first format argument, and the
        // current hint balance is the second argument. For example, price 2 with 7 hints formats
        // the plural form for 2 with the values 2 and 7.
        String hintText = activity.getResources().getQuantityString(R.plurals.hints_price, price, price, activity.getAppManager().getLogoStateService().getHints());

        ((TextView) dialog.findViewById(R.id.hint_text)).setText(hintText);

        ((Button) dialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
            // Stops a double tap from spending the price twice before the dialog closes.
            boolean clicked = false;
            @Override
            public void onClick(View v) {
                if(clicked) return;
                clicked = true;
                // The balance is checked when the button is tapped, not when the dialog opened.
                // The dialog closes whether or not the hint was used.
                if (price > activity.getLogoStateService().getHints()) {
                    Toast.makeText(activity, R.string.not_enough_hints, Toast.LENGTH_SHORT).show();
                } else {
                    useHint(hintType, price);
                }
                dialog.dismiss();
            }
        });

        ((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // A transparent window background removes the default dialog frame, so only the layout's
        // own drawing shows.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    private void prepareHints() {
        View hint1 = mainView.findViewById(R.id.hint);
        hint1.setVisibility(View.VISIBLE);
        hint1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHintDialog(HintType.REMOVE_UNNECESSARY_LETTERS);
            }
        });


        View hint2 = mainView.findViewById(R.id.hint2);
        hint2.setVisibility(View.VISIBLE);
        hint2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHintDialog(HintType.SOLVE);
            }
        });

        View hint3 = mainView.findViewById(R.id.hint3);
        hint3.setVisibility(View.VISIBLE);
        hint3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHintDialog(HintType.ONE_LETTER);
            }
        });
    }

    private void useHint(HintType hintType, int price) {
        // Once the answer is already won, nothing changes and nothing is deducted, because the
        // deduction at the end sits inside this check.
        if (!logoEngine.isWin()) {

            switch (hintType) {
                case REMOVE_UNNECESSARY_LETTERS:
                    LogoEngine.BombHintResult bombHintResult = logoEngine.doBombHint();
                    // Clears every answer slot and hides every choice letter at the indexes the
                    // engine returns.
                    for (Integer i: bombHintResult.answerIndexesToClear) {
                        clearAnswerLetter(i);
                    }

                    for (Integer i: bombHintResult.toChooseLettersIndexesToHide) {
                        hideLetterToChoose(i);
                    }

                    Log.i("smok", "answerIndexesToClear: " + bombHintResult.answerIndexesToClear);
                    Log.i("smok", "toChooseLettersIndexesToHide: " + bombHintResult.toChooseLettersIndexesToHide);


                    break;
                case SOLVE:
                    // The engine state is solved first; then the slots are filled with the answer
                    // and the completion flow runs.
                    logoEngine.doSolveHint();
                    setCorrectAnswer();
                    finishLanding();
                    break;
                case ONE_LETTER:
                    LogoEngine.RandomLetterHintResult hint = logoEngine.doRandomLetterHint();

                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);

                    fadeOneLetter(animation, hint.indexToSet);
                    setAnswerLetter(hint.indexToSet, hint.properLetter);
                    // An index of -1 means that step has nothing to do. Otherwise an answer slot
                    // is cleared, a choice letter is hidden, or a choice letter is shown again.
                    if (hint.upperIndexToClear != -1) {
                        clearAnswerLetter(hint.upperIndexToClear);
                    }
                    if (hint.lowerIndexToClear != -1) {
                        hideLetterToChoose(hint.lowerIndexToClear);
                    }

                    if (hint.lowerIndexToShow != -1) {
                        showLetterToChoose(hint.lowerIndexToShow);

                    }


                    // Placing a letter may complete the answer, so the win check runs after the
                    // views are updated.
                    checkIsWin();
            }

        activity.getLogoStateService().useHints(price);
        }
    }
}
