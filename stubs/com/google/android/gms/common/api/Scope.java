// Stand-in for Google Play services' Scope (an OAuth scope of Google sign-in): Play services cannot be
// used here (its sign-in needs the Play services app and AndroidX), so this is a plain value class.
package com.google.android.gms.common.api;

public final class Scope {
    private final String uri;

    /**
     * A null or empty uri is accepted here, while Play services' Scope rejects it; with a null
     * uri, equals and hashCode throw.
     */
    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && ((Scope) o).uri.equals(uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return uri;
    }
}
