/*
 * Subclasses drive the setup: setupLogo builds the letter pool and the LogoEngine, then the
 * prepare methods build the slot and choice views. answerLetterViews is indexed like the answer
 * string and letterToChooseViews like the pool, so the indexes the engine returns map straight
 * onto views. The engine holds the game state; this class only mirrors it, hiding a chosen letter
 * and showing it again when its slot is cleared. setupLogo must run after onCreateView and before
 * the prepare methods, and prepareAnswerLetterViews must run before addOnClickToAnswerLetters.
 */
package com.solvenix.dogelogo;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The letter screen of one logo around a LogoEngine: one slot per answer character (each word on
 * its own row) and 14 letters to choose from, the answer's letters filled up with random ones.
 * Tapping a letter to choose puts it in the first empty slot; tapping a slot gives its letter
 * back. A full wrong answer is a mistake; a right one finishes the logo.
 */
public abstract class OneLogoFragmentBase extends Fragment {

    /**
     * LogoEngine's one-letter hint looks through exactly this many letters to choose.
     */
    private static final int LETTERS_TO_CHOOSE = 14;
    /**
     * The 14-letter pool fills two rows of 7; a longer answer adds more rows.
     */
    private static final int LETTERS_IN_ROW = 7;

    private static final int SLOT_COLOR = Color.parseColor("#455a64");
    private static final int FINISHED_SLOT_COLOR = Color.parseColor("#2e7d32");
    private static final int LETTER_TO_CHOOSE_COLOR = Color.parseColor("#1976d2");

    protected MainActivity activity;
    protected View mainView;
    protected LevelLogo logo;
    protected LogoEngine logoEngine;

