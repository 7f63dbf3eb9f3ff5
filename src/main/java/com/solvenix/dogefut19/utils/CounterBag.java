package com.solvenix.dogefut19.utils;

/**
 * The name ProgressItemsManager counts with; all of it is {@link IntCounter}.
 */
public class CounterBag<T> extends IntCounter<T> {
}
