/*
 * Shows the grid of challenge categories. On init, it counts for each sub type how many challenges
 * and child challenges exist and how many are finished, and writes "finished of total" captions.
 * It then wires each tile to open that sub type's list. Completion status and navigation both go
 * through the interface that newInstance stores, so the fragment must be built through newInstance
 * before initFragment runs.
 */
package com.solvenix.dogefut19.sbc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.FiveDragonsFragment;
import com.solvenix.dogefut19.utils.IntCounter;

import java.util.ArrayList;
import java.util.Collection;

public class SBCGridFragment extends FiveDragonsFragment {

    /**
     * Assigned only in newInstance and not kept in the fragment arguments. A fragment built with
     * the plain constructor therefore has no callbacks.
     */
    protected SBCGridFragmentInterface activityInterface;

    public static SBCGridFragment newInstance(SBCGridFragmentInterface activityInterface) {
        SBCGridFragment fragment = new SBCGridFragment();
        fragment.activityInterface = activityInterface;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attacheOnClicks finds every tile and caption inside mainView, so this inflation has to
        // happen first.
        mainView = (ViewGroup) inflater.inflate(R.layout.sbc_grid_fragment, container, false);

        return mainView;
    }

    @Override
    public void initFragment() {
        attacheOnClicks();
    }

    private void attacheOnClicks() {
        // Counters keyed by sub type: total counts every challenge, and finished counts those the
        // host reports as done.
        IntCounter<SBCSubType> total = new IntCounter<>();
        IntCounter<SBCSubType> finished = new IntCounter<>();

        // Challenges whose sub type is null are skipped entirely, so they appear in no caption.
        ArrayList<SquadBuilderChallange> sbcs = new ArrayList<>(SBCManager.getSBCs(null, false).values());
        for (SquadBuilderChallange sbc : sbcs) {
            SBCSubType currentSubType = sbc.sbcSubType;
            if (currentSubType != null) {
                total.add(currentSubType);
                if (activityInterface.isSBCFinished(sbc.code)) {
                    finished.add(currentSubType);
                }

                // Each child counts toward its parent's sub type in addition to the parent itself.
                // For example, a group with three children adds 4 to the total.
                if (sbc.childSBCs != null) {
                    Collection<SquadBuilderChallange> childSBCs = sbc.childSBCs.values();
                    for (SquadBuilderChallange childSBC : childSBCs) {
                        total.add(currentSubType);
                        if (activityInterface.isSBCFinished(childSBC.code)) {
                            finished.add(currentSubType);
                        }
                    }
                }
            }
        }

        ((TextView)mainView.findViewById(R.id.other_sbc_completed_text)).setText(  "");
        // The caption for other challenges is blanked just above. Only these four sub types get a
        // count, although OTHERS still gets a click handler below.
        addCompetedInfo((TextView)mainView.findViewById(R.id.flash_sbc_completed_text), SBCSubType.FLASHBACK, total, finished);
        addCompetedInfo((TextView)mainView.findViewById(R.id.icons_sbc_completed_text), SBCSubType.ICONS, total, finished);
        addCompetedInfo((TextView)mainView.findViewById(R.id.league_sbc_completed_text), SBCSubType.LEAGUES, total, finished);
        addCompetedInfo((TextView)mainView.findViewById(R.id.potm_sbc_completed_text), SBCSubType.POTM, total, finished);

        // Each tile forwards its fixed sub type to gotoSBCList, which hands it to the host
        // interface.
        mainView.findViewById(R.id.flashback_sbcs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSBCList(SBCSubType.FLASHBACK);
            }
        });

        mainView.findViewById(R.id.league_sbcs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSBCList(SBCSubType.LEAGUES);
            }
        });

        mainView.findViewById(R.id.potm_sbcs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSBCList(SBCSubType.POTM);
            }
        });

        mainView.findViewById(R.id.icon_sbcs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSBCList(SBCSubType.ICONS);
            }
        });

        mainView.findViewById(R.id.others_sbcs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSBCList(SBCSubType.OTHERS);
            }
        });


    }

    private void addCompetedInfo(TextView textView, SBCSubType sbcSubType, IntCounter<SBCSubType> total, IntCounter<SBCSubType> finished) {
        // The string resource receives the finished count first and the total second.
        textView.setText(activity.getString(R.string.sbc_completed_sum, finished.getCount(sbcSubType), total.getCount(sbcSubType)));
    }

    private void gotoSBCList(SBCSubType sbcSubType) {
        activityInterface.gotoSBCList(sbcSubType);
    }

    /**
     * Callbacks the host must supply: opening the list for a sub type, and looking up whether a
     * challenge code is finished.
     */
    public interface SBCGridFragmentInterface {
        void gotoSBCList(SBCSubType sbcSubType);
        boolean isSBCFinished(String code);

    }
}
