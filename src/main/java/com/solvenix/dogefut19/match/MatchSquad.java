/*
 * Plain data for one side of a match: card ids with a matching position string per slot, display
 * details, formation name, optional pro card, manager id and an optional prebuilt SquadBuilder.
 */
package com.solvenix.dogefut19.match;

import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

import java.util.List;

public class MatchSquad {
    public List<Integer> players;
    public List<String> positions;
    public String avatarUrl;
    public String localImgUrl;
    public String teamName;
    public String formation;
    public Card proCard;
    public int managerId;
    public SquadBuilder squadBuilder;
}
