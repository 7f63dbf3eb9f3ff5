/*
 * Describes an opened pack: its case, an optional owned-case id, a lighting-round flag and
 * back-button handling.
 */
package com.solvenix.dogefut19.cards;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.cases.Case;

public interface CaseOpenInterface {

    Integer getMyCaseId();
    Case getCase();
    boolean isLightingRoundPack();

    public boolean isMyItemsPack();

    void onBackPressed(MainActivity mainActivity);
}
