/*
 * Records each database listener together with the reference it was attached to, in one list per
 * listener kind. This lets a screen detach listeners one at a time or all at once. The add methods
 * only record: the caller must already have attached the listener to that same reference. The
 * remove methods detach the listener and drop its records. removeFirebaseListeners detaches every
 * recorded pair and empties both lists, so calling it twice does nothing the second time.
 */
package com.solvenix.dogefut19.jackpotfirebase;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the database listeners a screen has attached, so they can all be removed at once.
 * Callers attach a listener themselves and then hand it in here.
 */
public class FirebaseListenerManager {
    private final List<Registration<ValueEventListener>> valueListeners = new ArrayList<>();
    private final List<Registration<ChildEventListener>> childListeners = new ArrayList<>();

    public void addListener(DatabaseReference ref, ValueEventListener listener) {
        valueListeners.add(new Registration<>(ref, listener));
    }

    public void removeValueListener(DatabaseReference ref, ValueEventListener listener) {
        // Detaches from the given reference even if this listener was never recorded here.
        ref.removeEventListener(listener);
        // Walks backwards so a removal does not shift the indices still to be checked. It matches
        // by identity, so a listener recorded twice is dropped both times.
        for (int i = valueListeners.size() - 1; i >= 0; i--) {
            if (valueListeners.get(i).listener == listener) {
                valueListeners.remove(i);
            }
        }
    }

    public void addChildEventListener(DatabaseReference ref, ChildEventListener listener) {
        childListeners.add(new Registration<>(ref, listener));
    }

    public void removeChildEventListener(DatabaseReference ref, ChildEventListener listener) {
        ref.removeEventListener(listener);
        for (int i = childListeners.size() - 1; i >= 0; i--) {
            if (childListeners.get(i).listener == listener) {
                childListeners.remove(i);
            }
        }
    }

    public void removeFirebaseListeners() {
        for (Registration<ValueEventListener> registration : valueListeners) {
            registration.ref.removeEventListener(registration.listener);
        }
        valueListeners.clear();
        for (Registration<ChildEventListener> registration : childListeners) {
            registration.ref.removeEventListener(registration.listener);
        }
        childListeners.clear();
    }

    /**
     * Keeps the reference beside the listener, because removal must happen on the same reference
     * the listener was attached to.
     */
    private static class Registration<T> {
        final DatabaseReference ref;
        final T listener;

        Registration(DatabaseReference ref, T listener) {
            this.ref = ref;
            this.listener = listener;
        }
    }
}