    /**
     * Same order as handed to LogoEngine and as letterToChooseViews.
     */
    private List<String> lettersToChoose;
    /**
     * One entry per answer character, null for spaces, so an answer index is also an index here.
     */
    private List<TextView> answerLetterViews = new ArrayList<>();
    private List<TextView> letterToChooseViews = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_one_logo, container, false);
        // The cast needs the fragment to be hosted by MainActivity; every view built later uses
        // this activity.
        activity = (MainActivity) getActivity();
        return mainView;
    }

    /**
     * A wrong answer fills every slot.
     */
    protected abstract void onMistake();

    /**
     * Called once, when the logo is won by letters, by the one-letter hint or by the solve hint.
     */
    protected abstract void onLogoComplete();

    protected void setupLogo(LevelLogo logo) {
        this.logo = logo;
        lettersToChoose = new ArrayList<>();
        for (int i = 0; i < logo.answer.length(); i++) {
            String letter = String.valueOf(logo.answer.charAt(i));
            // Each non-special answer character goes into the pool, duplicates included, so every
            // slot has a letter that matches it.
            if (!LogoEngine.isSpecialChar(letter)) {
                lettersToChoose.add(letter);
            }
        }
        Random random = new Random();
        // Random capitals A to Z fill the pool up to 14: a 3-letter answer gets 11 fillers, and an
        // answer of 14 or more letters gets none.
        while (lettersToChoose.size() < LETTERS_TO_CHOOSE) {
            lettersToChoose.add(String.valueOf((char) ('A' + random.nextInt(26))));
        }
        // The shuffled order is the one the engine receives and the choice views follow, so pool
        // indexes agree everywhere.
        Collections.shuffle(lettersToChoose, random);
        logoEngine = new LogoEngine(logo.answer, lettersToChoose);
    }

    protected void showLogoImage() {
        ActivityUtils utils = new ActivityUtils(activity);
        ((ImageView) mainView.findViewById(R.id.logo_image)).setImageDrawable(
                utils.getPngImageFromAsset("herb", String.valueOf(logo.fileName)));
    }

    /**
     * A space starts a new row and gets no slot; '*' and '#' get a fixed slot showing the sign.
     */
    protected void prepareAnswerLetterViews() {
        ViewGroup answerView = (ViewGroup) mainView.findViewById(R.id.answer_letters);
        answerLetterViews.clear();
        LinearLayout row = null;
        for (int i = 0; i < logo.answer.length(); i++) {
            String letter = String.valueOf(logo.answer.charAt(i));
            // A space ends the current row, so the next letter opens a new one; the null keeps the
            // indexes aligned with the answer.
            if (letter.equals(" ")) {
                row = null;
                answerLetterViews.add(null);
                continue;
            }
            if (row == null) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                answerView.addView(row);
            }
            TextView letterView = createLetterView(32);
            if (LogoEngine.isSpecialChar(letter)) {
                letterView.setText(letter);
                letterView.setTextColor(Color.BLACK);
            } else {
                letterView.setBackgroundColor(SLOT_COLOR);
            }
            row.addView(letterView);
            answerLetterViews.add(letterView);
        }
    }

    protected void addOnClickToAnswerLetters() {
        for (int i = 0; i < answerLetterViews.size(); i++) {
            TextView letterView = answerLetterViews.get(i);
            if (letterView == null) {
                continue;
            }
            final int indexInAnswer = i;
            letterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The engine gives back the pool index the slot's letter came from; -1 leaves
                    // the screen unchanged.
                    int indexInChoose = logoEngine.removeLetter(indexInAnswer);
                    if (indexInChoose != -1) {
                        clearAnswerLetter(indexInAnswer);
                        showLetterToChoose(indexInChoose);
                    }
                }
            });
        }
    }

    protected void prepareLettersToChoose() {
        ViewGroup lettersView = (ViewGroup) mainView.findViewById(R.id.letters_to_choose);
        letterToChooseViews.clear();
        LinearLayout row = null;
        for (int i = 0; i < lettersToChoose.size(); i++) {
            // Every seventh letter opens a new row: indexes 0 and 7 start rows one and two.
            if (i % LETTERS_IN_ROW == 0) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                lettersView.addView(row);
            }
            final String letter = lettersToChoose.get(i);
            final int indexInChoose = i;
            TextView letterView = createLetterView(40);
            letterView.setText(letter);
            letterView.setBackgroundColor(LETTER_TO_CHOOSE_COLOR);
            letterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The engine returns the answer index it filled, or -1, in which case nothing
                    // on screen changes.
                    int indexInAnswer = logoEngine.chooseLetter(indexInChoose);
                    if (indexInAnswer != -1) {
                        setAnswerLetter(indexInAnswer, letter);
                        hideLetterToChoose(indexInChoose);
                        // Checked after every placed letter, so a full answer is judged as soon as
                        // its last slot fills.
                        checkIsWin();
                    }
                }
            });
            row.addView(letterView);
            letterToChooseViews.add(letterView);
        }
    }

    protected void checkIsWin() {
        if (logoEngine.isWin()) {
            // A right answer also fills every slot, so isWin has to be tested before isFull.
            finishLanding();
        } else if (logoEngine.isFull()) {
            onMistake();
            // Nothing is cleared here; the wrong letters stay until the player taps their slots.
            mainView.findViewById(R.id.answer_letters).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
        }
    }

    /**
     * Stores the logo as finished (onLogoComplete) and shows the finished screen: green slots,
     * no letters to choose, no hints.
     */
    protected void finishLanding() {
        // Set before the callback so onLogoComplete already sees the logo as finished.
        logo.finished = true;
        onLogoComplete();
        showFinished();
    }

    /**
     * A logo finished earlier: its answer, shown as finished.
     */
    protected void showAnswer() {
        // Fills the slots straight from the answer, bypassing the engine, since a finished logo
        // needs no more play.
        setCorrectAnswer();
        showFinished();
    }

    protected void setCorrectAnswer() {
        for (int i = 0; i < logo.answer.length(); i++) {
            String letter = String.valueOf(logo.answer.charAt(i));
            if (!LogoEngine.isSpecialChar(letter)) {
                // Index i is the character's own position in the answer, the same index its slot
                // has.
                setAnswerLetter(i, letter);
            }
        }
    }

    protected void setAnswerLetter(int indexInAnswer, String letter) {
        answerLetterViews.get(indexInAnswer).setText(letter);
    }

    protected void clearAnswerLetter(int indexInAnswer) {
        answerLetterViews.get(indexInAnswer).setText("");
    }

    protected void fadeOneLetter(Animation animation, int indexInAnswer) {
        answerLetterViews.get(indexInAnswer).startAnimation(animation);
    }

    protected void hideLetterToChoose(int indexInChoose) {
        // INVISIBLE rather than GONE keeps the letter's place, so the others in its row do not
        // shift.
        letterToChooseViews.get(indexInChoose).setVisibility(View.INVISIBLE);
    }

    protected void showLetterToChoose(int indexInChoose) {
        letterToChooseViews.get(indexInChoose).setVisibility(View.VISIBLE);
    }

    private void showFinished() {
        for (int i = 0; i < answerLetterViews.size(); i++) {
            TextView letterView = answerLetterViews.get(i);
            // Spaces (null) and special-character slots keep their look; only the letter slots
            // turn green.
            if (letterView != null && !LogoEngine.isSpecialChar(String.valueOf(logo.answer.charAt(i)))) {
                letterView.setBackgroundColor(FINISHED_SLOT_COLOR);
            }
        }
        // Hides the pool and all three hint controls, so nothing more can change the answer.
        mainView.findViewById(R.id.letters_to_choose).setVisibility(View.GONE);
        mainView.findViewById(R.id.hint).setVisibility(View.GONE);
        mainView.findViewById(R.id.hint2).setVisibility(View.GONE);
        mainView.findViewById(R.id.hint3).setVisibility(View.GONE);
    }

    private TextView createLetterView(int widthDp) {
        ActivityUtils utils = new ActivityUtils(activity);
        TextView letterView = new TextView(activity);
        // Width is chosen by the caller (32 dp for slots, 40 dp for choices), height is always 40
        // dp, with a 2 dp margin on every side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(utils.dpToPixel(widthDp), utils.dpToPixel(40));
        int margin = utils.dpToPixel(2);
        params.setMargins(margin, margin, margin, margin);
        letterView.setLayoutParams(params);
        letterView.setGravity(Gravity.CENTER);
        // Without a unit, setTextSize is in sp.
        letterView.setTextSize(22);
        letterView.setTypeface(Typeface.DEFAULT_BOLD);
        letterView.setTextColor(Color.WHITE);
        return letterView;
    }
}
