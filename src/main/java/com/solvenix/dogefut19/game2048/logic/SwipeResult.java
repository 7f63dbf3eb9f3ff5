package com.solvenix.dogefut19.game2048.logic;

import java.util.ArrayList;
import java.util.List;

/**
 * What one swipe did: the tiles that moved, and the cells where two tiles merged.
 */
public class SwipeResult {
    public List<TranslationInfo> translationList = new ArrayList<>();
    public List<PopUpInfo> popUpList = new ArrayList<>();
}
