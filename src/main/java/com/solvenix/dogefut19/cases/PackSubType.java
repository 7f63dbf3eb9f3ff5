/*
 * Finer classification of packs, held by each Case in packSubType.
 */
package com.solvenix.dogefut19.cases;

public enum PackSubType {

    CLASSIC_PACK,
    SCRATCH,
    CASE, LLAMA, WHEEL, PLAYER_PICK, LEAGUE_PACK, NATION_PACK, PLUS_PACK, POSITION_PACK, ATTRIBUTES_PACK, SPECIAL_PACK
}
