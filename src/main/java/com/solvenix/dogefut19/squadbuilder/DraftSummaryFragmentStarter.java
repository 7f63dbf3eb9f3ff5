package com.solvenix.dogefut19.squadbuilder;

import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.PlayerPickHelper;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.LeagueDao;
import com.solvenix.dogefut19.game.NationDao;
import com.solvenix.dogefut19.packs.MainActivityFragmentStarter;

import java.util.Date;

/**
 * Opens DraftSummaryFragment for a finished draft. Save stores the draft squad in Drafts.db, where
 * the draft menu lists it.
 */
public class DraftSummaryFragmentStarter extends MainActivityFragmentStarter implements DraftSummaryFragment.DraftSummaryFragmentInterface {

    private DraftSummaryFragment.DraftSummaryModel draftSummaryModel;
    private View.OnClickListener okOnClickListener;

    public DraftSummaryFragmentStarter(MainActivity mainActivity, DraftSummaryFragment.DraftSummaryModel draftSummaryModel, View.OnClickListener okOnClickListener) {
        super(mainActivity);
        this.draftSummaryModel = draftSummaryModel;
        this.okOnClickListener = okOnClickListener;
    }

    public void start(boolean addToBackStack) {
        Fragment fragment = DraftSummaryFragment.newInstance(this);
        gotoFragment(fragment, addToBackStack);
    }

    @Override
    public View.OnClickListener getOkOnClickListener() {
        return okOnClickListener;
    }

    /**
     * The draft is saved under the current date and time, with the summary's score (rating plus
     * chemistry) and the manager chosen in the draft.
     */
    @Override
    public View.OnClickListener getSaveOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SquadBuilder squadBuilder = draftSummaryModel.squadBuilder;
                String name = DateUtils.formatDateTime(mainActivity, new Date().getTime(),
                        DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_TIME);
                new SavedDraftDao(mainActivity, mainActivity.getAppManager().getCardDao()).saveDraft(name, draftSummaryModel.getOverallRating(),
                        squadBuilder.getDraftCards(), squadBuilder.getFormation().name, squadBuilder.getManagerId());
            }
        };
    }

    /**
     * view must be an sb_card view; the card is shown with its true name, as in the draft.
     */
    @Override
    public void initSBCardView(Card card, ViewGroup view) {
        PlayerPickHelper.initSBCardView(mainActivity, SquadBuilderHelper.cardToSBCard(mainActivity.getAppManager(), card, 0, true, null), view);
    }

    @Override
    public DraftSummaryFragment.DraftSummaryModel getDraftSummaryModel() {
        return draftSummaryModel;
    }

    @Override
    public NationDao getNationDao() {
        return mainActivity.getAppManager().getNationDao();
    }

    @Override
    public LeagueDao getLeagueDao() {
        return mainActivity.getAppManager().getLeagueDao();
    }
}
