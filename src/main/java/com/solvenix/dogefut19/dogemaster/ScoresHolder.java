/*
 * Groups three lists of scores with separate final and third-place scores.
 */
package com.solvenix.dogefut19.dogemaster;

import java.util.List;

public class ScoresHolder {
    public List<Score> scores;
    public List<Score> scores2;
    public List<Score> scores3;
    public Score finalScore;
    public Score thirdPlaceScore;
}
