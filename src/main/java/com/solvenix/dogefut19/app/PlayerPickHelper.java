/*
 * Builds a screen that offers five player cards and lets the user pick one. Each card becomes a
 * squad-builder card view placed in its own slot. The slot's club, league and nation labels are
 * filled in but hidden. Every slot gets its own fade-in, staggered by 300 ms. Only when a slot's
 * fade ends are its labels shown and its option view made clickable. The first click sets the
 * shared chosen flag, hides the pick layout, cancels every stored fade and reports the 1-based
 * slot number to the callback.
 */
package com.solvenix.dogefut19.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.cards.PackViewFactory;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.game.League;
import com.solvenix.dogefut19.game.Nation;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilderHelper;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class PlayerPickHelper {
    private Fragment fragment;
    private MainActivity mainActivity;
    private AppManager appManager;
    private ViewGroup container;
    private LayoutInflater inflater;
    /**
     * Holds the five fades from the last show5PlayersForDraft call so that a pick can cancel the
     * ones still running.
     */
    private List<Animation> animationList;
    /**
     * Ids checked against each shown card; a card whose id is absent gets the "new" marker.
     */
    private Set<Integer> uniqueCardIds;
    /**
     * Shared by all five click listeners so that only the first click counts. Nothing in this
     * class resets it, so one instance handles one pick.
     */
    private boolean chosen = false;

    /**
     * The fragment must already be attached to a MainActivity. Otherwise the cast or the
     * getAppManager call fails.
     */
    public PlayerPickHelper(Fragment fragment, LayoutInflater inflater, ViewGroup container) {
        this.fragment = fragment;
        this.mainActivity = (MainActivity) fragment.getActivity();
        this.container = container;
        this.appManager = mainActivity.getAppManager();
        this.inflater = inflater;
    }

    /**
     * Reads playerList indexes 0 to 4 only. A list with fewer than five cards throws
     * IndexOutOfBoundsException, and any extra cards are ignored.
     */
    public void show5PlayersForDraft(List<Card> playerList, AfterPickCallback afterDraftCallback) {
        // Refreshed before any slot is built, because createAndAddCardView reads this set for
        // every card.
        uniqueCardIds = appManager.getCardService().getUniqueCardIds();
        List<Animation> animationList = new ArrayList<>();

        Animation animation = createAndAddCardView(afterDraftCallback, R.id.draft_player_option1, R.id.draft_card1,
                R.id.draft_club1, R.id.draft_league1, R.id.draft_country1, R.id.new_text_view_1, 1, playerList.get(0));
        animationList.add(animation);

        animation = createAndAddCardView(afterDraftCallback, R.id.draft_player_option2, R.id.draft_card2, R.id.draft_club2,
                R.id.draft_league2, R.id.draft_country2, R.id.new_text_view_2, 2, playerList.get(1));
        animationList.add(animation);

        animation = createAndAddCardView(afterDraftCallback, R.id.draft_player_option3, R.id.draft_card3, R.id.draft_club3,
                R.id.draft_league3, R.id.draft_country3, R.id.new_text_view_3, 3, playerList.get(2));
        animationList.add(animation);

        animation = createAndAddCardView(afterDraftCallback, R.id.draft_player_option4, R.id.draft_card4, R.id.draft_club4,
                R.id.draft_league4, R.id.draft_country4, R.id.new_text_view_4, 4, playerList.get(3));
        animationList.add(animation);

        animation = createAndAddCardView(afterDraftCallback, R.id.draft_player_option5, R.id.draft_card5, R.id.draft_club5,
                R.id.draft_league5, R.id.draft_country5, R.id.new_text_view_5, 5, playerList.get(4));
        animationList.add(animation);


        // Stored only after all five fades exist. Click listeners read this field at click time,
        // and no option is clickable before its own fade ends, so the list is complete by then.
        this.animationList = animationList;
        // Shown only after every slot is filled, so the user never sees a half-built row.
        container.findViewById(R.id.choose_player_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Fills one slot and returns its fade. The order value, 1 to 5, sets both the stagger delay
     * and the number passed to onPick.
     */
    private Animation createAndAddCardView(AfterPickCallback afterDraftCallback, int chooseOptionViewId, int cardViewId, int clubCodeViewId,
                                           int leagueCodeViewId, int nationViewId, int newTextViewId, final int order, Card card) {
        ViewGroup draftCardContainer = (ViewGroup) container.findViewById(cardViewId);
        // Converts the game card into the squad-builder form that createCardView draws.
        SBCard sbCard = SquadBuilderHelper.cardToSBCard(appManager, card, 0, true, null);
        ViewGroup cardView = PlayerPickHelper.createCardView(mainActivity, sbCard, inflater, draftCardContainer);
        // A missing club or league leaves its label empty instead of failing.
        final Club club = appManager.getClubDao().findById(card.clubId);
        League league = appManager.getLeagueDao().findById(card.leagueId);

        ActivityUtils activityUtils = new ActivityUtils(mainActivity);
        final TextView clubNameTextView = (TextView) container.findViewById(clubCodeViewId);
        clubNameTextView.setText(club == null ? "" : club.code);
        clubNameTextView.setVisibility(View.GONE);

        final TextView leagueNameTextView = (TextView) container.findViewById(leagueCodeViewId);
        leagueNameTextView.setText(league != null ? league.code : "");
        leagueNameTextView.setVisibility(View.GONE);


        // Nations are looked up by the nation id turned into a string key. The label text comes
        // from a string resource named after nation.name.
        Nation nation = appManager.getNationDao().findByKey("" + card.nationId);
        final TextView nationNameTextView = (TextView) container.findViewById(nationViewId);
        String nationName = activityUtils.getStringResourceByName(nation.name);
        nationNameTextView.setText(nationName);
        nationNameTextView.setVisibility(View.GONE);

        final View newTextView = container.findViewById(newTextViewId);

        // The card counts as new when its id is not in the set loaded by show5PlayersForDraft.
        final boolean isNew = !this.uniqueCardIds.contains(card.id);
        nationNameTextView.setVisibility(View.GONE);

        // The card view is added before its fade starts, so it only appears as the fade runs.
        draftCardContainer.addView(cardView);

        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        // Worked example: order 3 gives a start offset of (3 - 1) * 300 = 600 ms, so the fade runs
        // from 600 ms to 900 ms after the start.
        animation.setStartOffset((order - 1) * 300);
        // Keeps the fully opaque end state after the fade finishes, so the views don't snap back
        // to transparent.
        animation.setFillAfter(true);

        // The "new" marker is only faded in for new cards. For other cards it is never animated or
        // made visible here.
        if (isNew) {
            newTextView.startAnimation(animation);
        }

        cardView.startAnimation(animation);
        nationNameTextView.startAnimation(animation);
        leagueNameTextView.startAnimation(animation);
        clubNameTextView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isNew) {
                    newTextView.setVisibility(View.VISIBLE);
                }
                clubNameTextView.setVisibility(View.VISIBLE);
                nationNameTextView.setVisibility(View.VISIBLE);
                leagueNameTextView.setVisibility(View.VISIBLE);
                // If the layout has no option view for this slot, the slot stays visible but can
                // never be picked.
                final View chooseOption1View = container.findViewById(chooseOptionViewId);
                if (chooseOption1View == null) {
                    return;
                }

                chooseOption1View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chosen) {
                            return;
                        }
                        chosen = true;

                        container.findViewById(R.id.choose_player_layout).setVisibility(View.GONE);

                        // Stops slots that are still fading. For example, slot 1 becomes clickable
                        // at 300 ms, while slots 2 to 5 may still be pending at that moment.
                        for (Animation runningAnimation : animationList) {
                            runningAnimation.cancel();
                        }
                        // Reports the 1-based slot, so the matching card is playerList.get(order -
                        // 1).
                        afterDraftCallback.onPick(order);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }

    /**
     * Inflates without attaching to draftCardContainer, which only supplies layout parameters. The
     * caller must add the returned view itself.
     */
    public static ViewGroup createCardView(Activity activity, SBCard sbCard, LayoutInflater layoutInflater, ViewGroup draftCardContainer) {
        ViewGroup cardView = (ViewGroup) layoutInflater.inflate(R.layout.sb_card, draftCardContainer, false);
        return initSBCardView(activity, sbCard, cardView);
    }

    @NotNull
    public static ViewGroup initSBCardView(Activity activity, SBCard sbCard, ViewGroup cardViewArg) {
        ViewGroup cardView = cardViewArg;

        TextView playerNameTextView = (TextView) cardView.findViewById(R.id.name);
        TextView leagueTextView = (TextView) cardView.findViewById(R.id.league);
        TextView clubTextView = (TextView) cardView.findViewById(R.id.club);
        TextView positionTextView = (TextView) cardView.findViewById(R.id.position);
        TextView chemistryTextView = (TextView) cardView.findViewById(R.id.chemistry);
        TextView ratingTextView = (TextView) cardView.findViewById(R.id.rating);
        ImageView faceImageView = (ImageView) cardView.findViewById(R.id.face);
        ImageView nationImageView = (ImageView) cardView.findViewById(R.id.nation);
        ImageView cardColorImageView = (ImageView) cardView.findViewById(R.id.card_color);

        playerNameTextView.setText(sbCard.getPlayerName());

        String position = sbCard.getPosition();
        int leagueNameAndClubNameAndRatingColor = PackViewFactory.getColorForCardOverallAndPostion(sbCard.getCardType());

        int positionColor = PackViewFactory.getColorForSBPosition(sbCard.getCardType());

        leagueTextView.setText(sbCard.getLeagueCode());
        leagueTextView.setTextColor(leagueNameAndClubNameAndRatingColor);

        clubTextView.setText(sbCard.getClubCode());
        clubTextView.setTextColor(leagueNameAndClubNameAndRatingColor);

        positionTextView.setText(String.valueOf(position));
        positionTextView.setTextColor(positionColor);

        int playerNameAndClubNameAndRatingColor = PackViewFactory.getColorForCardName(sbCard.getCardType());

        chemistryTextView.setTextColor(playerNameAndClubNameAndRatingColor);

        ratingTextView.setText(String.valueOf(sbCard.getOverall()));
        ratingTextView.setTextColor(leagueNameAndClubNameAndRatingColor);

        ActivityUtils activityUtils = new ActivityUtils(activity);
        // The face drawable is loaded from assets, keyed by card id, player id and card type.
        faceImageView.setImageDrawable(activityUtils.getPngPlayerImageFromAsset(sbCard.getCardId(), sbCard.getPlayerId(), sbCard.getCardType()));
        nationImageView.setImageDrawable(activityUtils.getPngFlagNationId(sbCard.getNationId()));
        playerNameTextView.setTextColor(playerNameAndClubNameAndRatingColor);

        // The card's background image is chosen by its card type.
        cardColorImageView.setImageResource(sbCard.getCardType().getSBCardResourceId());
        return cardView;
    }

    /**
     * Receives the 1-based slot number of the chosen card.
     */
    public interface AfterPickCallback {
        void onPick(int pickIndex);
    }
}
