/*
 * Plays the missions screen through the UI: the first mission's dialog is opened from the main
 * menu, then the mission is activated, given progress and paid, with StateService checked after
 * each step. The second test calls MissionManager.increaseMissionCount directly, to show that
 * progress reaches only the requirements of the active mission. Every dialog read goes through
 * openFirstMission, which reopens the screen so its text reflects the latest stored counts.
 */
package com.solvenix.dogefut19.missions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.missions.missions.OpenPackMission;
import com.solvenix.dogefut19.missions.missions.Win2048Mission;
import com.solvenix.dogefut19.missions.missions.WinDraftManyMission;
import com.solvenix.dogefut19.missions.missions.WinDraftMission;
import com.solvenix.dogefut19.missions.missions.WinTournamentMission;
import com.solvenix.dogefut19.scratches.ScratchesFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MissionFragmentTest {

    /** From the main menu: the missions, then the dialog of the first (250 packs, 3 tournaments, 5 drafts). */
    private static Dialog openFirstMission(MainActivity main) {
        AppHost.clickTileFromMainMenu(main, "onClickMissions");
        GridView grid = main.findViewById(R.id.gridview);
        // Clicks the first grid entry with a view built by the adapter, then settles so the
        // mission dialog is showing before the latest dialog is taken.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        AppHost.settle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theActiveMissionCountsOpenedPacksAndPaysItsCardWhenDone() throws Exception {
        MainActivity main = AppHost.start();
        StateService state = main.getStateService();
        Dialog dialog = openFirstMission(main);
        assertEquals(main.getString(R.string.mission_not_active), AppHost.text(dialog.findViewById(R.id.mission_status)));
        dialog.findViewById(R.id.activate_mission).performClick();
        // Activation stores the first mission's code as the current mission.
        assertEquals("m_hazard2", state.getCurrentMission());

        main.gotoMainScreen();
        AppHost.settle();
        // Winning a scratch card counts as one opened pack for the active mission.
        ScratchesFragmentTest.scratchAWin(main, ScratchesFragmentTest.buyScratchCard(main));
        assertEquals(1, state.getMissionCnt1());
        dialog = openFirstMission(main);
        assertEquals(main.getString(R.string.mission_active), AppHost.text(dialog.findViewById(R.id.mission_status)));
        // The 250 packs required, minus the one scratch card, leave 249.
        assertTrue(AppHost.text(dialog.findViewById(R.id.req1), R.id.item_txt).endsWith("(249 left)"));
        assertEquals(View.GONE, dialog.findViewById(R.id.reward_mission).getVisibility());

        // The counts are set straight to the three targets, so the reward button shows without
        // playing every pack, tournament and draft.
        state.setMissionCnt1(250, true);
        state.setMissionCnt2(3, true);
        state.setMissionCnt3(5, true);
        AppHost.click(openFirstMission(main).findViewById(R.id.reward_mission));
        assertTrue(state.isMissionFinished("m_hazard2"));
        // Finishing pays exactly one copy of the mission's card.
        assertEquals(1, AppHost.cardCount(main, 940292));
        dialog = openFirstMission(main);
        assertEquals(main.getString(R.string.mission_finished), AppHost.text(dialog.findViewById(R.id.mission_status)));
        // The reward button is hidden again once the mission is finished, so the mission pays only
        // once.
        assertEquals(View.GONE, dialog.findViewById(R.id.reward_mission).getVisibility());
    }

    @Test
    public void progressGoesOnlyToTheActiveMissionsRequirements() throws Exception {
        MainActivity main = AppHost.start();
        StateService state = main.getStateService();
        // With no mission activated, the event is not counted.
        MissionManager.increaseMissionCount(state, OpenPackMission.class);
        assertEquals("no mission is active", 0, state.getMissionCnt1());

        openFirstMission(main).findViewById(R.id.activate_mission).performClick();
        // Of these four wins, the tournament lands in count 2 and the two draft wins add only 1 to
        // count 3. The 2048 win counts nowhere, and count 1 stays at 0 because no pack is opened.
        MissionManager.increaseMissionCount(state, WinDraftManyMission.class);
        MissionManager.increaseMissionCount(state, WinDraftMission.class);
        MissionManager.increaseMissionCount(state, WinTournamentMission.class);
        MissionManager.increaseMissionCount(state, Win2048Mission.class);
        assertEquals(0, state.getMissionCnt1());
        assertEquals(1, state.getMissionCnt2());
        assertEquals("a draft win counts once, as the many-drafts requirement", 1, state.getMissionCnt3());
    }
}
