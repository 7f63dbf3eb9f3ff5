/*
 * Collects every event drawn for one minute number; the simulator keeps a minute only when at
 * least one event was added.
 */
package com.solvenix.dogefut19.simulation;

import java.util.ArrayList;
import java.util.List;

public class OneMatchMinute {
    public int minute;
    public List<MatchEvent> matchEvents = new ArrayList<>();

    public void addEvent(MatchEvent event) {
        matchEvents.add(event);
    }

    boolean isEmpty() {
        return matchEvents.isEmpty();
    }

    public void addAll(List<MatchEvent> list) {
        matchEvents.addAll(list);
    }
}
