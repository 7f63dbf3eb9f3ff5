/*
 * Categories that choose which top-level challenges a list shows.
 */
package com.solvenix.dogefut19.sbc;

public enum SBCSubType {
	ICONS,
	LEAGUES,
	POTM,
	FLASHBACK,
	FIVE_DRAGONS,
	OTHERS;
}
