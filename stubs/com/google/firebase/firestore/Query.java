// Stand-in for Firebase Firestore's Query: Firebase is not served by Maven Central; part of the in-memory
// Firestore used to run the app under Robolectric. Filters, order and limit over one collection's
// documents, as Firestore applies them: filters match only documents that have the field (range filters
// only values of the same type); orderBy leaves out documents without that field; with no orderBy a range
// filter orders by its field; ties (and no order at all) go by document id.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    private static final String EQUAL = "==", ARRAY_CONTAINS = "array-contains", AT_LEAST = ">=", AT_MOST = "<=";

    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters; // {field, operator, value}
    private final List<Object[]> orders;  // {field, Direction}
    private final long limit;             // -1: none

    Query(FirebaseFirestore firestore, String path, List<Object[]> filters, List<Object[]> orders, long limit) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, EQUAL, value);
    }

    public Query whereArrayContains(String field, Object value) {
        return where(field, ARRAY_CONTAINS, value);
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return where(field, AT_LEAST, value);
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return where(field, AT_MOST, value);
    }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> o = new ArrayList<>(orders);
        o.add(new Object[]{field, direction});
        return new Query(firestore, path, filters, o, limit);
    }

    public Query limit(long limit) {
        // Any value is accepted here, including zero or a negative number, unlike Firestore, which
        // throws IllegalArgumentException when the limit is not positive.
        return new Query(firestore, path, filters, orders, limit);
    }

    public AggregateQuery count() {
        return new AggregateQuery(this);
    }

    public Task<QuerySnapshot> get() {
        Exception failure = firestore.takeFailure(path);
        if (failure != null) return Tasks.forException(failure);
        // The returned task is already complete, unlike Firestore, where get() finishes later once
        // the server or local cache answers.
        return Tasks.forResult(new QuerySnapshot(firestore, firestore.results(this), Collections.emptyMap()));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(null, this, listener);
    }

    private Query where(String field, String operator, Object value) {
        List<Object[]> f = new ArrayList<>(filters);
        f.add(new Object[]{field, operator, Values.plain(value)});
        return new Query(firestore, path, f, orders, limit);
    }

    // ---- evaluation, used by FirebaseFirestore ----

    boolean matches(Map<String, Object> data) {
        for (Object[] f : filters) {
            Object v = Values.get(data, (String) f[0]);
            if (v == Values.MISSING) return false;
            Object wanted = f[2];
            switch ((String) f[1]) {
                case EQUAL:
                    if (!Values.equal(v, wanted)) return false;
                    break;
                case ARRAY_CONTAINS:
                    if (!(v instanceof List) || !Values.contains((List<?>) v, wanted)) return false;
                    break;
                case AT_LEAST:
                    if (Values.typeOrder(v) != Values.typeOrder(wanted) || Values.compare(v, wanted) < 0) return false;
                    break;
                default: // AT_MOST
                    if (Values.typeOrder(v) != Values.typeOrder(wanted) || Values.compare(v, wanted) > 0) return false;
                    break;
            }
        }
        for (Object[] o : orders) {
            if (Values.get(data, (String) o[0]) == Values.MISSING) return false;
        }
        return true;
    }

    int compare(String pathA, Map<String, Object> a, String pathB, Map<String, Object> b) {
        List<Object[]> order = orders;
        if (order.isEmpty()) {
            for (Object[] f : filters) {
                if (AT_LEAST.equals(f[1]) || AT_MOST.equals(f[1])) {
                    order = Collections.singletonList(new Object[]{f[0], Direction.ASCENDING});
                    break;
                }
            }
        }
        Direction last = Direction.ASCENDING;
        for (Object[] o : order) {
            last = (Direction) o[1];
            int c = Values.compare(Values.get(a, (String) o[0]), Values.get(b, (String) o[0]));
            if (c != 0) return last == Direction.DESCENDING ? -c : c;
        }
        int c = Values.compareStrings(pathA, pathB);
        return last == Direction.DESCENDING ? -c : c;
    }

    long maxResults() {
        return limit;
    }
}
