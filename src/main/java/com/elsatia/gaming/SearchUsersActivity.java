/*
 * Searches users in one of two modes chosen by the "mode" extra. In "friends" mode, onCreate loads
 * users/{currentUserId}/friends once, showFriends fills both lists, and filterUsers narrows them
 * locally as the user types. In any other mode, searchGlobalUsers queries users by IGN prefix and
 * showSearchResults replaces the list. SearchTextWatcher receives each text change, and getMode
 * lets it see which mode is active. userList is the list the adapter displays.
 */
package com.elsatia.gaming;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ErrorToastListener;
import app.callbacks.SearchResultListener;
import app.callbacks.SearchTextWatcher;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

public class SearchUsersActivity extends AppCompatActivity {

    private EditText etSearchUser;
    private RecyclerView rvUserSearch;
    private UserSearchAdapter adapter;
    /**
     * The adapter displays this same list object, so it is cleared and refilled in place, never
     * reassigned.
     */
    private List<UserItem> userList;
    /**
     * Filled only in friends mode; filterUsers copies from it, so in global mode it stays empty.
     */
    private List<UserItem> fullUserList = new ArrayList<>();
    private FirebaseFirestore db;
    private String currentUserId;
    private String mode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_users);

        etSearchUser = findViewById(R.id.etSearchUser);
        rvUserSearch = findViewById(R.id.rvUserSearch);
        rvUserSearch.setLayoutManager(new LinearLayoutManager(this));

        db = FirebaseFirestore.getInstance();
        currentUserId = FirebaseAuth.getInstance().getUid();
        mode = getIntent().getStringExtra("mode");

        userList = new ArrayList<>();
        adapter = new UserSearchAdapter(userList, currentUserId);
        rvUserSearch.setAdapter(adapter);

        etSearchUser.addTextChangedListener(new SearchTextWatcher(this));

        if ("friends".equals(mode)) {
            etSearchUser.setHint("Search your friends...");
        } else {
            etSearchUser.setHint("Search global users by IGN/Name...");
        }

        // Only friends mode loads data at start; global mode shows nothing until a query runs.
        if ("friends".equals(mode)) {
            db.collection("users").document(currentUserId).collection("friends").get()
                    .addOnSuccessListener(new SearchResultListener(this, 0))
                    .addOnFailureListener(new ErrorToastListener(this, 6));
        }
    }

    /**
     * Documents come from the users collection, so the document ID is the user's uid; name and ign
     * may be null.
     */
    public static void showSearchResults(SearchUsersActivity activity, QuerySnapshot snapshot) {
        activity.userList.clear();
        for (DocumentSnapshot doc : snapshot) {
            String id = doc.getId();
            // Leave the signed-in user out of the results
            if (id.equals(activity.currentUserId)) continue;
            activity.userList.add(new UserItem(id, doc.getString("name"), doc.getString("ign")));
        }
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * Each friend's uid comes from a "uid" field, falling back to the document ID; the same
     * UserItem objects go into both lists.
     */
    public static void showFriends(SearchUsersActivity activity, QuerySnapshot snapshot) {
        activity.userList.clear();
        activity.fullUserList.clear();
        for (DocumentSnapshot doc : snapshot) {
            String uid = doc.getString("uid");
            if (uid == null) {
                uid = doc.getId();
            }
            String name = doc.getString("name");
            if (name == null) {
                // For example, uid "abcd1234" with no name becomes "User abcd".
                name = "User " + uid.substring(0, 4);
            }
            String ign = doc.getString("ign");
            if (ign == null) {
                ign = "Unknown IGN";
            }
            UserItem user = new UserItem(uid, name, ign);
            activity.userList.add(user);
            activity.fullUserList.add(user);
        }
        Log.d("SearchDebug", "Friends loaded: " + activity.userList.size());
        activity.adapter.notifyDataSetChanged();
    }

    public static String getMode(SearchUsersActivity activity) {
        return activity.mode;
    }

    /**
     * Matching is a case-insensitive substring test on name or IGN. For example, "ro" matches an
     * IGN of "ProGamer", and an empty query restores the full friends list.
     */
    public static void filterUsers(SearchUsersActivity activity, String query) {
        activity.userList.clear();
        if (query.isEmpty()) {
            activity.userList.addAll(activity.fullUserList);
        } else {
            String lowerQuery = query.toLowerCase();
            for (UserItem user : activity.fullUserList) {
                if ((user.name != null && user.name.toLowerCase().contains(lowerQuery)) ||
                        (user.ign != null && user.ign.toLowerCase().contains(lowerQuery))) {
                    activity.userList.add(user);
                }
            }
        }
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * An empty query returns any 20 users; otherwise it returns up to 20 users whose ign_lc starts
     * with the lower-cased query.
     */
    public static void searchGlobalUsers(SearchUsersActivity activity, String query) {
        Query searchQuery = activity.db.collection("users")
                .limit(20);

        if (!query.isEmpty()) {
            // Prefix match on the lower-cased IGN
            String lowerQuery = query.toLowerCase();
            searchQuery = activity.db.collection("users")
                    .whereGreaterThanOrEqualTo("ign_lc", lowerQuery)
                    .whereLessThanOrEqualTo("ign_lc", lowerQuery + "\uf8ff")
                    .limit(20);
        }

        searchQuery.get().addOnSuccessListener(new SearchResultListener(activity, 1));
    }

    /**
     * One row of results; the fields are public and read directly by filterUsers.
     */
    public static class UserItem {
        public String uid;
        public String name;
        public String ign;

        public UserItem(String uid, String name, String ign) {
            this.uid = uid;
            this.name = name;
            this.ign = ign;
        }
    }
}
