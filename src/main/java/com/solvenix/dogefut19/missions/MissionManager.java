/*
 * Defines the fixed mission catalog and routes gameplay progress into the current mission's
 * counters. getMissions builds a fresh list on every call, and each mission gets a code, a reward
 * card id and three requirement objects in a set order. That order matters twice: the list order
 * is the grid order that the fragment indexes by position, and a requirement's index picks which
 * of StateService's three counters it advances. increaseCount looks up the current mission by code
 * in a newly built list, finds the first requirement of the reported class and adds to the
 * matching counter.
 */
package com.solvenix.dogefut19.missions;

import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.missions.missions.FinishSBCMission;
import com.solvenix.dogefut19.missions.missions.Make193DraftMission;
import com.solvenix.dogefut19.missions.missions.OpenPackMission;
import com.solvenix.dogefut19.missions.missions.PlayCareerMatchMission;
import com.solvenix.dogefut19.missions.missions.PlayFriendlyMatchMission;
import com.solvenix.dogefut19.missions.missions.WinCareerMatchMission;
import com.solvenix.dogefut19.missions.missions.WinDraftManyMission;
import com.solvenix.dogefut19.missions.missions.WinDraftMission;
import com.solvenix.dogefut19.missions.missions.WinFriendlyMatchMission;
import com.solvenix.dogefut19.missions.missions.WinTournamentMission;

import java.util.ArrayList;
import java.util.List;

public class MissionManager {


    /**
     * Returns a new mutable list on each call, so a caller can keep or alter it without affecting
     * later calls.
     */
    public List<Mission> getMissions(boolean wasCodeUsed, boolean wasCodeUsed2) {
        List<Mission> missions = new ArrayList<Mission>();

        // The three missions added first appear at the top of the grid.
        addHazard2Mission(missions);
        addGrizzman2Mission(missions);
        addFelix2Mission(missions);

        addHazardMission(missions);
        addMullerMission(missions);
        addIscoMission(missions);
        addAubameyangMission(missions);
        addDeBruineMission(missions);
        addDybalaMission(missions);
        addChelliniMission(missions);
        addLenoMission(missions);
        addPickfordMission(missions);
        addGnabryMission(missions);
        addGungodanMission(missions);
        addThauvinMission(missions);
        addLingardMission(missions);
        addAkinviewaMission(missions);

        return missions;
    }

