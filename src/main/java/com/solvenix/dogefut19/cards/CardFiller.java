/*
 * Builds the contents of one card inside a given container by creating child views through
 * PackViewFactory and adding them one after another. Every position is written on a 400 by 600
 * grid and converted to the container's size through the BoundsResizer's fit ratio, so one set of
 * numbers serves any container. Three fill methods cover a club card, a position-change card and a
 * player card. Each stores the views it creates in the public fields, replacing earlier ones, and
 * setAlphaForCardViews later hides the views held in those fields.
 */
package com.solvenix.dogefut19.cards;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.game.ClubDao;
import com.solvenix.dogefut19.game.DrawCardService;
import com.solvenix.dogefut19.game.LeagueDao;
import com.solvenix.dogefut19.game.PositionChangeCard;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.dogefut19.view.BoundsResizer;
import com.solvenix.dogefut19.view.ViewBounds;

public class CardFiller {
    private ActivityUtils activityUtils;
    private BoundsResizer boundsResizer;


    public View clubView;
    private ViewGroup container;
    public RelativeLayout attContainer;
    public TextView playerNameView;
    public TextView positionView;
    public TextView overallView;
    public ImageView photoView;
    public ImageView flagView;

    private PackViewFactory viewFactory;
    private Fragment fragment;
    private ClubDao clubDao;

    public CardFiller(ViewGroup container, int containerWidth, int containerHeight, Fragment fragment, ClubDao clubDao, MainActivity activity) {
        this.container = container;
        this.activityUtils = new ActivityUtils(activity);
        viewFactory = new PackViewFactory(activity);
        // 400 by 600 is the grid the hard-coded bounds below are laid out on; the container's real
        // width and height are the last two arguments.
        boundsResizer = new BoundsResizer(400, 600, containerWidth, containerHeight);
        this.fragment = fragment;
        this.clubDao = clubDao;
    }

    /**
     * Applies the fit ratio to a single length and rounds it to the nearest int; with a ratio of
     * 0.5, scale(75) gives 38 because 37.5 rounds up.
     */
    private int scale(int x) {
        return Math.round(x * boundsResizer.getFitRatio());
    }

    /**
     * Every bound below passes through here, so each view is converted with the same ratio as the
     * container.
     */
    private ViewBounds createScaledBounds(int x, int y, int width, int height){
     return new ViewBounds(x,y,width,height).scale(boundsResizer.getFitRatio());
    }

    /**
     * Adds the league nation's flag, the club badge and the club's short name, in that order; the
     * flag's nation is found through leagueDao, and the name is styled by the club's card type.
     */
    public void fillClubContainer(Club club, LeagueDao leagueDao) {
            flagView = viewFactory.newImageView(activityUtils.getPngFlagNationId(club.getLeagueNationId(leagueDao)),
                createScaledBounds(50,168,80,80));
        container.addView(flagView);

            ImageView clubView = viewFactory.newImageView(activityUtils.getPngBadge(club.id),
                createScaledBounds(140,100,220,220));
        container.addView(clubView);

            String name = club.shortName;
            playerNameView = viewFactory.newCardTextView(createScaledBounds(0,326,400,72), name, club.getCardType());
        container.addView(playerNameView);
    }

    /**
     * Shows only the text "from - to", for example "LW - LM", in a fixed dark color rather than a
     * card-type style.
     */
    public void fillCardContainer(PositionChangeCard card) {
        String name = card.positionFrom + " - " + card.positionTo;
        playerNameView = viewFactory.newCardTextView(createScaledBounds(0,380,400,100), name, Color.parseColor("#1f2227"));
        container.addView(playerNameView);
    }

    /**
     * Returns an empty string when the id has no club, so the club slot shows no text instead of
     * failing.
     */
    public String getClubForCard(int clubId) {
        Club club = clubDao.findById(clubId);
        return club == null ? "" : club.code;
    }

