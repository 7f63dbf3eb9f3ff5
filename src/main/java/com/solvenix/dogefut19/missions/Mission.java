/*
 * Plain data for one mission: its code, reward card id and ordered requirements.
 */
package com.solvenix.dogefut19.missions;

import java.util.List;

public class Mission {

    int rewardPlayerId;
    public List<MissionRequirement> missionItems;

    public String code;

}
