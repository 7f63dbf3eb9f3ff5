/*
 * Plain data holder for one squad building challenge: its rules, its reward, its display data and
 * any nested child challenges. Callers read the public fields directly; the methods only derive
 * flags from them.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.game.CardType;

import java.util.List;
import java.util.Map;

public class SquadBuilderChallange {
	public String code;
	public String name;
	public String formation;
	public List<CardType> allowedCards;
	public List<SBCRequirement> requirements;
	public boolean allowedCardsCrossed;
	public boolean seasonsMatch;
	public boolean battleShip;
	public boolean futChampionsChallenge;
	public String tournamentName;
	public String tournamentCardImg;
	public int tournamentNum;
	public int divisionNum;
	public String textColor;
	public String pack;
	public SBCSubType sbcSubType;
	public Integer rewardPlayerId;
	public Map<String,SquadBuilderChallange> childSBCs;
	public boolean reusable;

	public boolean isBattleShip() {
		return battleShip;
	}

	/**
	 * A challenge counts as knockout whenever tournamentName is set, whatever the other fields
	 * hold.
	 */
	public boolean isKnockoutChallange() {
		return tournamentName != null;
	}

    public boolean isFutChampionsChallenge() {
    	return futChampionsChallenge;
    }

	/**
	 * A fixed formation locks the squad; a null formation lets the player choose one.
	 */
	public boolean canChangeFormation() {
		return formation == null;
	}

	public boolean isSeasonsMatch() {
		return seasonsMatch;
	}
}
