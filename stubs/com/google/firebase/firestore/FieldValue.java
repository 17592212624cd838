// Stand-in for Firebase Firestore's FieldValue: Firebase is not served by Maven Central; part of the
// in-memory Firestore used to run the app under Robolectric. Sentinels resolved when a write is applied:
// increment adds to a stored number (Long + Long stays Long; anything else, or no number, as Firestore does),
// serverTimestamp becomes Timestamp.now(), arrayUnion appends the elements not already in the array.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only these three sentinels; Firestore's FieldValue also has delete(), arrayRemove() and
 * increment(double).
 */
public final class FieldValue {
    enum Kind { INCREMENT, SERVER_TIMESTAMP, ARRAY_UNION }

    final Kind kind;
    final Object operand;

    private FieldValue(Kind kind, Object operand) {
        this.kind = kind;
        this.operand = operand;
    }

    public static FieldValue increment(long l) {
        return new FieldValue(Kind.INCREMENT, l);
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue(Kind.SERVER_TIMESTAMP, null);
    }

    public static FieldValue arrayUnion(Object... elements) {
        List<Object> list = new ArrayList<>();
        for (Object e : elements) list.add(Values.plain(e));
        return new FieldValue(Kind.ARRAY_UNION, list);
    }
}
