package com.solvenix.dogefut19.missions.missions;

/**
 * Counts titles won in division 1. No mission asks for it, so only its class is used, as the key
 * MissionManager.increaseMissionCount is given.
 */
public class WinCareerMission {
}
