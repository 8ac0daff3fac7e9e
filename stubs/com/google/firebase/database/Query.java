/*
 * Stand-in for firebase-database's Query (the Firebase Realtime Database SDK is not served here):
 * a view on the children of one node of the in-memory tree, ordered by key or by a child's value,
 * cut by startAt/endAt. Listeners hear of it as FirebaseDatabase describes.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String orderByChild;
    private final boolean ordered;
    private final Object startAt;
    private final Object endAt;

    Query(FirebaseDatabase database, List<String> path, boolean ordered, String orderByChild, Object startAt, Object endAt) {
        this.database = database;
        this.path = path;
        this.ordered = ordered;
        this.orderByChild = orderByChild;
        this.startAt = startAt;
        this.endAt = endAt;
    }

    /**
     * A second orderBy call just replaces the first here; the SDK throws IllegalArgumentException
     * when orderBy calls are combined.
     */
    public Query orderByChild(String child) {
        return new Query(database, path, true, child, startAt, endAt);
    }

    public Query orderByKey() {
        return new Query(database, path, true, null, startAt, endAt);
    }

    public Query startAt(String value) {
        return new Query(database, path, true, orderByChild, value, endAt);
    }

    public Query startAt(double value) {
        return new Query(database, path, true, orderByChild, value, endAt);
    }

    public Query endAt(String value) {
        return new Query(database, path, true, orderByChild, startAt, value);
    }

    public Query endAt(double value) {
        return new Query(database, path, true, orderByChild, startAt, value);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addValueListener(this, listener, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addValueListener(this, listener, false);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addChildListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(this, listener);
    }

    boolean sameView(Query other) {
        return database == other.database && path.equals(other.path) && ordered == other.ordered
            && Objects.equals(orderByChild, other.orderByChild)
            && Objects.equals(startAt, other.startAt) && Objects.equals(endAt, other.endAt);
    }

    /** What a value listener on this query sees: the node, or only its children in range. */
    Object view(Object root) {
        // An unordered query gives the node as stored, with children in insertion order, whereas
        // the SDK's snapshot iterates them sorted by key.
        if (!ordered) return Values.at(root, path);
        LinkedHashMap<String, Object> children = children(root);
        return children.isEmpty() ? null : children;
    }

    /** The children in range, in the query's order. */
    LinkedHashMap<String, Object> children(Object root) {
        LinkedHashMap<String, Object> all = Values.children(Values.at(root, path));
        List<Map.Entry<String, Object>> entries = new ArrayList<>();
        for (Map.Entry<String, Object> entry : all.entrySet()) {
            Object sortValue = sortValue(entry);
            if (startAt != null && Values.compare(sortValue, startAt) < 0) continue;
            if (endAt != null && Values.compare(sortValue, endAt) > 0) continue;
            entries.add(entry);
        }
        entries.sort((a, b) -> {
            int byValue = Values.compare(sortValue(a), sortValue(b));
            return byValue != 0 ? byValue : a.getKey().compareTo(b.getKey());
        });
        LinkedHashMap<String, Object> children = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : entries) children.put(entry.getKey(), entry.getValue());
        return children;
    }

    private Object sortValue(Map.Entry<String, Object> entry) {
        if (!ordered) return null;
        // Keys are compared as plain strings here, so "10" sorts before "9"; the SDK puts keys
        // that parse as integers first, in numeric order.
        if (orderByChild == null) return entry.getKey();
        Object node = entry.getValue();
        for (String key : orderByChild.split("/")) node = Values.child(node, key);
        return node;
    }
}
