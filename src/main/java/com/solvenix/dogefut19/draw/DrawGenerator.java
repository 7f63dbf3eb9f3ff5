/*
 * Generates the outcome of opening a case. For each requested draw, drawCase fills a strip of item
 * indexes by weighted random picks from the case's odds, then reads one fixed slot of each strip
 * as the won item. drawCase must run before getDrawItems, getUsedIndexes or getImageIndexes, which
 * return null until then; each later call replaces all three results. Indexes follow the iteration
 * order of the case's odds map, and the won item is looked up by that index in drawItemList.
 */
package com.solvenix.dogefut19.draw;

import com.solvenix.dogefut19.cases.CaseOfPacks;
import com.solvenix.dogefut19.utils.RandomCollection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class DrawGenerator {

    /**
     * Length of each generated strip. Slot 31 of each strip is read as the won item, so the length
     * must stay above 31.
     */
    private static final int MAX_IMAGE = 34;

    private List<DrawItem> drawItems;

    private int[][] imageIndexes;
    private Set<Integer> usedIndexes;
    private Random random;

    public DrawGenerator(Random random) {
        this.random = random;
    }

    public void drawCase(List<Item> drawItemList, int count, CaseOfPacks aCase) {
        // One strip per draw; a count of zero leaves every result empty.
        imageIndexes = new int[count][];
        for (int i = 0; i < count; i++) {
            imageIndexes[i] = generateImageIndexes(drawItemList, MAX_IMAGE, this.random, aCase);
        }

        // Collects each distinct index that appears in any strip, so callers know which item
        // images the reels will show.
        usedIndexes = new HashSet<>();

        for (int i = 0; i < count; i++) {
            for (int c = 0; c < imageIndexes[i].length; c++) {
                usedIndexes.add(imageIndexes[i][c]);
            }
        }

        for (int i = 0; i < count; i++) {
            for (int c = 0; c < imageIndexes[i].length; c++) {
                usedIndexes.add(imageIndexes[i][c]);
            }
        }

        drawItems = new ArrayList<>();
        for (int i = 0; i < imageIndexes.length; i++) {
            DrawItem item = new DrawItem();
            // Slot 31 is where a reel started with GameView's random pass count comes to rest
            // under the centre of a three-box view.
            item.item = drawItemList.get(imageIndexes[i][31]);

            drawItems.add(item);
        }
    }

    public List<DrawItem> getDrawItems() {
        return drawItems;
    }

    public Set<Integer> getUsedIndexes() {
        return usedIndexes;
    }

    /**
     * Each of the `what` slots is an independent pick from a RandomCollection weighted by the odds
     * map values. The pick is stored as that item's position in `items`, which is filled in the
     * same loop and so matches the map's iteration order.
     */
    public int[] generateImageIndexes(List<Item> drawItemList, int what, Random random, CaseOfPacks aCase) {
        int[] imageIndexes = new int[what];
        RandomCollection<Item> itemRandomCollection = new RandomCollection<>(random);
        List<Item> items = new ArrayList<>();

        Map<Item, Integer> itemOdds = aCase.getItemOdds();
        for (Map.Entry<Item, Integer> entry1 : itemOdds.entrySet()) {
            itemRandomCollection.add(entry1.getValue(), entry1.getKey());
            items.add(entry1.getKey());
        }


        for (int i = 0; i < imageIndexes.length; i++) {
            Item drawItem = itemRandomCollection.next();
            // indexOf returns the first equal element; -1 would only come from an item not added
            // above.
            imageIndexes[i] = items.indexOf(drawItem);
        }


        return imageIndexes;
    }

    public int[][] getImageIndexes() {
        return imageIndexes;
    }
}
