/*
 * Static helpers over one private SharedPreferences file that holds a string set of match ids.
 * Writes merge into the stored set, and reads return a copy, so callers may change what they get.
 */
package com.elsatia.gaming;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Ids of the matches the user is enrolled in (approved enrollments), kept in SharedPreferences so
 * My Fixtures can list them. HomeActivity adds the ids it finds; ids are only ever added.
 */
public class MatchCache {
    private static final String PREFS_NAME = "match_cache";
    private static final String KEY_ENROLLED = "enrolled_matches";

    public static void addEnrolledMatches(Context context, Set<String> matchIds) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The stored set must not be changed in place, so a copy is extended and written back.
        Set<String> ids = new HashSet<>(prefs.getStringSet(KEY_ENROLLED, new HashSet<>()));
        // Duplicates collapse in the set: stored {a} plus incoming {a, b} is saved as {a, b}, and
        // an empty input leaves the set as it was.
        ids.addAll(matchIds);
        // apply writes to disk in the background, but a getEnrolledMatches call made right after
        // still sees the new set through the in-memory preferences.
        prefs.edit().putStringSet(KEY_ENROLLED, ids).apply();
    }

    public static Set<String> getEnrolledMatches(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Copied again so a caller's edits cannot reach the preferences' own set; when nothing is
        // stored yet, an empty set comes back.
        return new HashSet<>(prefs.getStringSet(KEY_ENROLLED, new HashSet<>()));
    }
}
