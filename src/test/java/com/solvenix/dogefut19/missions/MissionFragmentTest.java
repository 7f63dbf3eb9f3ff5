package com.solvenix.dogefut19.missions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.MiniGamesHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.scratches.ScratchesFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MissionFragmentTest {

    /** Opens the missions and the dialog of the first one (250 packs, 3 tournaments, 5 drafts). */
    private static Dialog openFirstMission(MainActivity main) {
        MiniGamesHost.clickTile(main, "onClickMissions");
        assertTrue(main.currentFragment instanceof MissionFragment);
        GridView grid = main.findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        AppHost.settle();
        return ShadowDialog.getLatestDialog();
    }

    private static String row(Dialog dialog, int rowId) {
        return ((TextView) dialog.findViewById(rowId).findViewById(R.id.item_txt)).getText().toString();
    }

    @Test
    public void theActiveMissionCountsOpenedPacksAndPaysItsCardWhenDone() throws Exception {
        MainActivity main = MiniGamesHost.start();
        StateService state = main.getStateService();
        Dialog dialog = openFirstMission(main);
        assertEquals(main.getString(R.string.mission_not_active), ((TextView) dialog.findViewById(R.id.mission_status)).getText().toString());
        dialog.findViewById(R.id.activate_mission).performClick();
        assertEquals("m_hazard2", state.getCurrentMission());

        main.onBackPressed();
        AppHost.settle();
        ScratchesFragmentTest.scratchAWin(main, ScratchesFragmentTest.buyScratchCard(main));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonContinue).performClick();
        assertEquals(1, state.getMissionCnt1());

        main.gotoMainScreen();
        AppHost.settle();
        dialog = openFirstMission(main);
        assertEquals(main.getString(R.string.mission_active), ((TextView) dialog.findViewById(R.id.mission_status)).getText().toString());
        assertTrue(row(dialog, R.id.req1), row(dialog, R.id.req1).endsWith("(249 left)"));
        assertEquals(View.GONE, dialog.findViewById(R.id.reward_mission).getVisibility());
        dialog.dismiss();

        state.setMissionCnt1(250, true);
        state.setMissionCnt2(3, true);
        state.setMissionCnt3(5, true);
        main.gotoMainScreen();
        AppHost.settle();
        dialog = openFirstMission(main);
        int cards = main.getAppManager().getCardService().getInventoryList().size();
        dialog.findViewById(R.id.reward_mission).performClick();
        AppHost.settle();

        assertTrue(state.isMissionFinished("m_hazard2"));
        assertEquals(cards + 1, main.getAppManager().getCardService().getInventoryList().size());
        assertEquals(1, countCards(main, 940292));
        main.gotoMainScreen();
        AppHost.settle();
        dialog = openFirstMission(main);
        assertEquals(main.getString(R.string.mission_finished), ((TextView) dialog.findViewById(R.id.mission_status)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.reward_mission).getVisibility());
    }

    @Test
    public void progressGoesOnlyToTheActiveMissionsRequirements() throws Exception {
        MainActivity main = MiniGamesHost.start();
        StateService state = main.getStateService();
        MissionManager.increaseMissionCount(state, com.solvenix.dogefut19.missions.missions.OpenPackMission.class);
        assertEquals("no mission is active", 0, state.getMissionCnt1());

        openFirstMission(main).findViewById(R.id.activate_mission).performClick();
        MissionManager.increaseMissionCount(state, com.solvenix.dogefut19.missions.missions.WinDraftManyMission.class);
        MissionManager.increaseMissionCount(state, com.solvenix.dogefut19.missions.missions.WinDraftMission.class);
        MissionManager.increaseMissionCount(state, com.solvenix.dogefut19.missions.missions.WinTournamentMission.class);
        MissionManager.increaseMissionCount(state, com.solvenix.dogefut19.missions.missions.Win2048Mission.class);
        assertEquals(0, state.getMissionCnt1());
        assertEquals(1, state.getMissionCnt2());
        assertEquals("a draft win counts once, as the many-drafts requirement", 1, state.getMissionCnt3());
    }

    private static int countCards(MainActivity main, int cardId) {
        int count = 0;
        for (com.solvenix.dogefut19.game.InventoryCard card : main.getAppManager().getCardService().getInventoryList()) {
            count += card.card.id == cardId ? 1 : 0;
        }
        return count;
    }
}
