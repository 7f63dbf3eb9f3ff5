package com.solvenix.dogefut19.squadbuilder;

import java.util.List;

/**
 * One formation of sb.json. positionsNames.get(i) is the position of slot i, and positions.get(i)
 * is the same slot with its links.
 */
public class SBFormation {

    public String name;
    public List<SBPosition> positions;
    public List<String> positionsNames;
}
