package com.solvenix.dogefut19.missions.missions;

/**
 * Counts champions weekends finished with 23 or more wins. No mission asks for it, so only its
 * class is used, as the key MissionManager.increaseMissionCount is given.
 */
public class ReachEliteMission {
}
