package com.solvenix.dogefut19.squadbuilder;

import java.util.List;

/**
 * A slot of a formation. positionNum and the numbers in links are 1-based, so slot index i has
 * positionNum i + 1.
 */
public class SBPosition {

    public int positionNum;
    public String positionName;
    public List<Integer> links;
}
