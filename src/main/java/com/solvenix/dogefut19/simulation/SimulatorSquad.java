/*
 * Squad view that the match simulator reads slot by slot through an index.
 */
package com.solvenix.dogefut19.simulation;

import com.solvenix.dogefut19.squadbuilder.SBCard;

public interface SimulatorSquad {
    int getOverall();

    String getFormationPosAtIndex(int index);

    SBCard getCardAtIndex(int i);

    int getSho(int i);
}
