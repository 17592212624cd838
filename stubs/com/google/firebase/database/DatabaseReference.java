// Stand-in for Firebase Realtime Database's DatabaseReference (Firebase is not served by Maven Central;
// see FirebaseDatabase.java): a path in the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

/**
 * Only a one-time read and setValue are offered; Firebase's child(), push(), updateChildren() and
 * lasting listeners are absent.
 */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** Reads the value now and answers on the main Looper. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Exception failure = database.takeFailure();
        if (failure != null) {
            DatabaseError error = new DatabaseError(failure.getMessage());
            FirebaseDatabase.post(() -> listener.onCancelled(error));
            return;
        }
        DataSnapshot snapshot = new DataSnapshot(database.read(path));
        FirebaseDatabase.post(() -> listener.onDataChange(snapshot));
    }

    /** Replaces the value at this path (null removes it). */
    public Task<Void> setValue(Object value) {
        Exception failure = database.takeFailure();
        if (failure != null) return Tasks.forException(failure);
        database.write(path, value);
        return Tasks.forResult(null);
    }
}
