/*
 * Drives the user search. On each change it trims the text and, depending on the activity's mode
 * string, either filters the friends already loaded or queries all users. In global mode, each
 * keystroke makes its own lookup.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import com.elsatia.gaming.SearchUsersActivity;

/**
 * Searches on every change of the search box: in "friends" mode the loaded friends are filtered
 * locally, otherwise users are looked up globally by IGN prefix.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final SearchUsersActivity activity;

    public SearchTextWatcher(SearchUsersActivity searchUsersActivity) {
        this.activity = searchUsersActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is trimmed, so " ab " searches for "ab"; an emptied box passes "" to whichever
        // search is chosen.
        String query = s.toString().trim();
        // The constant comes first, so a null mode falls to the global search instead of throwing.
        if ("friends".equals(SearchUsersActivity.getMode(this.activity))) {
            SearchUsersActivity.filterUsers(this.activity, query);
        } else {
            SearchUsersActivity.searchGlobalUsers(this.activity, query);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
