package com.solvenix.dogefut19.missions.missions;

/**
 * Counts 2048 tiles reached in finished 2048 games. No mission asks for it, so only its class is
 * used, as the key MissionManager.increaseMissionCount is given.
 */
public class Win2048Mission {
}
