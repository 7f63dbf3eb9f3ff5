/*
 * Plays an animated summary of a finished draft squad, using the DraftSummaryModel that the host
 * supplies through DraftSummaryFragmentInterface. The host, set by newInstance, also provides the
 * OK and save listeners, card rendering and the nation and league lookups. initFragment fills the
 * three nation or league slots, resets every counter to zero, hides the animated areas, then
 * builds one sequential chain. Cards fade in one at a time, the three position circles count up
 * together, and chemistry, rating with stars and total score count up in turn, with the nations
 * area fading in last. The chain starts on the first layout pass and reveals the bottom buttons
 * when it ends.
 */
package com.solvenix.dogefut19.squadbuilder;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.FiveDragonsFragment;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.League;
import com.solvenix.dogefut19.game.LeagueDao;
import com.solvenix.dogefut19.game.Nation;
import com.solvenix.dogefut19.game.NationDao;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.dogefut19.utils.AnimatiorHelper;

public class DraftSummaryFragment extends FiveDragonsFragment {

    /**
     * Host that supplies the model, click listeners, card rendering and DAOs. It is set by
     * newInstance, and initFragment reads it throughout.
     */
    protected DraftSummaryFragmentInterface activityInterface;

    private ViewGroup mainView;

    private ViewGroup cardViewLeft;
    private ViewGroup cardViewCenter;
    private ViewGroup cardViewRight;
    private View okButton;
    private View saveButton;
    /**
     * Kept as a field so that the global layout listener can start the chain after initFragment
     * returns.
     */
    private AnimatorSet animatorSetFinal;

    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;

    private ActivityUtils activityUtils;

    /**
     * Use this instead of the constructor, because it attaches the host interface that
     * initFragment depends on.
     */
    public static DraftSummaryFragment newInstance(DraftSummaryFragmentInterface activityInterface) {
        DraftSummaryFragment draftSummaryFragment = new DraftSummaryFragment();
        draftSummaryFragment.activityInterface = activityInterface;
        return draftSummaryFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = (ViewGroup) inflater.inflate(R.layout.dialog_draft_summary, container, false);
        // activity comes from FiveDragonsFragment. ActivityUtils resolves nation name strings and
        // the flag and league images.
        activityUtils = new ActivityUtils(activity);

        return mainView;
    }

