// Stand-in for the Firebase Realtime Database client API (com.google.firebase.database): one
// in-memory database shared by the whole process. Values sit at slash-separated paths; listeners
// get their events posted to the main looper, with snapshots taken when the data changed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.solvenix.server.OnlineGameServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    /**
     * Child order of the real database: keys that are 32-bit integers first, by value, then the
     * other keys as strings.
     */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a);
            Integer ib = asInt(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            } else if (ia != null) {
                return -1;
            } else if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    private static FirebaseDatabase instance;

    private final TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    /**
     * The first call also brings up the game's server side (OnlineGameServer), which works on
     * this database like any other client.
     */
    public static FirebaseDatabase getInstance() {
        boolean created = false;
        synchronized (FirebaseDatabase.class) {
            if (instance == null) {
                instance = new FirebaseDatabase();
                created = true;
            }
        }
        if (created) {
            OnlineGameServer.start(instance);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, splitPath(path));
    }

    /**
     * The characters are checked first as Integer.valueOf reads them (an optional leading sign,
     * then digits by Character.digit), so most string keys are turned away without an exception;
     * the parse still turns away a lone sign and values outside the int range.
     */
    static Integer asInt(String key) {
        if (key.isEmpty() || key.length() > 11) {
            return null;
        }
        for (int i = 0; i < key.length(); i++) {
            char character = key.charAt(i);
            boolean leadingSign = i == 0 && (character == '-' || character == '+');
            if (!leadingSign && Character.digit(character, 10) < 0) {
                return null;
            }
        }
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String[] splitPath(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts.toArray(new String[0]);
    }

    static String[] concat(String[] path, String[] more) {
        String[] result = Arrays.copyOf(path, path.length + more.length);
        System.arraycopy(more, 0, result, path.length, more.length);
        return result;
    }

    // ---- data ----

    private Object node(String[] path) {
        Object current = root;
        for (String key : path) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(key);
        }
        return current;
    }

    /**
     * Writes an already converted value (null deletes) and raises the events of every listener
     * whose data changed by it.
     */
    void write(String[] path, Object value) {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            List<Registration> affected = new ArrayList<>();
            List<Object> before = new ArrayList<>();
            for (Registration registration : registrations) {
                if (related(registration.path, path)) {
                    affected.add(registration);
                    before.add(copy(node(registration.path)));
                }
            }
            put(path, value);
            for (int i = 0; i < affected.size(); i++) {
                Registration registration = affected.get(i);
                registration.collectEvents(before.get(i), copy(node(registration.path)), events);
            }
        }
        for (Runnable event : events) {
            post(event);
        }
    }

    @SuppressWarnings("unchecked")
    private void put(String[] path, Object value) {
        if (path.length == 0) {
            root.clear();
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
            return;
        }
        if (value == null) {
            List<Map<String, Object>> parents = new ArrayList<>();
            Object current = root;
            for (int i = 0; i < path.length - 1; i++) {
                if (!(current instanceof Map)) {
                    return;
                }
                parents.add((Map<String, Object>) current);
                current = ((Map<String, Object>) current).get(path[i]);
            }
            if (!(current instanceof Map)) {
                return;
            }
            ((Map<String, Object>) current).remove(path[path.length - 1]);
            // a node without children no longer exists
            Map<String, Object> child = (Map<String, Object>) current;
            for (int i = parents.size() - 1; i >= 0 && child.isEmpty(); i--) {
                parents.get(i).remove(path[i]);
                child = parents.get(i);
            }
            return;
        }
        Map<String, Object> current = root;
        for (int i = 0; i < path.length - 1; i++) {
            Object next = current.get(path[i]);
            if (!(next instanceof Map)) {
                next = new TreeMap<String, Object>(KEY_ORDER);
                current.put(path[i], next);
            }
            current = (Map<String, Object>) next;
        }
        current.put(path[path.length - 1], value);
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (value instanceof Map) {
            TreeMap<String, Object> result = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                result.put(entry.getKey(), copy(entry.getValue()));
            }
            return result;
        }
        return value;
    }

    private static boolean related(String[] a, String[] b) {
        int n = Math.min(a.length, b.length);
        for (int i = 0; i < n; i++) {
            if (!a[i].equals(b[i])) {
                return false;
            }
        }
        return true;
    }

    // ---- listeners ----

    void addValueListener(DatabaseReference reference, ValueEventListener listener, boolean single) {
        // Listeners here only ever get data events: onCancelled is never called, while Firebase
        // calls it when a read is denied.
        final Registration registration = new Registration(reference, listener, null);
        final Object current;
        synchronized (this) {
            if (!single) {
                registrations.add(registration);
            }
            current = copy(node(reference.path));
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (registration.active) {
                    listener.onDataChange(new DataSnapshot(registration.reference, current));
                }
            }
        });
    }

    void addChildListener(DatabaseReference reference, ChildEventListener listener) {
        Registration registration = new Registration(reference, null, listener);
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            registrations.add(registration);
            registration.collectEvents(null, copy(node(reference.path)), events);
        }
        for (Runnable event : events) {
            post(event);
        }
    }

    synchronized void removeListener(DatabaseReference reference, Object listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (Arrays.equals(registration.path, reference.path)
                    && (registration.valueListener == listener || registration.childListener == listener)) {
                registration.active = false;
                registrations.remove(i);
            }
        }
    }

    void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    private static final class Registration {
        final DatabaseReference reference;
        final String[] path;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        volatile boolean active = true;

        Registration(DatabaseReference reference, ValueEventListener valueListener, ChildEventListener childListener) {
            this.reference = reference;
            this.path = reference.path;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }

        @SuppressWarnings("unchecked")
        void collectEvents(Object before, final Object after, List<Runnable> events) {
            if (valueListener != null) {
                if (!Objects.equals(before, after)) {
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            if (active) {
                                valueListener.onDataChange(new DataSnapshot(reference, after));
                            }
                        }
                    });
                }
                return;
            }
            Map<String, Object> oldChildren = before instanceof Map ? (Map<String, Object>) before : Collections.<String, Object>emptyMap();
            Map<String, Object> newChildren = after instanceof Map ? (Map<String, Object>) after : Collections.<String, Object>emptyMap();
            for (final Map.Entry<String, Object> entry : oldChildren.entrySet()) {
                if (!newChildren.containsKey(entry.getKey())) {
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            if (active) {
                                childListener.onChildRemoved(new DataSnapshot(reference.child(entry.getKey()), entry.getValue()));
                            }
                        }
                    });
                }
            }
            String previous = null;
            for (final Map.Entry<String, Object> entry : newChildren.entrySet()) {
                final String previousKey = previous;
                previous = entry.getKey();
                final Object old = oldChildren.get(entry.getKey());
                if (old == null) {
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            if (active) {
                                childListener.onChildAdded(new DataSnapshot(reference.child(entry.getKey()), entry.getValue()), previousKey);
                            }
                        }
                    });
                } else if (!old.equals(entry.getValue())) {
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            if (active) {
                                childListener.onChildChanged(new DataSnapshot(reference.child(entry.getKey()), entry.getValue()), previousKey);
                            }
                        }
                    });
                }
            }
        }
    }
}
