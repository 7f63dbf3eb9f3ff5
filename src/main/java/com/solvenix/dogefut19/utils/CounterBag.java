package com.solvenix.dogefut19.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Counts how many times each key was added.
 */
public class CounterBag<T> {

    private final Map<T, Integer> counts = new HashMap<>();

    public void add(T key) {
        Integer count = counts.get(key);
        counts.put(key, count == null ? 1 : count + 1);
    }

    public Set<Map.Entry<T, Integer>> getEntrySet() {
        return counts.entrySet();
    }
}