    /**
     * Requirement order fixes which counter each one uses: here pack openings go to counter one,
     * draft wins to counter two and tournament wins to counter three.
     */
    private Mission addHazardMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_hazard";
        mission.rewardPlayerId = 940264;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(100));
        mission.missionItems.add(new WinDraftMission());
        mission.missionItems.add(new WinTournamentMission(2));

        missions.add(mission);
        return mission;
    }

    private Mission addMullerMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_muller";
        mission.rewardPlayerId = 735061;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(150));
        mission.missionItems.add(new Make193DraftMission());
        mission.missionItems.add(new WinTournamentMission(2));

        missions.add(mission);
        return mission;
    }

    /**
     * Friendly match wins are requirement three here, so WinFriendlyMatchMission events advance
     * counter three while this mission is current.
     */
    private Mission addLenoMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_leno";
        mission.rewardPlayerId = 583171;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(100));
        mission.missionItems.add(new Make193DraftMission());
        mission.missionItems.add(new WinFriendlyMatchMission(15));

        missions.add(mission);
        return mission;
    }

    private Mission addAkinviewaMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_akinviewa";
        mission.rewardPlayerId = 300020;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(250));
        mission.missionItems.add(new WinDraftMission());
        mission.missionItems.add(new WinFriendlyMatchMission(30));

        missions.add(mission);
        return mission;
    }

    /**
     * PlayFriendlyMatchMission sits in slot three, so friendly matches played count toward counter
     * three here.
     */
    private Mission addGnabryMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_gnabry";
        mission.rewardPlayerId = 298516;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(250));
        mission.missionItems.add(new WinDraftManyMission(2));
        mission.missionItems.add(new PlayFriendlyMatchMission(30));

        missions.add(mission);
        return mission;
    }

    private Mission addChelliniMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_chellini";
        mission.rewardPlayerId = 278312;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(250));
        mission.missionItems.add(new WinTournamentMission(2));
        mission.missionItems.add(new PlayCareerMatchMission(70));

        missions.add(mission);
        return mission;
    }

    private Mission addThauvinMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_thauvin";
        mission.rewardPlayerId = 258026;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(250));
        mission.missionItems.add(new WinCareerMatchMission(30));
        mission.missionItems.add(new PlayCareerMatchMission(100));

        missions.add(mission);
        return mission;
    }

    /**
     * This is the only mission with an SBC requirement; FinishSBCMission events advance its
     * counter two.
     */
    private Mission addGungodanMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_gungodan";
        mission.rewardPlayerId = 258025;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(200));
        mission.missionItems.add(new FinishSBCMission(2));
        mission.missionItems.add(new WinCareerMatchMission(50));

        missions.add(mission);
        return mission;
    }

    private Mission addIscoMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_isco";
        mission.rewardPlayerId = 195836;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(300));
        mission.missionItems.add(new WinTournamentMission(1));
        mission.missionItems.add(new WinDraftManyMission(2));

        missions.add(mission);
        return mission;
    }

    private Mission addAubameyangMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_aubameyang";
        mission.rewardPlayerId = 186638;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(300));
        mission.missionItems.add(new WinTournamentMission(2));
        mission.missionItems.add(new WinDraftMission());

        missions.add(mission);
        return mission;
    }

    /**
     * Same requirements as m_aubameyang and m_dybala; only the code, which keys the finished
     * state, and the reward differ.
     */
    private Mission addDeBruineMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_bruine";
        mission.rewardPlayerId = 163027;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(300));
        mission.missionItems.add(new WinTournamentMission(2));
        mission.missionItems.add(new WinDraftMission());

        missions.add(mission);
        return mission;
    }

    private Mission addDybalaMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_dybala";
        mission.rewardPlayerId = 163017;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(300));
        mission.missionItems.add(new WinTournamentMission(2));
        mission.missionItems.add(new WinDraftMission());

        missions.add(mission);
        return mission;
    }

    /**
     * Same requirement kinds as m_pickford, with a pack target of 250 instead of 150.
     */
    private Mission addLingardMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_lingard";
        mission.rewardPlayerId = 163028;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(250));
        mission.missionItems.add(new WinTournamentMission(1));
        mission.missionItems.add(new WinDraftMission());

        missions.add(mission);
        return mission;
    }

    /**
     * Shortcut for gameplay code: adds one to whichever counter the current mission assigns to the
     * given requirement class, with the flag set to true.
     */
    public static void increaseMissionCount(StateService stateService, Class missionRequirementClass) {
        MissionManager missionManager = new MissionManager();
        missionManager.increaseCount(stateService, missionRequirementClass, 1, true);
    }

    /**
     * Does nothing when no mission is current, when the stored code matches no catalog mission, or
     * when the current mission has no requirement of that class. With m_leno current and
     * WinFriendlyMatchMission passed with cnt 1, the index is 2, so counter three goes from 14 to
     * 15. Counters are not capped at the target here; the dialog clamps them only for display.
     */
    public void increaseCount(StateService stateService, Class missionRequirementClass,
                              int cnt, boolean asincFlag) {
        Mission curMission = getCurrentMission(stateService.getCurrentMission());

        if(curMission != null) {
            int indexOf = getRequirementIndex(curMission, missionRequirementClass);
            if(indexOf == -1) {
                return;
            }

            switch (indexOf) {
                case 0:
                    stateService.setMissionCnt1(
                            stateService.getMissionCnt1() + cnt, asincFlag);
                    break;
                case 1:
                    stateService.setMissionCnt2(
                            stateService.getMissionCnt2() + cnt, asincFlag);
                    break;
                case 2:
                    stateService.setMissionCnt3(
                            stateService.getMissionCnt3() + cnt, asincFlag);
                    break;
            }
        }
    }

    /**
     * Returns the index of the first requirement whose class equals the given class or is a
     * subclass of it, or -1 if none matches. Because the first match wins, a mission with two
     * requirements of one class would only ever advance the earlier counter.
     */
    private int getRequirementIndex(Mission mission, Class missionRequirementClass) {
        int i = 0;
        for(MissionRequirement missionRequirement: mission.missionItems) {
            if(missionRequirementClass.isAssignableFrom(missionRequirement.getClass())) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Rebuilds the catalog with both flags true and matches on code; a null or unknown code yields
     * null.
     */
    private Mission getCurrentMission(String code) {
        List<Mission> missions = getMissions(true, true);
        Mission curMission = null;
        for(Mission mission: missions) {
            if(mission.code.equals(code)) {
                curMission = mission;
                break;
            }
        }
        return curMission;
    }

    private Mission addPickfordMission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_pickford";
        mission.rewardPlayerId = 319616;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(150));
        mission.missionItems.add(new WinTournamentMission(1));
        mission.missionItems.add(new WinDraftMission());

        missions.add(mission);
        return mission;
    }

    /**
     * Listed first in the grid: 250 packs, three tournament wins and a WinDraftManyMission target
     * of five.
     */
    private Mission addHazard2Mission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_hazard2";
        mission.rewardPlayerId = 940292;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(250));
        mission.missionItems.add(new WinTournamentMission(3));
        mission.missionItems.add(new WinDraftManyMission(5));

        missions.add(mission);
        return mission;
    }

    private Mission addGrizzman2Mission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_grizzman2";
        mission.rewardPlayerId = 940293;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(200));
        mission.missionItems.add(new WinTournamentMission(5));
        mission.missionItems.add(new WinDraftManyMission(3));

        missions.add(mission);
        return mission;
    }

    private Mission addFelix2Mission(List<Mission> missions) {
        Mission mission = new Mission();

        mission.code = "m_felix2";
        mission.rewardPlayerId = 940294;
        mission.missionItems = new ArrayList<>();
        mission.missionItems.add(new OpenPackMission(250));
        mission.missionItems.add(new WinFriendlyMatchMission(30));
        mission.missionItems.add(new WinDraftManyMission(4));

        missions.add(mission);
        return mission;
    }
}
