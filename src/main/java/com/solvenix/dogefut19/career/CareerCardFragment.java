/*
 * Shows the user's career player card with its attributes and the XP progress within the current
 * level. It also lets the user reset the career or pick a club from the inventory. onViewCreated
 * registers a one-shot global layout listener that calls showDraw, so the views have been laid out
 * before they are filled and text is auto-sized. showDraw reads the career card from the
 * AppManager and binds every view. The club picker swaps mainFrame for clubsFrame, lists owned
 * club items sorted by rarity, and on a tap stores the chosen club id through the state service
 * before swapping the frames back.
 */
package com.solvenix.dogefut19.career;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.adapter.ItemsAdapter;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.cards.NewCollectionFragment;
import com.solvenix.dogefut19.cards.PackViewFactory;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.game.InventoryItem;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CareerCardFragment extends Fragment {

    /**
     * container and inflater are kept from onCreateView for showClubs, which looks up the
     * empty-list notice in container and passes inflater to the grid adapter.
     */
    private ViewGroup container;
    private LayoutInflater inflater;

    private MainActivity mainActivity;
    private AppManager appManager;
    private ViewGroup mainView;
    /**
     * These view references are looked up in showDraw and reused by showClubs and its click
     * handler. They stay null until the first layout pass has run showDraw.
     */
    private View cardImage;
    private GridView gridView;
    /**
     * Holds the sorted club list so that a grid tap at position n maps to the same item the
     * adapter shows at n.
     */
    private List<InventoryItem> inventoryItems;
    private View mainFrame;
    private View clubsFrame;
    private TextView cardClubTextView;
    private View cardClubView;
    private ImageView cardFaceView;
    private TextView cardRatingView;
    private TextView cardNameView;
    private TextView cardPacView;
    private TextView cardShoView;
    private TextView cardDriView;
    private TextView cardDefView;
    private TextView cardPhyView;
    private TextView cardPasView;
    private ImageView cardNationView;
    private TextView cardPositionView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.career_layout, container, false);
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        mainActivity = (MainActivity) getActivity();

        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, this.getClass().getSimpleName(), null);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so later layout passes (such as those caused
                // by showDraw changing text and visibility) do not run showDraw again.
                ActivityUtils.removeGlobalLayoutListener(mainView, this);
                showDraw();
            }
        });
    }

    public void showDraw() {
        cardImage = mainView.findViewById(R.id.card_image);

        gridView = (GridView) mainView.findViewById(R.id.gridview);
        mainFrame = mainView.findViewById(R.id.main_frame);
        clubsFrame = mainView.findViewById(R.id.choose_club_frame);

        cardClubTextView = (TextView) mainView.findViewById(R.id.club_text);
        cardNationView = (ImageView) mainView.findViewById(R.id.nation);
        cardPositionView = (TextView) mainView.findViewById(R.id.position);
        cardClubView = mainView.findViewById(R.id.club);
        cardFaceView = (ImageView) mainView.findViewById(R.id.face);
        cardRatingView = (TextView) mainView.findViewById(R.id.rating);
        cardNameView = (TextView) mainView.findViewById(R.id.name);
        cardPacView = (TextView) mainView.findViewById(R.id.att_pac);
        cardShoView = (TextView) mainView.findViewById(R.id.att_sho);
        cardDriView = (TextView) mainView.findViewById(R.id.att_dri);
        cardDefView = (TextView) mainView.findViewById(R.id.att_def);
        cardPhyView = (TextView) mainView.findViewById(R.id.att_phy);
        cardPasView = (TextView) mainView.findViewById(R.id.att_pas);

        ActivityUtils activityUtils = new ActivityUtils(mainActivity);

        // When there is no career card, only the two buttons below are wired, and all card views
        // keep their layout defaults.
        Card card = mainActivity.getAppManager().getCareerCard();

        if(card!=null) {

            // From overall 65 upward, the level progress block is hidden and the
            // comming_soon_button view is shown in its place.
            if(card.overall >= 65) {
                mainView.findViewById(R.id.level_progress).setVisibility(View.GONE);
                mainView.findViewById(R.id.comming_soon_button).setVisibility(View.VISIBLE);
            }

            CardType cardType = card.cardType;

            cardImage.setBackgroundResource(cardType.getCardResourceId());
            cardNationView.setImageDrawable(activityUtils.getPngFlagNationId(card.nationId));
            cardFaceView.setImageDrawable(appManager.getDogeImage(mainActivity, cardType));

            // A clubId of 0 leaves the club view's own background, with no badge drawn.
            if (card.clubId != 0) {
                cardClubView.setBackgroundDrawable(activityUtils.getPngBadge(card.clubId));
            }

            // Colors come from the card type. One color is shared by the rating, position and club
            // text, another is used for the name, and a third for all six attribute labels.
            int overallColor = PackViewFactory.getColorForCardOverallAndPostion(cardType);
            cardNameView.setTextColor(PackViewFactory.getColorForCardName(cardType));
            cardRatingView.setTextColor(overallColor);
            cardPositionView.setTextColor(overallColor);
            cardClubTextView.setTextColor(overallColor);


            int attributesTextColor = PackViewFactory.getColorForProperties(cardType);
            cardPacView.setTextColor(attributesTextColor);
            cardShoView.setTextColor(attributesTextColor);
            cardDriView.setTextColor(attributesTextColor);
            cardDefView.setTextColor(attributesTextColor);
            cardPhyView.setTextColor(attributesTextColor);
            cardPasView.setTextColor(attributesTextColor);


            cardRatingView.setText(String.valueOf(card.overall));
            cardNameView.setText(card.name);

            cardPositionView.setText(card.position);

            // Values are read by index into Card.attributes in the order pac, dri, sho, def, pas,
            // phy. Unboxing into int requires each of these keys to be present in card.vals.
            int pac = card.vals.get(Card.attributes.get(0));
            int dri = card.vals.get(Card.attributes.get(1));
            int sho = card.vals.get(Card.attributes.get(2));
            int def = card.vals.get(Card.attributes.get(3));
            int pas = card.vals.get(Card.attributes.get(4));
            int phy = card.vals.get(Card.attributes.get(5));

            // Goalkeepers reuse the same six values with different labels: the pace slot shows
            // div, dribbling shows ref, defending shows han, shooting shows spe, passing shows kic
            // and physical shows pos.
            boolean gk = "GK".equals(card.position);

            cardPacView.setText(pac + " " + mainActivity.getString(gk ? R.string.div : R.string.pac));
            cardDriView.setText(dri + " " + mainActivity.getString(gk ? R.string.ref : R.string.dri));
            cardDefView.setText(def + " " + mainActivity.getString(gk ? R.string.han : R.string.def));
            cardShoView.setText(sho + " " + mainActivity.getString(gk ? R.string.spe : R.string.sho));
            cardPasView.setText(pas + " " + mainActivity.getString(gk ? R.string.kic : R.string.pas));
            cardPhyView.setText(phy + " " + mainActivity.getString(gk ? R.string.pos : R.string.phy));

            View bar2 = mainView.findViewById(R.id.progress_bar2);
            PercentRelativeLayout.LayoutParams mParams = (PercentRelativeLayout.LayoutParams) bar2.getLayoutParams();
            PercentLayoutHelper.PercentLayoutInfo mInfo = mParams.getPercentLayoutInfo();

            // The second bar's width is set to the fraction of the current level already earned.
            // Example: xp 150 in a level spanning 100 to 300 gives (150 - 100) / (300 - 100) =
            // 0.25, so the bar fills a quarter.
            long xp = mainActivity.getStateService().getXP();
            XPLevel levelForXP = XPLevel.getLevelForXP(xp);
            mInfo.widthPercent = (float) (xp - levelForXP.xpFrom) / (float) (levelForXP.xpTo - levelForXP.xpFrom);

            TextView xpText = (TextView) mainView.findViewById(R.id.xp_text);
            TextView levelText = (TextView) mainView.findViewById(R.id.level_text);

            levelText.setText(String.valueOf(levelForXP.level));
            // The XP label shows total XP against the level's upper bound, for example "150/300
            // XP", rather than the progress within the level.
            xpText.setText(xp + "/" + levelForXP.xpTo + " XP");


            // Auto-sizing runs after all texts are assigned, with a separate factor for each view.
            NewCollectionFragment.autoTextSize(cardNameView, 0.6f);
            NewCollectionFragment.autoTextSize(cardPositionView, 0.7f);
            NewCollectionFragment.autoTextSize(cardClubTextView, 0.7f);
            NewCollectionFragment.autoTextSize(cardRatingView, 0.8f);
            NewCollectionFragment.autoTextSize(cardPacView, 0.5f);
            NewCollectionFragment.autoTextSize(cardShoView, 0.5f);
            NewCollectionFragment.autoTextSize(cardDriView, 0.5f);
            NewCollectionFragment.autoTextSize(cardDefView, 0.5f);
            NewCollectionFragment.autoTextSize(cardPhyView, 0.5f);
            NewCollectionFragment.autoTextSize(cardPasView, 0.5f);
        }

        // The reset and change-club buttons are wired whether or not a career card exists.
        mainView.findViewById(R.id.reset_career).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetCareer();
            }
        });

        mainView.findViewById(R.id.change_club).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClubs();
            }
        });
    }

    /**
     * Asks for confirmation first. Only Yes clears the career through CareerService and then
     * leaves this screen through the activity's back handling; No just closes the dialog.
     */
    private void resetCareer() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mainActivity);
        dialog.setIcon(R.drawable.ic_action_about);
        dialog.setTitle(R.string.delete_card);
        dialog.setMessage(R.string.delete_card_long);

        dialog.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                CareerService.clearCareer(mainActivity);
                mainActivity.onBackPressed();
            }});

        dialog.setNegativeButton(R.string.no,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.create().show();
    }

    @Override
    public void onDetach() {
        // Releases the card's drawables as the fragment detaches from its activity.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

    /**
     * Hides the card frame and shows the club picker. The club list is fetched anew on each call.
     */
    private void showClubs() {
        clubsFrame.setVisibility(View.VISIBLE);
        mainFrame.setVisibility(View.GONE);
        inventoryItems = appManager.getCardService().getInventoryClubList();

        // Sorts by club rarity with CardService.compareInts. Collections.sort is stable, so clubs
        // of equal rarity keep the order the service returned.
        Collections.sort(inventoryItems, new Comparator<InventoryItem>() {
            @Override
            public int compare(InventoryItem o1, InventoryItem o2) {
                return CardService.compareInts(o1.club.rarity, o2.club.rarity);
            }
        });

        // With no club items, a notice is shown and the grid hidden. The notice is looked up in
        // the parent container, not in mainView.
        if(inventoryItems.size() == 0) {
            container.findViewById(R.id.no_packs_info).setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setAdapter(new ItemsAdapter(inventoryItems, getActivity(), inflater, appManager.getLeagueDao()));
        }

        // The listener is set even when the grid is empty and hidden, where it cannot fire.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                InventoryItem inventoryItem = inventoryItems.get(position);
                // The choice is saved before the frames are swapped back. Only the club badge is
                // refreshed; the card's other views keep what showDraw drew.
                appManager.getStateService().changeCareerClubId(inventoryItem.club.id);
                clubsFrame.setVisibility(View.GONE);
                mainFrame.setVisibility(View.VISIBLE);
                ActivityUtils activityUtils = new ActivityUtils(mainActivity);
                cardClubView.setBackgroundDrawable(activityUtils.getPngBadge(inventoryItem.club.id));
            }
        });
    }

}
