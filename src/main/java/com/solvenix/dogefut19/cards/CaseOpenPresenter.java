/*
 * Implements CaseOpenInterface with values fixed at construction. A non-null myCaseId marks a pack
 * opened from the player's own items, and back navigation branches on that and on the
 * lighting-round flag.
 */
package com.solvenix.dogefut19.cards;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.cases.Case;

public class CaseOpenPresenter implements CaseOpenInterface{

    private Case aCase;
    private Integer myCaseId;
    private boolean lightingRound;

    public CaseOpenPresenter(Case aCase, Integer myCaseId, boolean lightingRound) {
        this.aCase = aCase;
        this.myCaseId = myCaseId;
        this.lightingRound = lightingRound;
    }

    @Override
    public Integer getMyCaseId() {
        return myCaseId;
    }

    @Override
    public Case getCase() {
        return aCase;
    }

    @Override
    public boolean isLightingRoundPack() {
        return lightingRound;
    }

    @Override
    public boolean isMyItemsPack() {
        return myCaseId != null;
    }

    /**
     * Owned packs return to the lighting round or to MyItemsTabsFragment, depending on the flag;
     * all other packs return to the pack list whatever the flag is.
     */
    @Override
    public void onBackPressed(MainActivity mainActivity) {
        if (isMyItemsPack()) {
            if (lightingRound) {
                mainActivity.gotoLightingRound();
            } else {
                mainActivity.replaceFragmentBack(new MyItemsTabsFragment());
            }

        } else {
            mainActivity.returnToPackList();
        }
    }
}
