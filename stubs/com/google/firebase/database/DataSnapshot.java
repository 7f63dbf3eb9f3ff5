// Stand-in for the Firebase Realtime Database client API (com.google.firebase.database): the value
// at a path of the in-memory database, as it was when the event was raised.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference reference;
    private final Object value;

    DataSnapshot(DatabaseReference reference, Object value) {
        this.reference = reference;
        this.value = value;
    }

    public String getKey() {
        return reference.getKey();
    }

    public boolean exists() {
        return value != null;
    }

    /**
     * Longs, Doubles, Strings and Booleans as stored; a node as a Map, or as a List when its keys
     * are array indexes.
     */
    public Object getValue() {
        return BeanMapper.toPlain(value);
    }

    public <T> T getValue(Class<T> valueType) {
        return BeanMapper.fromStored(value, valueType);
    }

    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                children.add(new DataSnapshot(reference.child(entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + value + " }";
    }
}
