/*
 * Part of the firebase-database stand-in (the SDK is not served here): the JSON-like values the
 * in-memory tree holds (maps, lists, strings, longs, doubles, booleans), read and replaced by path.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Values {
    private Values() {
    }

    /** A deep copy in the tree's own types: whole numbers become Long, other numbers Double. */
    static Object copy(Object value) {
        if (value == null) return null;
        if (value instanceof Map) {
            LinkedHashMap<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = copy(entry.getValue());
                if (child != null) copy.put(String.valueOf(entry.getKey()), child);
            }
            return copy.isEmpty() ? null : copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) copy.add(copy(item));
            return copy;
        }
        if (value instanceof Object[]) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (Object[]) value) copy.add(copy(item));
            return copy;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < Long.MAX_VALUE ? (Object) (long) d : (Object) d;
        }
        if (value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Enum) return ((Enum<?>) value).name();
        throw new DatabaseException("Values of type " + value.getClass().getName() + " cannot be stored here");
    }

    static Object child(Object node, String key) {
        if (node instanceof Map) return ((Map<?, ?>) node).get(key);
        if (node instanceof List) {
            try {
                int index = Integer.parseInt(key);
                List<?> list = (List<?>) node;
                return index >= 0 && index < list.size() ? list.get(index) : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    static Object at(Object root, List<String> path) {
        Object node = root;
        for (String key : path) {
            node = child(node, key);
            if (node == null) return null;
        }
        return node;
    }

    /** The children of a node by key: a map's entries, or a list's items by index. */
    static LinkedHashMap<String, Object> children(Object node) {
        LinkedHashMap<String, Object> children = new LinkedHashMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) children.put((String) entry.getKey(), entry.getValue());
        } else if (node instanceof List) {
            List<?> list = (List<?>) node;
            for (int i = 0; i < list.size(); i++) if (list.get(i) != null) children.put(String.valueOf(i), list.get(i));
        }
        return children;
    }

    /** A new tree with value at path (null removes it); nodes left empty are removed too. */
    static Object with(Object node, List<String> path, Object value) {
        if (path.isEmpty()) return value;
        String key = path.get(0);
        LinkedHashMap<String, Object> map = children(node);
        Object child = with(map.get(key), path.subList(1, path.size()), value);
        if (child == null) map.remove(key);
        else map.put(key, child);
        return map.isEmpty() ? null : map;
    }

    /** Firebase's order of values: null, false, true, numbers, strings, then objects. */
    static int compare(Object a, Object b) {
        int rankA = rank(a), rankB = rank(b);
        if (rankA != rankB) return Integer.compare(rankA, rankB);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (Boolean.FALSE.equals(value)) return 1;
        if (Boolean.TRUE.equals(value)) return 2;
        if (value instanceof Number) return 3;
        if (value instanceof String) return 4;
        return 5;
    }
}
