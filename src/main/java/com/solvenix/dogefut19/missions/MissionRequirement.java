/*
 * One mission goal: its display text and the target count to reach.
 */
package com.solvenix.dogefut19.missions;

import com.solvenix.dogefut19.app.MainActivity;

public interface MissionRequirement {

    String getRequirementText(MainActivity context);
    int getCount();
}
