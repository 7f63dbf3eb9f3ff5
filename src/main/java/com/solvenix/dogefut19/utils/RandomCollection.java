package com.solvenix.dogefut19.utils;

import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

/**
 * Weighted draw: each item is picked with a chance of its weight over the total. Each next() takes
 * exactly one nextDouble() from the given Random, so a seeded Random gives the same draws.
 */
public class RandomCollection<E> {

    private final NavigableMap<Double, E> map = new TreeMap<>();
    private final Random random;
    private double total = 0;

    public RandomCollection(Random random) {
        this.random = random;
    }

    /**
     * Items with a weight of 0 or less are never picked, so they are not stored.
     */
    public void add(double weight, E item) {
        if (weight <= 0) {
            return;
        }
        total += weight;
        map.put(total, item);
    }

    public E next() {
        double value = random.nextDouble() * total;
        return map.higherEntry(value).getValue();
    }
}