    @Override
    protected void initFragment() {
        // The view with id openButton acts as the OK button.
        okButton = mainView.findViewById(R.id.openButton);
        saveButton = mainView.findViewById(R.id.saveButton);

        okButton.setOnClickListener(activityInterface.getOkOnClickListener());
        saveButton.setOnClickListener(activityInterface.getSaveOnClickListener());

        star1 = (ImageView) mainView.findViewById(R.id.ratingStars1);
        star2 = (ImageView) mainView.findViewById(R.id.ratingStars2);
        star3 = (ImageView) mainView.findViewById(R.id.ratingStars3);
        star4 = (ImageView) mainView.findViewById(R.id.ratingStars4);
        star5 = (ImageView) mainView.findViewById(R.id.ratingStars5);

        ViewGroup topPlayersArea = (ViewGroup) mainView.findViewById(R.id.topPlayersArea);
        ViewGroup fmdArea = (ViewGroup) mainView.findViewById(R.id.fmdArea);
        ViewGroup nationsArea = (ViewGroup) mainView.findViewById(R.id.nationsArea);
        ViewGroup chemRatingArea = (ViewGroup) mainView.findViewById(R.id.chemRatingScoreArea);
        ViewGroup bottomArea = (ViewGroup) mainView.findViewById(R.id.bottomArea);

        DraftSummaryModel draftSummaryModel = activityInterface.getDraftSummaryModel();

        NationDao nationDao = activityInterface.getNationDao();
        LeagueDao leagueDao = activityInterface.getLeagueDao();
        // A slot shows a nation when its nation id is non-zero, then a league when its league id
        // is non-zero. Both write to the same slot views, so if both are set the league call runs
        // second and overwrites the name, the count and, when it has a png, the image.
        if (draftSummaryModel.nationLeftId != 0)
            initViews((ViewGroup) nationsArea.findViewById(R.id.nationLeft), draftSummaryModel.leftCount, nationDao, draftSummaryModel.nationLeftId);
        if (draftSummaryModel.nationRightId != 0)
            initViews((ViewGroup) nationsArea.findViewById(R.id.nationRight), draftSummaryModel.rightCount, nationDao, draftSummaryModel.nationRightId);
        if (draftSummaryModel.nationCenterId != 0)
            initViews((ViewGroup) nationsArea.findViewById(R.id.nationCenter), draftSummaryModel.centerCount, nationDao, draftSummaryModel.nationCenterId);

        if (draftSummaryModel.leagueLeftId != 0)
            initViewsLeague((ViewGroup) nationsArea.findViewById(R.id.nationLeft), draftSummaryModel.leftCount, leagueDao, draftSummaryModel.leagueLeftId);
        if (draftSummaryModel.leagueRightId != 0)
            initViewsLeague((ViewGroup) nationsArea.findViewById(R.id.nationRight), draftSummaryModel.rightCount, leagueDao, draftSummaryModel.leagueRightId);
        if (draftSummaryModel.leagueCenterId != 0)
            initViewsLeague((ViewGroup) nationsArea.findViewById(R.id.nationCenter), draftSummaryModel.centerCount, leagueDao, draftSummaryModel.leagueCenterId);

        final ProgressBar chemistryProgressBar = (ProgressBar) chemRatingArea.findViewById(R.id.chemistryProgressBar);
        final TextView chemistryText = (TextView) chemRatingArea.findViewById(R.id.chemistry);
        final TextView rating = (TextView) chemRatingArea.findViewById(R.id.rating);
        final TextView score = (TextView) chemRatingArea.findViewById(R.id.score);
        final ProgressBar scoreCircle = (ProgressBar) chemRatingArea.findViewById(R.id.scoreCircle);
        final ProgressBar fwCircle = (ProgressBar) mainView.findViewById(R.id.forwardsCircle);
        final TextView forwards = (TextView) mainView.findViewById(R.id.forwards);
        final ProgressBar mfCircle = (ProgressBar) mainView.findViewById(R.id.midfieldersCircle);
        final TextView midfielders = (TextView) mainView.findViewById(R.id.midfielders);
        final ProgressBar dfCircle = (ProgressBar) mainView.findViewById(R.id.defendersCircle);
        final TextView defenders = (TextView) mainView.findViewById(R.id.defenders);

        // The score circle shows rating plus chemistry, so its maximum is 400. For example, rating
        // 85 plus chemistry 100 gives 185 of 400. The other bars keep the maximum set in the
        // layout.
        scoreCircle.setMax(400);
        // Every bar and text starts at 0 so the count-up animations begin from empty.
        chemistryProgressBar.setProgress(0);
        scoreCircle.setProgress(0);
        mfCircle.setProgress(0);
        dfCircle.setProgress(0);
        fwCircle.setProgress(0);
        chemistryText.setText("0");
        rating.setText("0");
        score.setText("0");
        forwards.setText("0");
        midfielders.setText("0");
        defenders.setText("0");

        final int chemistry = draftSummaryModel.chemistry;
        final int ratingInt = draftSummaryModel.rating;

        cardViewLeft = (ViewGroup) mainView.findViewById(R.id.cardLeft);
        cardViewCenter = (ViewGroup) mainView.findViewById(R.id.cardCenter);
        cardViewRight = (ViewGroup) mainView.findViewById(R.id.cardRight);

        // All animated areas start fully transparent. bottomArea is INVISIBLE rather than GONE, so
        // it keeps its space while hidden and is shown only when the chain ends.
        cardViewLeft.setAlpha(0);
        cardViewCenter.setAlpha(0);
        cardViewRight.setAlpha(0);
        fmdArea.setAlpha(0);
        nationsArea.setAlpha(0);
        chemRatingArea.setAlpha(0);
        cardViewCenter.setAlpha(0);
        cardViewLeft.setAlpha(0);
        cardViewRight.setAlpha(0);
        bottomArea.setVisibility(View.INVISIBLE);

        // The host renders each card into its view before the view fades in.
        activityInterface.initSBCardView(draftSummaryModel.cardLeft, cardViewLeft);
        activityInterface.initSBCardView(draftSummaryModel.cardCenter, cardViewCenter);
        activityInterface.initSBCardView(draftSummaryModel.cardRight, cardViewRight);

        AnimatorSet animatorSetCards = new AnimatorSet();

        // Three 500 ms fades played one after another, so the cards appear left, center, right
        // over 1.5 s.
        animatorSetCards.playSequentially(
                AnimatiorHelper.getFadeInAnimator(cardViewLeft, 500),
                AnimatiorHelper.getFadeInAnimator(cardViewCenter, 500),
                AnimatiorHelper.getFadeInAnimator(cardViewRight, 500)
        );

        int strikerRating = draftSummaryModel.strikerRating;
        int midfielderRating = draftSummaryModel.midfielderRating;
        int defenderRating = draftSummaryModel.defenderRating;
        AnimatorSet fmdCircles = new AnimatorSet();
        // All three position circles and their texts count up at once over 2000 ms.
        fmdCircles.playTogether(
                getCircleProgressAnimatorSet(fwCircle, strikerRating, forwards, 2000),
                getCircleProgressAnimatorSet(mfCircle, midfielderRating, midfielders, 2000),
                getCircleProgressAnimatorSet(dfCircle, defenderRating, defenders, 2000)
        );

        AnimatorSet animatorSetRating = new AnimatorSet();
        // Text and stars use the same duration and the same ease-in-out interpolator, so the stars
        // follow the number shown.
        Animator ratingTextAnimator = getIntTextValueAnimator(ratingInt, rating, 2000);
        ratingTextAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSetRating.playTogether(
                ratingTextAnimator,
                getStarsAnimator(ratingInt, 2000)
        );

        Animator chemistryAnimatorSet = getCircleProgressAnimatorSet(chemistryProgressBar, chemistry, chemistryText, 2000);

        // The target is rating plus chemistry, the same sum as getOverallRating.
        Animator scoreAnimatorSet = getCircleProgressAnimatorSet(scoreCircle, ratingInt + chemistry, score, 2000);

        AnimatorSet animatorSetChemRatScore = new AnimatorSet();
        // Chemistry, then rating with stars, then score, each 2000 ms, for 6 s in total.
        animatorSetChemRatScore.playSequentially(
                chemistryAnimatorSet,
                animatorSetRating,
                scoreAnimatorSet
        );

        animatorSetFinal = new AnimatorSet();
        // Total length is 1500 + 500 + 2000 + 500 + 6000 + 500 = 11000 ms before the end listener
        // runs. The nations area is filled first but fades in last.
        animatorSetFinal.playSequentially(
                animatorSetCards,
                AnimatiorHelper.getFadeInAnimator(fmdArea, 500),
                fmdCircles,
                AnimatiorHelper.getFadeInAnimator(chemRatingArea, 500),
                animatorSetChemRatScore,
                AnimatiorHelper.getFadeInAnimator(nationsArea, 500)
        );
        animatorSetFinal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The OK and save buttons appear only here. Under the Animator contract,
                // onAnimationEnd also follows a cancel.
                bottomArea.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Start the animation once the layout has been measured
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener on its first call makes the chain start once, not again on
                // every later layout pass.
                ActivityUtils.removeGlobalLayoutListener(mainView, this);
                animatorSetFinal.start();
            }
        });

    }

    /**
     * The player count is always written. The name is set only if the nation exists and its name
     * maps to a non-zero string resource id, and the flag is looked up by nation id. An unknown
     * nation leaves the name and flag as the layout has them.
     */
    private void initViews(ViewGroup layout, int count, NationDao nationDao, int nationId) {
        Nation nation = nationDao.findByIntKey(nationId);
        TextView nationPlayers = (TextView) layout.findViewById(R.id.nationPlayers);
        nationPlayers.setText(activity.getString(R.string.draft_players_count, count));
        if (nation != null) {
            int stringResourceId = activityUtils.getStringResourceId(nation.name);
            if (stringResourceId != 0) {
                TextView nationName = (TextView) layout.findViewById(R.id.nationName);
                nationName.setText(stringResourceId);
            }

            ImageView imageView = (ImageView) layout.findViewById(R.id.nationFlag);
            imageView.setImageDrawable(activityUtils.getPngFlagNationId(nationId));
        }
    }

    /**
     * The league name is shown as raw text, not as a resource. The image is replaced only when
     * league.png is set, and a missing league clears the name to an empty string.
     */
    private void initViewsLeague(ViewGroup layout, int count, LeagueDao leagueDao, int leagueId) {
        League league = leagueDao.findById(leagueId);
        TextView nationPlayers = (TextView) layout.findViewById(R.id.nationPlayers);
        nationPlayers.setText(activity.getString(R.string.draft_players_count, count));
        if (league != null) {
            TextView nationName = (TextView) layout.findViewById(R.id.nationName);
            nationName.setText(league.name);

            if (league.png) {
                ImageView imageView = (ImageView) layout.findViewById(R.id.nationFlag);
                imageView.setImageDrawable(activityUtils.getPngLeague(leagueId));
            }
        } else {
            TextView nationName = (TextView) layout.findViewById(R.id.nationName);
            nationName.setText("");
        }
    }

    /**
     * Animates the bar's progress and its text together for the same duration. ofInt with a single
     * value starts from the bar's current progress, which initFragment has set to 0. ProgressBar
     * clamps the progress to its maximum.
     */
    private Animator getCircleProgressAnimatorSet(ProgressBar circle, int rating, TextView textView, int duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofInt(circle, "progress", rating).setDuration(duration),
                getIntTextValueAnimator(rating, textView, duration)
        );
        return animatorSet;
    }

    /**
     * Because both values are Integers, the animator interpolates ints, so getAnimatedValue can be
     * cast to int. Each frame writes the current value, so the text steps from 0 to toValue.
     */
    private Animator getIntTextValueAnimator(int toValue, final TextView textView, int duration) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setObjectValues(0, toValue);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                textView.setText(String.valueOf(animatedValue));
            }
        });

        return valueAnimator;
    }

    /**
     * On each frame, asks SquadBuilderHelper for the resource id of each of the five stars at the
     * current animated rating and applies it, so the stars change as the rating counts up.
     */
    private Animator getStarsAnimator(int toValue, int duration) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setObjectValues(0, toValue);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                int star1ResId = SquadBuilderHelper.getResIdForStar(1, animatedValue);
                int star2ResId = SquadBuilderHelper.getResIdForStar(2, animatedValue);
                int star3ResId = SquadBuilderHelper.getResIdForStar(3, animatedValue);
                int star4ResId = SquadBuilderHelper.getResIdForStar(4, animatedValue);
                int star5ResId = SquadBuilderHelper.getResIdForStar(5, animatedValue);

                changeResourceIdIfNotEqual(star1, star1ResId);
                changeResourceIdIfNotEqual(star2, star2ResId);
                changeResourceIdIfNotEqual(star3, star3ResId);
                changeResourceIdIfNotEqual(star4, star4ResId);
                changeResourceIdIfNotEqual(star5, star5ResId);
            }
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        return valueAnimator;
    }

    /**
     * The animated value is used as an index into barIds, so toValue must be less than
     * barIds.length. Each frame makes the bar at that index fully opaque, and no bar is hidden
     * again.
     */
    private Animator getBarsAnimation(final ViewGroup viewGroup, final int[] barIds, int toValue, int duration) {

        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setObjectValues(0, toValue);
        valueAnimator.setDuration(duration);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                // A null result, when the id is not in viewGroup, is skipped.
                View bar = viewGroup.findViewById(barIds[animatedValue]);
                if (bar != null) {
                    bar.setAlpha(1);
                }
            }
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        return valueAnimator;
    }

    /**
     * Sets the resource on every call, whether or not the image already shows it.
     */
    private void changeResourceIdIfNotEqual(ImageView target, int resIdForStar) {
        target.setImageResource(resIdForStar);
    }

    /**
     * Data shown by the summary. The nation and league id fields use 0 for no entry, and each
     * slot's count, nation or league, lives in its *Count field.
     */
    public static class DraftSummaryModel {
        public int nationLeftId;
        public int leagueLeftId;
        public int leftCount;
        public int nationRightId;
        public int leagueRightId;
        public int rightCount;
        public int nationCenterId;
        public int leagueCenterId;
        public int centerCount;
        public int rating;
        public int chemistry;
        public Card cardLeft;
        public Card cardCenter;
        public Card cardRight;
        public int strikerRating;
        public int midfielderRating;
        public int defenderRating;
        public SquadBuilder squadBuilder;

        /**
         * The same sum that the score circle animates to.
         */
        public int getOverallRating() {
            return chemistry + rating;
        }
    }

    /**
     * Implemented by the host. It is read in initFragment for the listeners, the model, card
     * rendering and the nation and league lookups.
     */
    public interface DraftSummaryFragmentInterface {

        View.OnClickListener getOkOnClickListener();
        View.OnClickListener getSaveOnClickListener();

        void initSBCardView(final Card card, final ViewGroup view);

        DraftSummaryModel getDraftSummaryModel();

        NationDao getNationDao();

        LeagueDao getLeagueDao();
    }
}
