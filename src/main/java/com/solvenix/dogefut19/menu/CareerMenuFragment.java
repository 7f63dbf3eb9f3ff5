/*
 * Shows the career menu: the career player's card, or an empty bronze placeholder card when no
 * player exists, plus a division badge. Both refresh methods compare against the last overall and
 * division drawn and redraw only on a change, unless forced. onViewCreated forces both once, and
 * the no-argument overloads let later refreshes skip redrawing unchanged views. Both methods use
 * mainView, so they must run only after onCreateView.
 */
package com.solvenix.dogefut19.menu;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.utils.ActivityUtils;

public class CareerMenuFragment extends Fragment {

    private MainActivity mainActivity;
    private View mainView;
    private LayoutInflater inflater;
    /**
     * Last overall drawn. A value of 0 marks that the placeholder card is showing, so the empty
     * branch redraws only if a real card was shown before or the call is forced.
     */
    private int prevOverall = 0;
    private int prevDivision = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        this.inflater = inflater;
        mainView = inflater.inflate(R.layout.career_menu_layout, viewGroup, false);
        return mainView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ActivityUtils activityUtils = new ActivityUtils(mainActivity);
        final int width = activityUtils.getWidthInDp();
        // Forced, so the first draw happens even when the stored overall and division equal the
        // initial zeros.
        refreshCardIfNeeded(true);
        refreshDivisionIfNeeded(true);

        // scaleNoLength multiplies the current text size, so it must run once per created view.
        // Running it again would scale the text a second time.
        OfflineMenuFragment.scaleNoLength((TextView) mainView.findViewById(R.id.menu_career_text_view), width);

        OfflineMenuFragment.scaleNoLength((TextView) view.findViewById(R.id.menu_seasons_text_view), width);


    }


    public void refreshCardIfNeeded() {
        refreshCardIfNeeded(false);
    }

    public void refreshCardIfNeeded(boolean force) {
        TextView menuCareerText = (TextView) mainView.findViewById(R.id.menu_career_text_view);

        StateService stateService = mainActivity.getStateService();
        int width = new ActivityUtils(mainActivity).getWidthInDp();
        if (stateService.isCareerPlayerCreated()) {
            Card card = mainActivity.getAppManager().getCareerCard();
            if (prevOverall != card.overall || force) {
                Log.i("smok", "Card refresh " + card.overall + " (" + prevOverall + ")");
                prevOverall = card.overall;
                ViewGroup carrerCard = (ViewGroup) mainView.findViewById(R.id.career_card);
                // showTotwCard fills in the club code, which the career card then blanks out.
                OfflineMenuFragment.showTotwCard(mainActivity, card, carrerCard);
                ((TextView) carrerCard.findViewById(R.id.club)).setText("");
            }

            // Runs on every call while a player exists, even when the card itself is not redrawn.
            menuCareerText.setText(R.string.your_player);
        } else {
            if (prevOverall != 0 || force) {
                prevOverall = 0;
                ViewGroup carrerCard = (ViewGroup) mainView.findViewById(R.id.career_card);
                CardType cardType = CardType.CAREER_NONRARE_BROZNE;
                OfflineMenuFragment.showEmptyCard(mainActivity, cardType, carrerCard);
                menuCareerText.setText(R.string.create_player);
            }
        }

    }

    public void refreshDivisionIfNeeded() {
        refreshDivisionIfNeeded(false);
    }

    public void refreshDivisionIfNeeded(boolean force) {
        StateService stateService = mainActivity.getStateService();
        ActivityUtils activityUtils = new ActivityUtils(mainActivity);

        final int division = stateService.getDivision();
        // Example: with 3 stored and a new division of 2, the badge is redrawn and 2 is stored. A
        // second call with 2 does nothing unless forced.
        if (prevDivision != division || force) {
            Log.i("smok", "Division refresh: " + division + " (" + prevDivision + ")");
            prevDivision = division;
            ((ImageView) mainView.findViewById(R.id.division_image)).setImageDrawable(activityUtils.getPngDivision(division));
        }
    }
}
