/*
 * Success callback for the search screen's queries. It casts the result to QuerySnapshot and hands
 * it to one of two static renderers, chosen by mode.
 */
package app.callbacks;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QuerySnapshot;
import com.elsatia.gaming.SearchUsersActivity;

/**
 * Hands a search query's result to the search screen: mode 0 is the friends list, any other mode a
 * global user search.
 */
public final class SearchResultListener implements OnSuccessListener {
    public final SearchUsersActivity activity;
    public final int mode;

    public SearchResultListener(SearchUsersActivity searchUsersActivity, int mode) {
        this.mode = mode;
        this.activity = searchUsersActivity;
    }

    @Override
    public final void onSuccess(Object result) {
        // Only mode 0 reaches showFriends; every other value, not just 1, is treated as a global
        // search.
        switch (this.mode) {
            case 0:
                SearchUsersActivity.showFriends(this.activity, (QuerySnapshot) result);
                return;
            default:
                SearchUsersActivity.showSearchResults(this.activity, (QuerySnapshot) result);
                return;
        }
    }
}
