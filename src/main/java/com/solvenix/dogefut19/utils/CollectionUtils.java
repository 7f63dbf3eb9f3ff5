/*
 * Returns one list element chosen uniformly by the caller's Random; an empty list makes nextInt(0)
 * throw.
 */
package com.solvenix.dogefut19.utils;

import java.util.List;
import java.util.Random;

public class CollectionUtils {

    public static <T> T randomListItem(List<T> list, Random random) {
        return list.get(random.nextInt(list.size()));
    }
}
