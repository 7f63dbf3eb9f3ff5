/*
 * Feeds MissionManager.increaseMissionCount one event at a time. It then rereads the state through
 * a second AppHost.storedState, to show that the counts are kept in storage and not only in the
 * first instance.
 */
package com.solvenix.dogefut19.missions;

import static org.junit.Assert.assertEquals;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.missions.missions.OpenPackMission;
import com.solvenix.dogefut19.missions.missions.WinFriendlyMatchMission;
import com.solvenix.dogefut19.missions.missions.WinTournamentMission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MissionManagerTest {

    @Test
    public void onlyTheActiveMissionsRequirementCountsAndTheCountIsKept() {
        StateService stateService = AppHost.storedState();
        // Without a current mission, the event is dropped.
        MissionManager.increaseMissionCount(stateService, OpenPackMission.class);
        assertEquals(0, stateService.getMissionCnt1());

        // m_hazard: open packs, win a draft, win tournaments
        stateService.setCurrentMissionCode("m_hazard");
        // Two tournament wins make count 3 equal 2 and one pack makes count 1 equal 1. The
        // friendly win belongs to no requirement of m_hazard, so nothing reaches count 2.
        MissionManager.increaseMissionCount(stateService, WinTournamentMission.class);
        MissionManager.increaseMissionCount(stateService, WinTournamentMission.class);
        MissionManager.increaseMissionCount(stateService, OpenPackMission.class);
        MissionManager.increaseMissionCount(stateService, WinFriendlyMatchMission.class);

        StateService after = AppHost.storedState();
        assertEquals("m_hazard", after.getCurrentMission());
        assertEquals(1, after.getMissionCnt1());
        assertEquals(0, after.getMissionCnt2());
        assertEquals(2, after.getMissionCnt3());
    }
}
