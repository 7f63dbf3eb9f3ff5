package com.solvenix.dogefut19.wheel;

import com.solvenix.dogefut19.cases.Case;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a map of four wheels keyed by case code, each priced from the case with that code in the
 * given list. A LinkedHashMap keeps the wheels in insertion order. Each call creates new wheel
 * objects.
 */
public class LuckyWheelManager {

    public static Map<String, LuckyWheel> getWheels(List<Case> competitiveCases) {
        Map<String, Integer> prices = new HashMap<>();

        for (Case case1 : competitiveCases) {
            // If a code appears twice in the list, the later case's price wins.
            prices.put(case1.code, case1.getPrice());
        }
        Map<String, LuckyWheel> result = new LinkedHashMap<>();
        // Each of the four codes must appear in the list, because the Integer from prices.get is
        // unboxed into the int price parameter. Colours and prizes are parallel twelve-entry
        // arrays, and here the red segments pay four times the price.
        result.put("lw_4", new LuckyWheelSC("wheel444.atlas", new String[] {"3276b5", "3276b5", "f04950", "3276b5", "3276b5", "3276b5", "f04950", "3276b5", "3276b5", "3276b5", "f04950", "3276b5"},prices.get("lw_4"), new int[] {0, 0, 4, 0 , 0, 0, 4, 0, 0, 0, 4, 0}));
        // Multipliers repeat 0, 1, 2 around the wheel, each with its own colour.
        result.put("lw_012", new LuckyWheelSC("wheel210.atlas", new String[] {"3276b5", "f9a54b", "fece3e", "3276b5","f9a54b", "fece3e", "3276b5", "f9a54b", "fece3e", "3276b5",
                "f9a54b", "fece3e"},prices.get("lw_012"), new int[] {0, 1, 2, 0 , 1, 2, 0, 1, 2, 0, 1, 2}));
        result.put("lw_3", new LuckyWheelSC("wheel3.atlas", new String[] {"3276b5", "3276b5", "fece3e", "3276b5",
                "3276b5", "fece3e",
                "3276b5", "3276b5",
                "fece3e", "3276b5",
                "3276b5", "fece3e"},prices.get("lw_3"), new int[] {0, 0, 3,
                0, 0, 3,
                0, 0, 3, 0 , 0, 3}));
        // The prizes of this wheel are pack keys, which the fragment resolves to names and grants
        // as owned packs.
        result.put("lw_pack", new LuckyWheelPack("wheelpack.atlas",new String[] {"e966ac", "b868ad", "8869ad", "3276b5","33a7d8","33b8a5", "a3fd39",
                "fff533", "fece3e", "f9a54b","f9a54b", "f04950"},prices.get("lw_pack"), new String[] {"argentina", "gold", "84+", "poland","inform","russia", "holland",
                "germany", "club", "france","england", "brazil"}));
        return result;
    }

}
