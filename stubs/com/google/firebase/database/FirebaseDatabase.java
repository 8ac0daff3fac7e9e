/*
 * Stand-in for firebase-database's FirebaseDatabase (the Firebase Realtime Database SDK is not
 * served here). Each database (one per FirebaseApp and database URL) is a JSON-like tree kept in
 * memory. It starts from the fixture data that com.cynenix.stubs.firebase.FirebaseFixtures holds
 * for its URL, takes writes, and tells listeners about the data they watch and every later change,
 * on the main thread as the SDK does. Queries order by a child and cut by startAt/endAt, which is
 * what GeoFire's geohash queries use.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.cynenix.stubs.firebase.FirebaseFixtures;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {

    private static final Map<FirebaseApp, Map<String, FirebaseDatabase>> INSTANCES = new IdentityHashMap<>();

    private final FirebaseApp app;
    private final String url;
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private Logger.Level logLevel = Logger.Level.INFO;
    private boolean persistenceEnabled;
    private Handler handler;

    private FirebaseDatabase(FirebaseApp app, String url) {
        this.app = app;
        this.url = url;
        this.root = Values.copy(FirebaseFixtures.data(url));
    }

    public static FirebaseDatabase getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseDatabase getInstance(String url) {
        return getInstance(FirebaseApp.getInstance(), url);
    }

    public static FirebaseDatabase getInstance(FirebaseApp app) {
        return getInstance(app, app.getOptions().getDatabaseUrl());
    }

    public static synchronized FirebaseDatabase getInstance(FirebaseApp app, String url) {
        // A null URL is kept under the empty key here, whereas the SDK throws a DatabaseException
        // when no database URL is set.
        String key = url == null ? "" : url.replaceAll("/+$", "");
        Map<String, FirebaseDatabase> databases = INSTANCES.get(app);
        if (databases == null) {
            databases = new LinkedHashMap<>();
            INSTANCES.put(app, databases);
        }
        FirebaseDatabase database = databases.get(key);
        if (database == null) {
            database = new FirebaseDatabase(app, key);
            databases.put(key, database);
        }
        return database;
    }

    public FirebaseApp getApp() {
        return app;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /**
     * This only stores the level, which nothing reads; the SDK applies it and throws once the
     * instance is in use.
     */
    public synchronized void setLogLevel(Logger.Level logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * This only stores the flag, so nothing goes to disk; the SDK also throws if this is called
     * after first use.
     */
    public synchronized void setPersistenceEnabled(boolean enabled) {
        this.persistenceEnabled = enabled;
    }

    // ---- the tree ----

    synchronized Object read(List<String> path) {
        return Values.copy(Values.at(root, path));
    }

    /**
     * Every write succeeds here and no listener ever gets onCancelled, unlike the SDK, where
     * security rules can refuse a read or write.
     */
    void write(List<String> path, Object value) {
        List<Runnable> events;
        synchronized (this) {
            root = Values.with(root, path, Values.copy(value));
            events = new ArrayList<>();
            for (Registration registration : new ArrayList<>(registrations)) {
                registration.changed(events);
            }
        }
        for (Runnable event : events) post(event);
    }

    // ---- listeners ----

    void addValueListener(Query query, ValueEventListener listener, boolean keep) {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            Registration registration = new ValueRegistration(query, listener, keep);
            registrations.add(registration);
            registration.changed(events);
        }
        for (Runnable event : events) post(event);
    }

    void addChildListener(Query query, ChildEventListener listener) {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            Registration registration = new ChildRegistration(query, listener);
            registrations.add(registration);
            registration.changed(events);
        }
        for (Runnable event : events) post(event);
    }

    synchronized void removeListener(Query query, Object listener) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.listener() == listener && registration.query.sameView(query)) {
                registration.active = false;
                registrations.remove(registration);
            }
        }
    }

    private synchronized boolean isActive(Registration registration) {
        return registration.active;
    }

    /** Events reach listeners on the main thread, after the call that caused them has returned. */
    private void post(Runnable event) {
        Looper looper = Looper.getMainLooper();
        // With no main looper, events run at once on the calling thread, before write or add
        // returns; the SDK always posts them.
        if (looper == null) {
            event.run();
            return;
        }
        synchronized (this) {
            if (handler == null) handler = new Handler(looper);
        }
        handler.post(event);
    }

    private abstract class Registration {
        final Query query;
        volatile boolean active = true;

        Registration(Query query) {
            this.query = query;
        }

        abstract Object listener();

        /** Called with the lock held: adds the events that the current data gives this listener. */
        abstract void changed(List<Runnable> events);

        void deliver(List<Runnable> events, Runnable event) {
            events.add(() -> {
                if (isActive(this)) event.run();
            });
        }
    }

    private final class ValueRegistration extends Registration {
        private final ValueEventListener listener;
        private final boolean keep;
        private Object last;
        private boolean told;

        ValueRegistration(Query query, ValueEventListener listener, boolean keep) {
            super(query);
            this.listener = listener;
            this.keep = keep;
        }

        @Override
        Object listener() {
            return listener;
        }

        @Override
        void changed(List<Runnable> events) {
            Object value = query.view(root);
            if (told && Objects.equals(value, last)) return;
            told = true;
            last = value;
            DataSnapshot snapshot = new DataSnapshot(query.getRef(), Values.copy(value));
            if (!keep) {
                registrations.remove(this);
                events.add(() -> listener.onDataChange(snapshot));
            } else {
                deliver(events, () -> listener.onDataChange(snapshot));
            }
        }
    }

    private final class ChildRegistration extends Registration {
        private final ChildEventListener listener;
        private LinkedHashMap<String, Object> last = new LinkedHashMap<>();

        ChildRegistration(Query query, ChildEventListener listener) {
            super(query);
            this.listener = listener;
        }

        @Override
        Object listener() {
            return listener;
        }

        /**
         * onChildMoved is never sent, although the SDK sends it when a change reorders the
         * children.
         */
        @Override
        void changed(List<Runnable> events) {
            LinkedHashMap<String, Object> now = query.children(root);
            DatabaseReference ref = query.getRef();
            for (Map.Entry<String, Object> old : last.entrySet()) {
                if (!now.containsKey(old.getKey())) {
                    DataSnapshot snapshot = new DataSnapshot(ref.child(old.getKey()), Values.copy(old.getValue()));
                    deliver(events, () -> listener.onChildRemoved(snapshot));
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> child : now.entrySet()) {
                String key = child.getKey();
                String previousKey = previous;
                DataSnapshot snapshot = new DataSnapshot(ref.child(key), Values.copy(child.getValue()));
                if (!last.containsKey(key)) {
                    deliver(events, () -> listener.onChildAdded(snapshot, previousKey));
                } else if (!Objects.equals(last.get(key), child.getValue())) {
                    deliver(events, () -> listener.onChildChanged(snapshot, previousKey));
                }
                previous = key;
            }
            last = now;
        }
    }
}
