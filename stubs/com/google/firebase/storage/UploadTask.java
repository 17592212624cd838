// Stand-in for Firebase Storage's UploadTask (Firebase is not served by Maven Central; see
// FirebaseStorage.java): the Task of a putBytes, complete once the bytes are stored.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {
    /**
     * Holds nothing here, unlike Firebase's snapshot with metadata.
     */
    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }

    UploadTask() {
    }

    void finish(Exception failure) {
        complete(failure == null ? new TaskSnapshot() : null, failure);
    }
}
