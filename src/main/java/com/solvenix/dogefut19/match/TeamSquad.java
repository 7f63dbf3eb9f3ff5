/*
 * Groups a team's display name, pro card, formation, avatar and local image locations, and squad
 * builder as plain public fields with no logic.
 */
package com.solvenix.dogefut19.match;

import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.squadbuilder.SBFormation;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class TeamSquad {

    public String teamName;
    public Card proCard;
    public SBFormation formation;
    public String avatarUrl;
    public String localImgUrl;
    public SquadBuilder squadBuilder;
}
