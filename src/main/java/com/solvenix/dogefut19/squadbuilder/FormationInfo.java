package com.solvenix.dogefut19.squadbuilder;

/**
 * The layout that places a formation's slots and the picture that shows it in pickers.
 */
public class FormationInfo {

    private int layoutId;
    private int formationPngId;

    public FormationInfo(int layoutId, int formationPngId) {
        this.layoutId = layoutId;
        this.formationPngId = formationPngId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getFormationPngId() {
        return formationPngId;
    }
}
