package com.google.firebase.firestore;

import app.callbacks.HomeFragment;

/**
 * Snapshot listener for the tournament list: case 1 hands each snapshot of the "tournaments"
 * query, error included, to HomeFragment.
 */
public final class f_2 implements EventListener {
    public final Object target;
    public final int action;

    public f_2(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void onEvent(Object value, FirebaseFirestoreException error) {
        switch (this.action) {
            case 1:
                HomeFragment.onTournamentsChanged((HomeFragment) this.target, (QuerySnapshot) value, error);
                return;
        }
    }
}
