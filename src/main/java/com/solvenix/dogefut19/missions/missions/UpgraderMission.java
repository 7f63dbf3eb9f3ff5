/*
 * Supplies the upgrade-cards plurals, so the requirement text shows the given count of upgrades.
 */
package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;

/**
 * Counts successful card upgrades.
 */
public class UpgraderMission extends CountedMission {

    public UpgraderMission(int count) {
        super(count, R.plurals.mission_upgrade_cards);
    }
}