    /**
     * A null position means the card's own position is shown, and any other value is shown in its
     * place; shortName is handed to Card.getShortName to choose the form of the name.
     */
    public void fillCardContainer(Card card, boolean shortName, String position) {

        if (position == null) {
            position = card.position;
        }
        // Cards for which isYoutuber is true get a larger photo placed higher and further left
        // (252 square at 132,68) than the usual 220 square at 140,100.
        if (DrawCardService.isYoutuber(card.playerId)) {
            photoView = viewFactory.newImageView(activityUtils.getPngPlayerImageFromAsset(card.id, card.playerId, card.cardType),
                createScaledBounds(132, 68, 252, 252));
            container.addView(photoView);
        } else {
            photoView = viewFactory.newImageView(activityUtils.getPngPlayerImageFromAsset(card.id, card.playerId, card.cardType),
                createScaledBounds(140, 100, 220, 220));
            container.addView(photoView);
        }
        // Overall and position share the left column: overall spans y 70 to 178 on the base grid
        // and position y 136 to 200, and both use the card type's style.
        positionView = viewFactory.newCardTextViewOverallAndPosition(createScaledBounds(40,136,94,64), position, card.cardType);
        container.addView(positionView);
        overallView = viewFactory.newCardTextViewOverallAndPosition(createScaledBounds(40,70,94,108), String.valueOf(card.overall), card.cardType);
        container.addView(overallView);

        flagView = viewFactory.newImageView(activityUtils.getPngFlagNationId(card.nationId),
            createScaledBounds(50,174,80,80));
        container.addView(flagView);

        // A club with a badge image shows it; otherwise the club's code from getClubForCard is
        // drawn as text in the same slot.
        if (hasBadge(card.clubId)) {
            clubView = viewFactory.newImageView(activityUtils.getPngBadge(card.clubId),createScaledBounds(50,246,80,72));
            container.addView(clubView);
        } else {
            clubView = viewFactory.newCardTextViewOverallAndPosition(createScaledBounds(40,246,94,64), getClubForCard(card.clubId), card.cardType);
            container.addView(clubView);
        }

        String name = card.getShortName(shortName);
        playerNameView = viewFactory.newCardTextView(createScaledBounds(0,326,400,72), name, card.cardType);
        container.addView(playerNameView);


        // The attribute labels come from string resources looked up by field name through this
        // ActivityUtils, which is built on the fragment's activity.
        ActivityUtils activityUtils = new ActivityUtils(fragment.getActivity());
        attContainer = viewFactory.newRelativeLayoutForAtts(createScaledBounds(0,382,100,100));


        // Only the labels differ for goalkeepers; values are always read through Card.attributes
        // by index, so label p has to describe the same slot as entry p of that list.
        String[] fields;
        if (card.isGoalkeeper()) {
            fields = new String[]{"div", "ref", "han", "spe", "kic", "pos"};
        } else {
            fields = new String[]{"pac", "dri", "sho","def", "pas", "phy"};
        }

        // Lays out six attributes as three rows of two, with p = i*2 + j; for i=1 and j=0, p is 2,
        // so the value sits at x 60, y 50 on the base grid and its label 50 units to the right at
        // x 110, and the second column starts 152 units further right.
        for(int i=0;i<3;i++) {
            for(int j=0;j<2;j++) {
                int p = i*2 + j;
                TextView textView = viewFactory.newAttributeTextView(createScaledBounds(60 + 152 * j, 0 + 50*i, 190, 72), String.valueOf(card.vals.get(Card.attributes.get(p))), card.cardType);
                attContainer.addView(textView);
                TextView textView2 = viewFactory.newAttributeTextView(createScaledBounds(110 + 152 * j, 0 + 50*i, 190, 72), activityUtils.getStringResourceByName(fields[p]), card.cardType);
                attContainer.addView(textView2);
            }
        }

        // The attribute block is filled first and only then added to the card, at y 382 on the
        // base grid.
        container.addView(attContainer);
    }

    /**
     * One fixed club id counts as having a badge without a lookup; any other id needs a stored
     * club whose png flag is set.
     */
    private boolean hasBadge(int clubId) {
        if (clubId == 112658) {
            return true;
        }
        Club club = clubDao.findById(clubId);
        return club != null && club.png;
    }

    /**
     * Hides all seven stored views at once. Only the player-card fill sets every one of them, so
     * this must be called after fillCardContainer(Card, ...).
     */
    public void setAlphaForCardViews() {
        positionView.setAlpha(0.0f);
        photoView.setAlpha(0.0f);
        flagView.setAlpha(0.0f);
        clubView.setAlpha(0.0f);
        playerNameView.setAlpha(0.0f);
        attContainer.setAlpha(0.0f);
        overallView.setAlpha(0.0f);
    }


}
