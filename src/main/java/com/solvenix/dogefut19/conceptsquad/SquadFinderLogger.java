/*
 * Receives search log text and progress; a true return from publishProgress cancels the search.
 */
package com.solvenix.dogefut19.conceptsquad;

public interface SquadFinderLogger {
    void log(String text);
    boolean publishProgress(int processed, int max, int minOverall);
}
