package com.solvenix.dogefut19.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Counts how many times each key was added.
 */
public class IntCounter<K> {

    private final Map<K, Integer> counts = new HashMap<>();

    public void add(K key) {
        Integer count = counts.get(key);
        counts.put(key, count == null ? 1 : count + 1);
    }

    /**
     * 0 for a key never added.
     */
    public int getCount(K key) {
        Integer count = counts.get(key);
        return count == null ? 0 : count;
    }

    public Set<Map.Entry<K, Integer>> getEntrySet() {
        return counts.entrySet();
    }
}
