// Part of the Firestore stand-in (see FirebaseFirestore.java): how stored values are copied, ordered,
// addressed by dotted field paths and how FieldValue transforms are applied.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Values {
    /** Marks a field that is not there (as opposed to a field holding null). */
    static final Object MISSING = new Object();

    private Values() {
    }

    /** A deep copy in the plain forms the store keeps: integers as Long, decimals as Double, Date as Timestamp, objects as maps. */
    static Object plain(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long || v instanceof Double
                || v instanceof Timestamp || v instanceof FieldValue) return v;
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Date) return new Timestamp((Date) v);
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!(e.getKey() instanceof String)) throw new IllegalArgumentException("Map keys must be strings: " + e.getKey());
                out.put((String) e.getKey(), plain(e.getValue()));
            }
            return out;
        }
        if (v instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object o : (Collection<?>) v) out.add(plain(o));
            return out;
        }
        // A Float is refused here, though Firestore accepts float values and stores them as 64-bit
        // doubles.
        if (v instanceof Number || v instanceof Character) {
            throw new IllegalArgumentException("Unsupported value type: " + v.getClass().getName());
        }
        return Mapper.serialize(v);
    }

    /** Deep copy of maps and lists (the leaves are immutable). */
    @SuppressWarnings("unchecked")
    static <T> T copy(T v) {
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) out.put(e.getKey(), copy(e.getValue()));
            return (T) out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) v) out.add(copy(o));
            return (T) out;
        }
        return v;
    }

    /** The value at a dotted field path, or MISSING. */
    static Object get(Map<String, Object> data, String fieldPath) {
        Object cur = data;
        for (String part : fieldPath.split("\\.", -1)) {
            if (!(cur instanceof Map) || !((Map<?, ?>) cur).containsKey(part)) return MISSING;
            cur = ((Map<?, ?>) cur).get(part);
        }
        return cur;
    }

    /** Sets the value at a dotted field path, making the maps on the way. */
    @SuppressWarnings("unchecked")
    static void put(Map<String, Object> data, String fieldPath, Object value) {
        String[] parts = fieldPath.split("\\.", -1);
        Map<String, Object> cur = data;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = cur.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                cur.put(parts[i], next);
            }
            cur = (Map<String, Object>) next;
        }
        cur.put(parts[parts.length - 1], value);
    }

    /** Applies the FieldValue transforms in a value being written against what was there before (old may be MISSING). */
    @SuppressWarnings("unchecked")
    static Object resolve(Object value, Object old) {
        if (value instanceof FieldValue) {
            FieldValue fv = (FieldValue) value;
            switch (fv.kind) {
                case SERVER_TIMESTAMP:
                    // The device clock's time at the write is stored at once, unlike Firestore,
                    // which uses the server's time at commit and shows null in local snapshots
                    // until then by default.
                    return Timestamp.now();
                case INCREMENT:
                    Number by = (Number) fv.operand;
                    if (!(old instanceof Number)) return by;
                    if (old instanceof Long && by instanceof Long) return (Long) old + (Long) by;
                    return ((Number) old).doubleValue() + by.doubleValue();
                default: // ARRAY_UNION
                    List<Object> list = old instanceof List ? copy((List<Object>) old) : new ArrayList<>();
                    for (Object o : (List<Object>) fv.operand) {
                        if (!contains(list, o)) list.add(copy(o));
                    }
                    return list;
            }
        }
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                Object before = old instanceof Map && ((Map<?, ?>) old).containsKey(e.getKey()) ? ((Map<?, ?>) old).get(e.getKey()) : MISSING;
                out.put(e.getKey(), resolve(e.getValue(), before));
            }
            return out;
        }
        return copy(value);
    }

    static boolean contains(List<?> list, Object value) {
        for (Object o : list) if (equal(o, value)) return true;
        return false;
    }

    static boolean equal(Object a, Object b) {
        return typeOrder(a) == typeOrder(b) && compare(a, b) == 0;
    }

    /** Firestore's order of value types: null, booleans, numbers, timestamps, strings, arrays, maps. */
    static int typeOrder(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        if (v instanceof List) return 6;
        return 7;
    }

    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        int ta = typeOrder(a), tb = typeOrder(b);
        if (ta != tb) return Integer.compare(ta, tb);
        switch (ta) {
            case 0:
                return 0;
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
                // Double.compare puts NaN after every other number, unlike Firestore, which orders
                // NaN before all other numbers.
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((Timestamp) a).compareTo((Timestamp) b);
            case 4:
                return compareStrings((String) a, (String) b);
            case 6: {
                List<Object> la = (List<Object>) a, lb = (List<Object>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compare(la.get(i), lb.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(la.size(), lb.size());
            }
            default: {
                Iterator<Map.Entry<String, Object>> ia = new TreeMap<>((Map<String, Object>) a).entrySet().iterator();
                Iterator<Map.Entry<String, Object>> ib = new TreeMap<>((Map<String, Object>) b).entrySet().iterator();
                while (ia.hasNext() && ib.hasNext()) {
                    Map.Entry<String, Object> ea = ia.next(), eb = ib.next();
                    int c = compareStrings(ea.getKey(), eb.getKey());
                    if (c == 0) c = compare(ea.getValue(), eb.getValue());
                    if (c != 0) return c;
                }
                return Boolean.compare(ia.hasNext(), ib.hasNext());
            }
        }
    }

    /** Strings order by code point, as Firestore's UTF-8 byte order does. */
    static int compareStrings(String a, String b) {
        int i = 0, j = 0;
        while (i < a.length() && j < b.length()) {
            int ca = a.codePointAt(i), cb = b.codePointAt(j);
            if (ca != cb) return Integer.compare(ca, cb);
            i += Character.charCount(ca);
            j += Character.charCount(cb);
        }
        return Boolean.compare(i < a.length(), j < b.length());
    }
}
