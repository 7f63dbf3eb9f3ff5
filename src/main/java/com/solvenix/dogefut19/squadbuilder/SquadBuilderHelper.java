/*
 * Builds and renders a football squad screen by turning lists of card ids into a SquadBuilder,
 * inflating a card view into each of 23 slot views (11 on the pitch, 12 on the bench) and
 * labelling the 11 pitch positions. changeFormation is the main entry: it loads the formation,
 * builds the squad from draft or inventory ids, fills the slots, wires tap callbacks and draws
 * coloured link lines on a DrawView overlay. The squadBuilder field is the state shared by
 * drawLinks, updateSquadViews, getPositionColor and the slot helpers, so changeFormation or
 * createSquadDraft must run before any of them. Team chemistry, rating, stars and a chemistry
 * progress bar are written to the header views through a posted runnable. Static helpers convert
 * cards, build standalone card views, list the formations and map a team overall to star images.
 */
package com.solvenix.dogefut19.squadbuilder;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.AppManagerHelper;
import com.solvenix.dogefut19.cards.ManagersDao;
import com.solvenix.dogefut19.cards.PackViewFactory;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.game.League;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SquadBuilderHelper {


    /**
     * Current squad; replaced on every changeFormation and createSquadDraft call and read by the
     * slot, colour and link methods, so it stays null until one of those has run.
     */
    private SquadBuilder squadBuilder;
    private AppManager appManager;
    private LayoutInflater inflater;
    private Activity activity;
    private ViewGroup container;
    private CardService cardService;
    /**
     * Passed to each SquadBuilder built here, and also makes updateCardsChemistry blank the
     * chemistry labels of slots 11 to 22.
     */
    private boolean useBench;

    /**
     * Overlay that paints the link lines; drawLinks hands it the computed lines and
     * changeFormation toggles its visibility.
     */
    private DrawView drawView;

    /**
     * Header views are found once in the constructor and may be null if the container layout lacks
     * them, which is why stars and the progress bar are null-checked before use.
     */
    private final TextView chemRatingView;
    private final TextView overallRatingView;
    private final View star1View;
    private final View star2View;
    private final View star3View;
    private final View star4View;
    private final View star5View;
    private final View progressViewBackground;
    private final View progressView;

    /**
     * Receives the index of the tapped slot in cardViews: 0 to 10 for the pitch, 11 to 22 for the
     * bench.
     */
    public interface CardOnClickListener {
        public void cardClicked(int position);

    }

    /**
     * Every view is looked up inside container, so it must hold the links view: drawLinks and
     * changeFormation use drawView without a null check.
     */
    public SquadBuilderHelper(Activity activity, ViewGroup container, AppManager appManager, LayoutInflater inflater, boolean useBench) {
        this.appManager = appManager;
        this.inflater = inflater;
        this.activity = activity;
        this.container = container;
        this.cardService = appManager.getCardService();
        this.useBench = useBench;

        this.drawView = container.findViewById(R.id.links_view);

        this.chemRatingView = container.findViewById(R.id.chem_rating);
        this.overallRatingView = container.findViewById(R.id.overall_rating);
        this.star1View = container.findViewById(R.id.star1);
        this.star2View = container.findViewById(R.id.star2);
        this.star3View = container.findViewById(R.id.star3);
        this.star4View = container.findViewById(R.id.star4);
        this.star5View = container.findViewById(R.id.star5);
        this.progressViewBackground = container.findViewById(R.id.my_progress_view_background);
        this.progressView = container.findViewById(R.id.my_progress_view);

    }

    /**
     * Builds a squad from inventory ids without touching instance state, so callers must store the
     * result themselves. The slot index advances for every entry, including ids that match
     * nothing, so a missing card leaves its slot empty instead of shifting later cards; e.g. ids
     * [7, 999, 12] with 999 unknown fill slots 0 and 2. An id of -1 selects the career card from
     * AppManager and is skipped if there is none.
     */
    public static SquadBuilder createSquad(SBFormation formation, List<Integer> cardIds, boolean isStarting11, boolean useBench, AppManager appManager) {
        SquadBuilder squadBuilder = new SquadBuilder(formation,useBench, isStarting11);

        int i = 0;
        for(Integer cardId : cardIds) {
            // The null check lets the -1 comparison unbox safely; a null id falls through to the
            // inventory lookup.
            if(cardId != null && cardId == -1) {
                Card proCard = appManager.getCareerCard();
                if (proCard != null) {
                    // The career card has no inventory entry, so -1 is passed as its inventory id
                    // and no changed position applies.
                    squadBuilder.putCard(i, cardToSBCard(appManager, proCard, -1, false, null));
                }
            }
            else {
                InventoryCard inventoryCard = appManager.getCardService().getInventoryCard(cardId);

                if (inventoryCard != null) {
                    // Inventory cards keep their inventory id and any position change stored on
                    // them.
                    squadBuilder.putCard(i, cardToSBCard(appManager, inventoryCard.card, inventoryCard.inventoryId, false, inventoryCard.getChangedPosition()));
                }
            }
            i++;
        }

        return squadBuilder;
    }

    /**
     * Draft variant: ids refer to cards in the card DAO rather than the inventory, every card
     * shows its true name and gets inventory id 0, and the result is also stored in squadBuilder.
     * An id of -1 uses the card given to setProCard, so that must be set first; the comparison
     * unboxes each id, so the list may not hold null.
     */
    public SquadBuilder createSquadDraft(SBFormation formation, List<Integer> cardIds, List<String> changedPositions, boolean isStarting11) {
        SquadBuilder squadBuilder = new SquadBuilder(formation, useBench, isStarting11);
        this.squadBuilder = squadBuilder;
        int i = 0;
        for(int j = 0; j < cardIds.size(); j++) {
            Integer cardId = cardIds.get(j);
            // changedPositions is a parallel list that may be null or shorter than cardIds; slots
            // past its end get no position change.
            String changedPosition = changedPositions != null && j<changedPositions.size()? changedPositions.get(j) : null;
            if(cardId == -1) {
                squadBuilder.putCard(i, cardToSBCard(appManager, proCard, 0, true, null));
            }
            else {
                Card card = cardService.getCardDao().findById(cardId);

                if (card != null) {
                    squadBuilder.putCard(i, cardToSBCard(appManager, card, 0, true, changedPosition));
                }
            }
            i++;
        }
        return squadBuilder;
    }

    public static SBCard cardToSBCard(AppManager appManager, Card card) {
        return cardToSBCard(appManager, card, 0, false, null);
    }

    public static SBCard cardToSBCard(AppManager appManager, Card card, int inventoryCardId, boolean addTrueName, String changedPosition) {
        // The true name is shown when the caller forces it, as drafts do, or when the card service
        // reports it for this player.
        boolean showTrueName = (addTrueName || appManager.getCardService().hasTrueName(card.playerId));

        return AppManagerHelper.cardToSBCard(appManager.getClubDao(), appManager.getLeagueDao(), card, inventoryCardId, showTrueName, changedPosition);
    }


    /**
     * Maps the squad's colour index for pitch slot i to a label colour: 0 is red, 1 or 2 yellow,
     * any other value green, so the yellow starting value is always overwritten.
     */
    public int getPositionColor(int i) {
        int colorIndex = squadBuilder.getPosColorIndex(i);

        int color = Color.YELLOW;

        if(colorIndex == 0) {
            color = Color.RED;
        }
        else if(colorIndex == 1 || colorIndex == 2) {
            color = Color.YELLOW;
        }
        else {
            color = Color.GREEN;
        }

        return color;
    }


    /**
     * Returns a new map on each call; LinkedHashMap keeps insertion order, so anything iterating
     * it sees the formations in exactly the order below. Each name is tied to its slot layout and
     * its preview drawable.
     */
    public static LinkedHashMap<String, FormationInfo> getFormationMap() {
        LinkedHashMap<String, FormationInfo> formationMap = new LinkedHashMap<String, FormationInfo>();

        formationMap.put("3-1-4-2", new FormationInfo(R.layout.sb_layout_3142, R.drawable.formation_3_1_4_2));
        formationMap.put("3-4-1-2", new FormationInfo(R.layout.sb_layout_3412, R.drawable.formation_3_4_1_2));
        formationMap.put("3-4-2-1", new FormationInfo(R.layout.sb_layout_3421, R.drawable.formation_3_4_2_1));
        formationMap.put("3-4-3", new FormationInfo(R.layout.sb_layout_343, R.drawable.formation_3_4_3));
        formationMap.put("3-5-2", new FormationInfo(R.layout.sb_layout_352, R.drawable.formation_3_5_2));
        formationMap.put("4-1-2-1-2", new FormationInfo(R.layout.sb_layout_41212, R.drawable.formation_4_1_2_1_2));
        formationMap.put("4-1-2-1-2 (2)", new FormationInfo(R.layout.sb_layout_41212_2, R.drawable.formation_4_1_2_1_2_2));
        formationMap.put("4-1-3-2", new FormationInfo(R.layout.sb_layout_4132, R.drawable.formation_4_1_3_2));
        formationMap.put("4-1-4-1", new FormationInfo(R.layout.sb_layout_4141, R.drawable.formation_4_1_4_1));
        formationMap.put("4-2-2-2", new FormationInfo(R.layout.sb_layout_4222, R.drawable.formation_4_2_2_2));
        formationMap.put("4-2-3-1", new FormationInfo(R.layout.sb_layout_4231, R.drawable.formation_4_2_3_1));
        formationMap.put("4-2-3-1 (2)", new FormationInfo(R.layout.sb_layout_4231_2, R.drawable.formation_4_2_3_1_2));
        formationMap.put("4-2-4", new FormationInfo(R.layout.sb_layout_424, R.drawable.formation_4_2_4));
        formationMap.put("4-3-1-2", new FormationInfo(R.layout.sb_layout_4312, R.drawable.formation_4_3_1_2));
        formationMap.put("4-3-2-1", new FormationInfo(R.layout.sb_layout_4321, R.drawable.formation_4_3_2_1));
        formationMap.put("4-3-3", new FormationInfo(R.layout.sb_layout_433, R.drawable.formation_4_3_3));
        formationMap.put("4-3-3 (2)", new FormationInfo(R.layout.sb_layout_433_2, R.drawable.formation_4_3_3_2));
        formationMap.put("4-3-3 (3)", new FormationInfo(R.layout.sb_layout_433_3, R.drawable.formation_4_3_3_3));
        formationMap.put("4-3-3 (4)", new FormationInfo(R.layout.sb_layout_433_4, R.drawable.formation_4_3_3_4));
        formationMap.put("4-3-3 (5)", new FormationInfo(R.layout.sb_layout_433_5, R.drawable.formation_4_3_3_5));
        formationMap.put("4-4-1-1", new FormationInfo(R.layout.sb_layout_4411, R.drawable.formation_4_4_1_1));
        formationMap.put("4-4-1-1 (2)", new FormationInfo(R.layout.sb_layout_4411_2, R.drawable.formation_4_4_1_1_2));
        formationMap.put("4-4-2", new FormationInfo(R.layout.sb_layout_442, R.drawable.formation_4_4_2));
        formationMap.put("4-4-2 (2)", new FormationInfo(R.layout.sb_layout_442_2, R.drawable.formation_4_4_2_2));
        formationMap.put("4-5-1", new FormationInfo(R.layout.sb_layout_451, R.drawable.formation_4_5_1));
        formationMap.put("4-5-1 (2)", new FormationInfo(R.layout.sb_layout_451_2, R.drawable.formation_4_5_1_2));
        formationMap.put("5-2-1-2", new FormationInfo(R.layout.sb_layout_5212, R.drawable.formation_5_2_1_2));
        formationMap.put("5-2-2-1", new FormationInfo(R.layout.sb_layout_5221, R.drawable.formation_5_2_2_1));
        formationMap.put("5-3-2", new FormationInfo(R.layout.sb_layout_532, R.drawable.formation_5_3_2));
        formationMap.put("5-4-1", new FormationInfo(R.layout.sb_layout_541, R.drawable.formation_5_4_1));


        return formationMap;
    }

    /**
     * Ids of the 11 pitch-position markers; index k matches squad slot k and formation position
     * number k + 1.
     */
    private static final int[] posViews = new int[]{R.id.pos_1, R.id.pos_2, R.id.pos_3, R.id.pos_4,R.id.pos_5,R.id.pos_6,R.id.pos_7,R.id.pos_8,R.id.pos_9,R.id.pos_10,R.id.pos_11};


    /**
     * Each position lists links as target position numbers; keeping only pairs with from < to
     * means a link listed at both ends produces one line, not two. Position numbers are 1-based,
     * so they are shifted down before indexing posViews and asking the squad for link chemistry.
     */
    public void drawLinks(View v) {
        List<CardLink> links = new ArrayList<CardLink>();
        for (SBPosition position : squadBuilder.getFormation().positions) {
            for (int toPos : position.links) {
                if (position.positionNum < toPos) {
                    CardLink cardLink = new CardLink(position.positionNum, toPos);
                    links.add(cardLink);
                }
            }
        }

        List<CardLine> lines = new ArrayList<CardLine>();
        for (CardLink link : links) {
            int linkFrom = link.fromPos - 1;
            int linkTo = link.toPos -1;
            View fromView = v.findViewById(posViews[linkFrom]);
            View toView = v.findViewById(posViews[linkTo]);
            int chemistry = squadBuilder.getLinkChemistry(linkFrom, linkTo);

            CardLine cardLine = new CardLine();
            // Chemistry 0 is red, 1 yellow, and 2 or more green.
            if(chemistry == 0) {
                cardLine.color = Color.RED;
            }
            else if(chemistry == 1) {
                cardLine.color = Color.YELLOW;
            }
            else if(chemistry == 2) {
                cardLine.color = Color.GREEN;
            }
            else {
                cardLine.color = Color.GREEN;
            }

            // Links whose marker views are missing from this layout are dropped; otherwise the
            // line runs between marker centres, e.g. a view at x 100 with width 40 gives x 120.
            if (fromView != null && toView != null) {
                cardLine.x1 = (int) fromView.getX() + fromView.getWidth() / 2;
                cardLine.x2 = (int) toView.getX() + fromView.getWidth() / 2;
                cardLine.y1 = (int) fromView.getY() + fromView.getHeight() / 2;
                cardLine.y2 = (int) toView.getY() + fromView.getHeight() / 2;

                lines.add(cardLine);
            }

        }

        // invalidate makes the overlay repaint with the new lines.
        this.drawView.setLinks(lines);
        drawView.invalidate();
    }


    /**
     * Inflates with attachToRoot false, so the caller adds the result to a slot. A null card
     * yields a blank card with the empty-card background. A null cardChemistry leaves the
     * chemistry text as the layout has it, which changeFormation relies on for bench slots. Text
     * colours and the frame image are chosen from the card type.
     */
    public static ViewGroup createCardView(Activity activity, SBCard card, Integer cardChemistry, LayoutInflater inflater, ViewGroup viewGroup) {

        ViewGroup cardView = (ViewGroup) inflater.inflate(R.layout.sb_card, viewGroup, false);
        TextView nameView = cardView.findViewById(R.id.name);
        TextView leagueView = cardView.findViewById(R.id.league);
        TextView clubView = cardView.findViewById(R.id.club);
        TextView positionView = cardView.findViewById(R.id.position);
        TextView chemView = cardView.findViewById(R.id.chemistry);
        TextView ratingView = cardView.findViewById(R.id.rating);
        ImageView faceView = cardView.findViewById(R.id.face);
        ImageView nationView = cardView.findViewById(R.id.nation);
        ImageView colorView = cardView.findViewById(R.id.card_color);



        if(card != null) {
            nameView.setText(card.getPlayerName());

            String position = card.getPosition();
            int averageOverallColor = PackViewFactory.getColorForCardOverallAndPostion(card.getCardType());
            int averageSBPositionColor = PackViewFactory.getColorForSBPosition(card.getCardType());
            leagueView.setText(card.getLeagueCode());
            leagueView.setTextColor(averageOverallColor);

            clubView.setText(card.getClubCode());
            clubView.setTextColor(averageOverallColor);

            positionView.setText(String.valueOf(position));
            positionView.setTextColor(averageSBPositionColor);


            if(cardChemistry != null) {
                chemView.setText(String.valueOf(cardChemistry));
            }

            int colorForPlayerName = PackViewFactory.getColorForCardName(card.getCardType());
            // The chemistry number takes the name colour even when no chemistry value was given.
            chemView.setTextColor(colorForPlayerName  );
            ratingView.setText(String.valueOf(card.getOverall()));
            ratingView.setTextColor(averageOverallColor);


            ActivityUtils activityUtils = new ActivityUtils(activity);
            // Face and flag images are loaded through ActivityUtils from the card, player and
            // nation ids.
            faceView.setImageDrawable(activityUtils.getPngPlayerImageFromAsset(card.getCardId(), card.getPlayerId(), card.getCardType()));
            nationView.setImageDrawable(activityUtils.getPngFlagNationId(card.getNationId()));

            nameView.setTextColor(colorForPlayerName);

            colorView.setImageResource(card.getCardType().getSBCardResourceId());
        }
        else {
            // Empty slots set a background, not the image the filled branch sets, so the frame
            // image from the layout is left as is.
            colorView.setBackgroundResource(R.drawable.empty_card);
        }

        return cardView;
    }

    /**
     * Renders a manager in the player card layout with rare gold styling, M in place of a rating
     * and a blank position. Club and league codes are looked up by id and left unset when not
     * found, and the face is a standard image from AppManager.
     */
    public ViewGroup createSBManagerCardView(ManagersDao.SBManager manager, LayoutInflater inflater, ViewGroup viewGroup) {
        ViewGroup cardView = (ViewGroup) inflater.inflate(R.layout.sb_card, viewGroup, false);
        TextView ratingView = cardView.findViewById(R.id.rating);
        TextView nameView = cardView.findViewById(R.id.name);
        TextView leagueView = cardView.findViewById(R.id.league);
        ImageView nationView = cardView.findViewById(R.id.nation);
        ImageView faceView = cardView.findViewById(R.id.face);
        ImageView colorView = cardView.findViewById(R.id.card_color);
        TextView positionView = cardView.findViewById(R.id.position);
        TextView clubView = cardView.findViewById(R.id.club);

        if(manager != null) {

            nameView.setText(manager.name);


            CardType cardType = CardType.RARE_GOLD;
            int averageOverallColor = PackViewFactory.getColorForCardOverallAndPostion(cardType);
            int averageSBPositionColor = PackViewFactory.getColorForSBPosition(cardType);


            ratingView.setText("M");
            ratingView.setTextColor(averageOverallColor);
            positionView.setText("");
            positionView.setTextColor(averageSBPositionColor);
            Club club = appManager.getClubDao().findById(manager.clubId);
            if(club != null)
                clubView.setText(club.code);
            clubView.setTextColor(averageOverallColor);
            League league = appManager.getLeagueDao().findById(manager.leagueId);
            if(league != null)
                leagueView.setText(league.code);
            leagueView.setTextColor(averageOverallColor);

            int colorForPlayerName = PackViewFactory.getColorForCardName(cardType);


            ActivityUtils activityUtils = new ActivityUtils(activity);
            faceView.setImageDrawable(appManager.getStdDogeImage(activity));
            nationView.setImageDrawable(activityUtils.getPngFlagNationId(manager.nationId));

            nameView.setTextColor(colorForPlayerName);

            colorView.setImageResource(cardType.getSBCardResourceId());
        }
        else {
            colorView.setBackgroundResource(R.drawable.empty_card);
        }

        return cardView;
    }

    /**
     * A bronze card frame with no text or images set.
     */
    public ViewGroup createEmptyBronzeCardView(LayoutInflater inflater, ViewGroup viewGroup) {
        ViewGroup cardView = (ViewGroup) inflater.inflate(R.layout.sb_card, viewGroup, false);

        ImageView colorView = cardView.findViewById(R.id.card_color);

        colorView.setImageResource(CardType.NONRARE_BRONZE.getSBCardResourceId());

        return cardView;
    }

    /**
     * Sets the image for star starCount at the given team overall; a null view is ignored so
     * layouts without stars still work.
     */
    public static void updateStar(View starView, int starCount, int overall) {
        int resIdForStar = getResIdForStar(starCount, overall);
        if(starView != null )
            starView.setBackgroundResource(resIdForStar);
    }

    /**
     * Refreshes the header, link lines and per-card chemistry after the squad changes; the header
     * part is posted, so it lands after the other two.
     */
    public void updateSquadViews(View view) {
        updateChemistryAndStars();

        drawLinks(view);

        updateCardsChemistry();
    }

    /**
     * Only occupied pitch slots get new chemistry text; empty ones keep their current text.
     */
    private void updateCardsChemistry() {
        for(int i = 0; i < 11; i++) {
            TextView chemistryView = container.findViewById(cardViews[i]).findViewById(R.id.chemistry);
            if(chemistryView != null) {
                if(squadBuilder.hasCardAtIndex(i)) {
                    chemistryView.setText(String.valueOf(squadBuilder.getPlayerChemistry(i)));
                }
            }
        }
        // Bench cards carry no chemistry, so their labels are blanked.
        if(useBench)
        for(int i = 11; i < 23; i++) {
            TextView chemistryView = container.findViewById(cardViews[i]).findViewById(R.id.chemistry);
            if(chemistryView != null) {
                 chemistryView.setText("");
            }
        }

        // Child 0 of each position marker is the label added by initPosView; recolouring it
        // applies getPositionColor to the updated squad.
        for(int i = 0; i < 11; i++){
            TextView ratingView = (TextView) ((ViewGroup)container.findViewById(posViews[i])).getChildAt(0);
            if(ratingView != null) {
                ratingView.setTextColor(getPositionColor(i));
            }
        }

    }

    /**
     * Start time of the last changeFormation call, used only for the timing logs.
     */
    long millis;

    /**
     * Slot view ids: indices 0 to 10 are the pitch, 11 to 22 the bench, matching squad slot
     * indices.
     */
    private static final int[] cardViews = new int[]{R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4, R.id.card_5, R.id.card_6, R.id.card_7, R.id.card_8, R.id.card_9, R.id.card_10, R.id.card_11,
            R.id.card_12, R.id.card_13, R.id.card_14, R.id.card_15, R.id.card_16, R.id.card_17, R.id.card_18, R.id.card_19, R.id.card_20, R.id.card_21, R.id.card_22, R.id.card_23};

    /**
     * Adds a label filling the marker with the formation's name for position pos, coloured by
     * getPositionColor. Text size is 40% of the marker's pixel height, e.g. 50 px gives 20 px
     * text, so the marker should already be laid out, since an unmeasured marker has height 0.
     */
    private void initPosView(int pos, ViewGroup posView) {
        TextView positionView = new TextView(this.activity);
        positionView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        positionView.setGravity(Gravity.CENTER);
        positionView.setTextColor(getPositionColor(pos));
        positionView.setText(squadBuilder.getFormation().positionsNames.get(pos));
        positionView.setBackgroundResource(R.drawable.position);
        positionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, posView.getHeight() * 0.4f);

        posView.addView(positionView);
    }

    private void drawChemistryAndOverall(int chemistry, int overall) {
        chemRatingView.setText(String.valueOf(chemistry));
        overallRatingView.setText(String.valueOf(overall));
        updateStar(star1View, 1, overall);
        updateStar(star2View, 2, overall);
        updateStar(star3View, 3, overall);
        updateStar(star4View, 4, overall);
        updateStar(star5View, 5, overall);


        if(progressViewBackground!=null && progressView!=null) {
            // Multiplying before dividing keeps integer precision: a 300 px background with
            // chemistry 70 gives 210 px, while dividing first would give 0.
            int chemProgressWidth = progressViewBackground.getWidth() * chemistry / 100;
            progressView.getLayoutParams().width = chemProgressWidth;
            // Setting the params again is what requests a new layout with the changed width.
            progressView.setLayoutParams(progressView.getLayoutParams());
        }
    }

    /**
     * Rating and chemistry are read now, and drawing is posted to the progress view's queue so it
     * runs after the current UI work, when drawChemistryAndOverall reads the background width. If
     * the layout has no progress view, none of the header views are updated.
     */
    private void updateChemistryAndStars() {
        final int rating = squadBuilder.getTeamRating();
        final int chemistryRat = squadBuilder.getTeamChemistry();
        View progView = container.findViewById(R.id.my_progress_view);
        if(progView!=null) {
            progView.post(new Runnable() {
                @Override
                public void run() {
                    drawChemistryAndOverall(chemistryRat, rating);
                }
            });
        }
    }

    /**
     * Uses no marks and isStarting11 false.
     */
    public SquadBuilder changeFormation(String formationName, final View view, final CardOnClickListener cardOnClickListener, List<Integer> cardIds, List<String> changedPositions, boolean isDraft) {
        return changeFormation(formationName, view, cardOnClickListener, cardIds, changedPositions, isDraft, null, false);
    }

    /**
     * Uses no marks.
     */
    public SquadBuilder changeFormation(String formationName, final View view, final CardOnClickListener cardOnClickListener, List<Integer> cardIds, List<String> changedPositions, boolean isDraft, boolean isStarting11) {
        return changeFormation(formationName, view, cardOnClickListener, cardIds, changedPositions, isDraft, null, isStarting11);
    }

    /**
     * Loads the formation by name, builds a new squad from draft or inventory ids, then for every
     * slot present in view replaces its content with a fresh card view and a tap listener carrying
     * the slot index. Pitch slots also get chemistry and a position label. When marks is given it
     * needs an entry for each slot index found in view.
     */
    public SquadBuilder changeFormation(String formationName, final View view, final CardOnClickListener cardOnClickListener, List<Integer> cardIds, List<String> changedPositions, boolean isDraft, List<Integer> marks, boolean isStarting11) {
        millis = System.currentTimeMillis();
        Log.i("smok","Change formation start: ");

        final SBFormation formation = appManager.getFormationDao().get(formationName);
        if(isDraft)
            squadBuilder = createSquadDraft(formation, cardIds, changedPositions, isStarting11);
        else
            squadBuilder = createSquad(formation, cardIds, isStarting11, this.useBench, appManager);
        // The header refresh is posted, so it runs after this method returns.
        updateChemistryAndStars();

        for(int i=0; i<cardViews.length;i++) {
            ViewGroup cardSlot = view.findViewById(cardViews[i]);
            if (cardSlot != null) {
                final int index = i;
                cardSlot.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        cardOnClickListener.cardClicked(index);
                    }
                });
                final SBCard sbCardAt = squadBuilder.getCardAt(i);
                // Bench slots pass null so no chemistry number is shown.
                final Integer playerChemistry = i<11? squadBuilder.getPlayerChemistry(i) : null;
                ViewGroup cardView = createCardView(activity,sbCardAt,playerChemistry, inflater, cardSlot);

                // Overlay a cross on the mask or a card/injury icon depending on the mark code
                if(marks != null){
                  int mark = marks.get(i);

                  final View maskView = cardView.findViewById(R.id.mask);
                  final View iconView = cardView.findViewById(R.id.icon);

                  // Codes 2 and 3 put a red or green cross on the mask; 4, 5, 7 and 6 show the red
                  // card, yellow card, yellow2 and injury icons; other values add nothing.
                  if(mark == 2) {
                      maskView.setBackgroundResource(R.drawable.red_cross2);
                  }
                  else if(mark == 3) {
                      maskView.setBackgroundResource(R.drawable.green_cross);
                  }
                  else if(mark == 4) {
                      iconView.setBackgroundResource(R.drawable.red_card);
                      iconView.setVisibility(View.VISIBLE);
                  }
                  else if(mark == 5) {
                      iconView.setBackgroundResource(R.drawable.yellow_card);
                      iconView.setVisibility(View.VISIBLE);
                  }
                  else if(mark == 7) {
                      iconView.setBackgroundResource(R.drawable.yellow2);
                      iconView.setVisibility(View.VISIBLE);
                  }
                  else if(mark == 6) {
                      iconView.setBackgroundResource(R.drawable.injury);
                      iconView.setVisibility(View.VISIBLE);
                  }
                }

                // Clearing first stops repeated formation changes from stacking card views in one
                // slot.
                cardSlot.removeAllViews();
                cardSlot.addView(cardView);
            }

            // posViews has only 11 entries, so bench indices get no position label.
            if(i<posViews.length) {
                final ViewGroup posView = view.findViewById(posViews[i]);
                if (posView != null) {
                    initPosView(i, posView);
                }
            }

        }

        Log.i("smok","drawing ending: "+(System.currentTimeMillis()-millis));


        // The overlay is hidden while the lines are computed and shown again only from a posted
        // runnable, one UI pass later.
        drawView.setVisibility(View.INVISIBLE);
        drawLinks(view);

        drawView.post(new Runnable() {
            @Override
            public void run() {
                Log.i("smok","with ending: "+(System.currentTimeMillis()-millis));

                drawView.setVisibility(View.VISIBLE);
            }
        });
        return squadBuilder;
    }



    /**
     * Unlike addAndCreateCard, this appends to the slot without clearing it and always passes
     * chemistry, bench slots included.
     */
    public void createEmptyCard(int i, View view) {
        ViewGroup cardSlot = view.findViewById(cardViews[i]);
        SBCard sbCard = squadBuilder.getCardAt(i);
        int chem = squadBuilder.getPlayerChemistry(i);
        ViewGroup cardView = createCardView(activity, sbCard, chem, inflater, cardSlot);
        cardSlot.addView(cardView);
    }

    /**
     * Replaces slot i with a view of sbCard; it does not put sbCard into the squad, so the
     * chemistry shown is what the squad currently reports for slot i, and bench slots show none.
     */
    public void addAndCreateCard(int i, View view, SBCard sbCard) {
        ViewGroup cardSlot = view.findViewById(cardViews[i]);
        final Integer playerChemistry = i<11? squadBuilder.getPlayerChemistry(i) : null;

        cardSlot.removeAllViews();
        ViewGroup cardView = createCardView(activity, sbCard, playerChemistry, inflater, cardSlot);
        cardSlot.addView(cardView);
    }
    /**
     * Returns the card view that changeFormation or addAndCreateCard put in the slot as its first
     * child.
     */
    public ViewGroup getCardViewAtIndex(int i, View view) {
        return ((ViewGroup)((ViewGroup)view.findViewById(cardViews[i])).getChildAt(0));
    }

    /**
     * Alpha goes from 1 to 0.3 over 500 ms and, with reverse mode, back again, so one
     * bright-dim-bright cycle takes 1 s.
     */
    public static Animation createBlinkAnimation() {
        Animation anim = new AlphaAnimation(1, 0.3f);
        anim.setDuration(500);
        anim.setInterpolator(new LinearInterpolator());
        // Fade back and forth without end
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        return anim;
    }

    /**
     * Card used by createSquadDraft for ids of -1; it must be set before such a draft is built.
     */
    public void setProCard(Card proCard) {
        this.proCard = proCard;
    }

    private Card proCard;

    /**
     * Star 1 is always on; stars 2 to 5 are off below a threshold, half in a narrow band and on
     * above it: star 2 is half at 60 to 61, star 3 at 64 to 65, star 4 at 70 to 73 and star 5 at
     * 77 to 80. Any other star number is off. Example: overall 72 gives on, on, on, half, off.
     */
    public static int getResIdForStar(int starNumber, int overall) {

        int res = R.drawable.star_off;
        if( starNumber ==1) {
            res = R.drawable.star_on;
        }
        else if( starNumber ==2) {
            if(overall <60)
                res = R.drawable.star_off;
            else if(overall>61)
                res = R.drawable.star_on;
            else
                res = R.drawable.star_half;
        }
        else if( starNumber ==3) {
            if(overall <64)
                res = R.drawable.star_off;
            else if(overall>65)
                res = R.drawable.star_on;
            else
                res = R.drawable.star_half;
        }
        else if( starNumber ==4) {
            if(overall <70)
                res = R.drawable.star_off;
            else if(overall>73)
                res = R.drawable.star_on;
            else
                res = R.drawable.star_half;
        }
        else if( starNumber ==5) {
            if(overall <77)
                res = R.drawable.star_off;
            else if(overall>80)
                res = R.drawable.star_on;
            else
                res = R.drawable.star_half;
        }

        return res;
    }
}
