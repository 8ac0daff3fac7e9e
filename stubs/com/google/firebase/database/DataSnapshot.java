/*
 * Stand-in for firebase-database's DataSnapshot (the Firebase Realtime Database SDK is not served
 * here): a copy of the data at one path, readable as plain values or mapped onto classes.
 */
package com.google.firebase.database;

import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return value != null;
    }

    /** Maps, lists, strings, longs, doubles and booleans, or null. */
    public Object getValue() {
        return Values.copy(value);
    }

    public <T> T getValue(Class<T> valueType) {
        return CustomClassMapper.convertToCustomClass(getValue(), valueType);
    }

    public <T> T getValue(GenericTypeIndicator<T> typeIndicator) {
        return CustomClassMapper.convertToCustomClass(getValue(), typeIndicator);
    }

    public DataSnapshot child(String path) {
        DatabaseReference child = ref.child(path);
        return new DataSnapshot(child, Values.at(value, child.path.subList(ref.path.size(), child.path.size())));
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public boolean hasChildren() {
        return getChildrenCount() > 0;
    }

    public long getChildrenCount() {
        return Values.children(value).size();
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> child : Values.children(value).entrySet()) {
            children.add(new DataSnapshot(ref.child(child.getKey()), child.getValue()));
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + value + " }";
    }
}
