package com.solvenix.dogefut19.missions.missions;

/**
 * Counts opened cases of packs. No mission asks for it, so only its class is used, as the key
 * MissionManager.increaseMissionCount is given.
 */
public class OpenCaseMission {
}
