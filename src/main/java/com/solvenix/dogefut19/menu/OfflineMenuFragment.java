/*
 * Builds the offline menu with the three highest-rated cards of the latest team of the week. It
 * also offers static helpers shared with other menus: one scales text by screen width, one fills a
 * card view from a Card, and one resets a card view to an empty frame of a given type. The career
 * menu calls these helpers, so any card view passed to them must contain the child view ids they
 * look up.
 */
package com.solvenix.dogefut19.menu;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.cards.PackViewFactory;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardDao;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OfflineMenuFragment extends Fragment {

    /**
     * Reference width in dp at which text keeps its layout size.
     */
    private static final int STANDARD_WIDTH = 500;
    private MainActivity mainActivity;
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        this.inflater = inflater;
        mainActivity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.offline_menu_layout, viewGroup, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CardDao cardDao = mainActivity.getAppManager().getCardDao();
        Integer lastTotwNum = cardDao.getLastTotwNum();

        // The list must hold at least three ids, or the get calls below throw
        // IndexOutOfBoundsException.
        List<Integer> totw = cardDao.getTotw(lastTotwNum);

        // Sorts ids by card overall in descending order, through the negated comparison. Both
        // cards are looked up from the DAO on every comparison.
        Collections.sort(totw, new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                Card lhsCard = cardDao.findById(lhs);
                Card rhsCard = cardDao.findById(rhs);

                return -CardService.compareInts(lhsCard.overall, rhsCard.overall);
            }
        });

        // The highest overall goes to the player2 slot, the second highest to player1 and the
        // third to player3.
        showTotwCard(mainActivity, cardDao.findById(totw.get(1)), (ViewGroup) view.findViewById(R.id.totw_player1));
        showTotwCard(mainActivity, cardDao.findById(totw.get(0)), (ViewGroup) view.findViewById(R.id.totw_player2));
        showTotwCard(mainActivity, cardDao.findById(totw.get(2)), (ViewGroup) view.findViewById(R.id.totw_player3));




    }

    /**
     * Multiplies the current pixel size by width over STANDARD_WIDTH. For example, 48 px at width
     * 400 gives 48 * 400 / 500 = 38.4 px, and the float product keeps the fraction. It scales from
     * the current size, so repeated calls compound.
     */
    public static void scaleNoLength(TextView textView, int width) {
        float textSize = textView.getTextSize();
        textSize = textSize * width / STANDARD_WIDTH;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }


    /**
     * Expects the view group to contain the name, league, club, chemistry, rating, face, nation
     * and card_color children. The league view shows the card position, and all colours come from
     * the card type.
     */
    public static void showTotwCard(MainActivity mainActivity, Card card, ViewGroup totwPlayerView) {
        TextView nameText = (TextView) totwPlayerView.findViewById(R.id.name);
        TextView leagueText = (TextView) totwPlayerView.findViewById(R.id.league);
        TextView clubText = (TextView) totwPlayerView.findViewById(R.id.club);
        TextView chemistryText = (TextView) totwPlayerView.findViewById(R.id.chemistry);
        TextView ratingText = (TextView) totwPlayerView.findViewById(R.id.rating);
        ImageView face = (ImageView) totwPlayerView.findViewById(R.id.face);
        ImageView nation = (ImageView) totwPlayerView.findViewById(R.id.nation);
        ImageView card_color = (ImageView) totwPlayerView.findViewById(R.id.card_color);

        CardService cardService = mainActivity.getAppManager().getCardService();
        nameText.setText(card.getShortName(cardService.hasTrueName(card.playerId)));

        int color = PackViewFactory.getColorForCardOverallAndPostion(card.cardType);
        leagueText.setText(card.position);
        leagueText.setTextColor(color);
        Club club = mainActivity.getAppManager().getClubDao().findById(card.clubId);
        // If the club is missing from the DAO, the club text is left empty instead of failing.
        clubText.setText(club != null ? club.code : "");
        clubText.setTextColor(color);
        int nameColor = PackViewFactory.getColorForCardName(card.cardType);
        // Chemistry only gets a colour here; its text is left as it was.
        chemistryText.setTextColor(nameColor);
        ratingText.setText(String.valueOf(card.overall));
        ratingText.setTextColor(color);

        ActivityUtils activityUtils = new ActivityUtils(mainActivity);
        face.setImageDrawable(activityUtils.getPngPlayerImageFromAsset(card.id, card.playerId, card.cardType));
        nation.setImageDrawable(activityUtils.getPngFlagNationId(card.nationId));
        nameText.setTextColor(nameColor);

        card_color.setImageResource(card.cardType.getSBCardResourceId());

    }

    /**
     * Clears every text and image, then draws only the card frame for the given type, so a reused
     * card view shows no stale player data.
     */
    public static void showEmptyCard(MainActivity mainActivity, CardType cardType, ViewGroup totwPlayerView) {
        TextView nameText = (TextView) totwPlayerView.findViewById(R.id.name);
        TextView leagueText = (TextView) totwPlayerView.findViewById(R.id.league);
        TextView clubText = (TextView) totwPlayerView.findViewById(R.id.club);
        TextView chemistryText = (TextView) totwPlayerView.findViewById(R.id.chemistry);
        TextView ratingText = (TextView) totwPlayerView.findViewById(R.id.rating);
        ImageView face = (ImageView) totwPlayerView.findViewById(R.id.face);
        ImageView nation = (ImageView) totwPlayerView.findViewById(R.id.nation);
        ImageView card_color = (ImageView) totwPlayerView.findViewById(R.id.card_color);

        nameText.setText("");
        leagueText.setText("");
        clubText.setText("");
        ratingText.setText("");
        chemistryText.setText("");

        face.setImageDrawable(null);
        nation.setImageDrawable(null);
        card_color.setImageDrawable(null);

        ActivityUtils activityUtils = new ActivityUtils(mainActivity);

        card_color.setImageResource(cardType.getSBCardResourceId());

    }
}
