package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;

/**
 * Counts drafts won in all four matches.
 */
public class WinDraftManyMission extends CountedMission {

    public WinDraftManyMission(int count) {
        super(count, R.plurals.mission_win_drafts);
    }
}
