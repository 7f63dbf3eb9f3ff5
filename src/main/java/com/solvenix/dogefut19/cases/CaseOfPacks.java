/*
 * Describes a case whose prizes are other packs, taken from a fixed table of relative weights that
 * is chosen by this case's own code. getItemOdds wraps each supplied Case in an Item keyed by its
 * code and picks the weight table. It orders the entries by pack price from highest to lowest,
 * logs the weighted average prize price and caches the resulting map. Later calls return the
 * cached map, so the pack list and this case's code must be in place before the first call.
 */
package com.solvenix.dogefut19.cases;

import android.util.Log;

import com.solvenix.dogefut19.cards.PackReward;
import com.solvenix.dogefut19.draw.Item;
import com.solvenix.dogefut19.game.CardService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CaseOfPacks extends Case {

    private Map<Item, Integer> itemOdds;
    private List<Case> cases;

    public CaseOfPacks(List<Case> cases) {
        this.cases = cases;
    }

    public Map<Item, Integer> getItemOdds() {

        // Rebuilt on every call, even when the cached map is returned; every code used in the
        // weight tables below must be among these cases for the price lookups to find an Item.
        final Map<String, Item> itemMap = new HashMap<>();
        for(Case c : this.cases) {
            itemMap.put(c.code, new Item(c));
        }

        if(itemOdds == null) {
            Map<String, Integer> odds = new HashMap<>();

            // A code not listed here leaves the table empty. In "special" the weights add up to
            // 250, so the PLUS_90 pack holds 10 of 250, 4 percent of the total weight.
            switch (code) {
                case "special":
                    odds.put(PackReward.PLUS_90.getPackCode(), 10);
                    odds.put(PackReward.PLUS_89.getPackCode(), 20);
                    odds.put(PackReward.PLUS_88.getPackCode(), 30);
                    odds.put(PackReward.PLUS_87.getPackCode(), 40);
                    odds.put(PackReward.PLUS_86.getPackCode(), 40);
                    odds.put(PackReward.PLUS_85.getPackCode(), 40);

                    odds.put(PackReward.LLAMA3.getPackCode(), 30);
                    odds.put(PackReward.ICON.getPackCode(), 20);
                    odds.put(PackReward.PICK_6.getPackCode(), 20);
                    break;
                case "special2":
                    odds.put(PackReward.PLUS_85.getPackCode(), 20);
                    odds.put(PackReward.OTW.getPackCode(), 50);

                    odds.put(PackReward.ALLGOLD.getPackCode(), 100);
                    odds.put(PackReward.CLUB.getPackCode(), 100);
                    odds.put(PackReward.SILVER.getPackCode(), 500);
                    odds.put(PackReward.GOLD.getPackCode(), 500);
                    break;

                case "special3":
                    odds.put(PackReward.PLUS_86.getPackCode(), 10);
                    odds.put(PackReward.PICK.getPackCode(), 50);
                    odds.put(PackReward.PLUS_81.getPackCode(), 50);
                    odds.put(PackReward.OTW.getPackCode(), 60);

                    odds.put(PackReward.ALLGOLD.getPackCode(), 500);
                    odds.put(PackReward.GOLD.getPackCode(), 500);
                    break;
                // Keyed by plain pack codes instead of PackReward constants; the weights add up to
                // 400, so "toty" holds 1 of 400.
                case "toty_case":
                    odds.put("toty", 1);

                    odds.put("goalkeeper", 50);
                    odds.put("phy", 50);
                    odds.put("silver", 50);
                    odds.put("gold", 69);
                    odds.put("attacker", 50);
                    odds.put("midfielder", 50);
                    odds.put("defender", 80);
                    break;


            }

            final List<String> itemCodes = new ArrayList<>(odds.keySet());
            // The negated price comparison puts the most expensive pack first, and the
            // LinkedHashMap built below keeps that order for callers.
            Collections.sort(itemCodes, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return -CardService.compareInts(itemMap.get(o1).aCase.getPrice(), itemMap.get(o2).aCase.getPrice());
                }
            });


            // cSum is the total weight and valueSum the sum of price times weight. For example,
            // weights 1 and 3 on prices 1000 and 200 give 1600 / 4 = 400, the average price per
            // draw; the result is only logged.
            long valueSum = 0;
            long cSum = 0;
            Collection<Integer> values = odds.values();
            for(Integer value : values) {
                cSum += value;
            }
            for(Map.Entry<String, Integer> entry : odds.entrySet()) {
                Integer caseWon = itemMap.get(entry.getKey()).aCase.getPrice() * entry.getValue();
                valueSum += caseWon;
            }
            Log.i("smok", "Pack cost:" + ((float) (valueSum/cSum)));


            // Filled only on the first call; the null check above then returns this map unchanged.
            itemOdds = new LinkedHashMap<>();
            for(String itemCode : itemCodes) {
                itemOdds.put(itemMap.get(itemCode), odds.get(itemCode));
            }
        }

        return itemOdds;
    }

}
