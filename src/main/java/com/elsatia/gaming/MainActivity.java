/*
 * Login screen: it gates entry on a legal checkbox, runs Google sign-in, exchanges the returned ID
 * token for a Firebase Auth session, then reads the user's Firestore profile to choose the next
 * screen. onCreate sets up edge-to-edge system bars, the layout and a GoogleSignInClient, and the
 * button click builds a sign-in intent for googleSignInLauncher. The outcome then flows through
 * handleSignInResult, handleAuthResult and routeAfterFetch, each step starting the next
 * asynchronously. mAuth and mGoogleSignInClient are set in onCreate, so they exist before any
 * click or result callback reads them.
 */
package com.elsatia.gaming;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.EdgeToEdgeApi28;
import androidx.activity.EdgeToEdgeApi29;
import androidx.activity.EdgeToEdgeApi30;
import androidx.activity.EdgeToEdgeApi35;
import androidx.activity.EdgeToEdgeBase;
import androidx.activity.EdgeToEdgeImpl;
import androidx.activity.ResourcesCheck;
import androidx.activity.SystemBarStyle;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.SignInIntentFactory;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import app.callbacks.SystemBarsInsetsListener;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    private FirebaseAuth mAuth;
    /**
     * Built in onCreate from the default sign-in options plus the web client ID; the click handler
     * reads it to build the sign-in intent.
     */
    private GoogleSignInClient mGoogleSignInClient;
    private LinearLayout btnGoogleSignIn;

    /**
     * Registered as a field initializer because the result API needs registration before the
     * activity reaches STARTED; every returned result goes to handleSignInResult.
     */
    private final ActivityResultLauncher<Intent> googleSignInLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> handleSignInResult(result));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up the system bar styles for this window
        Function1<Resources, Boolean> statusBarCheck = new ResourcesCheck(1);
        // The status bar gets transparent scrims (0) in both light and dark mode, while the
        // navigation bar uses the library's default light and dark scrims.
        SystemBarStyle statusBarStyle = SystemBarStyle.auto(0, 0, statusBarCheck);
        Function1<Resources, Boolean> navigationBarCheck = new ResourcesCheck(1);
        SystemBarStyle navigationBarStyle = SystemBarStyle.auto(EdgeToEdge.getDefaultLightScrim(), EdgeToEdge.getDefaultDarkScrim(), navigationBarCheck);
        View decorView = getWindow().getDecorView();
        Resources resources = decorView.getResources();
        // Each check is run against the decor view's resources, and its boolean is passed to
        // setUp() as the flag for its own bar.
        boolean statusBarResult = statusBarCheck.invoke(resources);
        Resources navigationResources = decorView.getResources();
        boolean navigationBarResult = navigationBarCheck.invoke(navigationResources);
        // The bar implementation is picked once per process and cached in EdgeToEdge.Impl. SDK
        // levels are tested from highest to lowest, so the newest matching class wins; for example
        // SDK 33 gets EdgeToEdgeApi30.
        EdgeToEdgeImpl barsImpl = EdgeToEdge.Impl;
        if (barsImpl == null) {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= 35) {
                barsImpl = new EdgeToEdgeApi35();
            } else if (sdk >= 30) {
                barsImpl = new EdgeToEdgeApi30();
            } else if (sdk >= 29) {
                barsImpl = new EdgeToEdgeApi29();
            } else if (sdk >= 28) {
                barsImpl = new EdgeToEdgeApi28();
            } else {
                barsImpl = new EdgeToEdgeBase();
            }
            EdgeToEdge.Impl = barsImpl;
        }
        Window window = getWindow();
        // The window is configured here, before setContentView inflates the layout into it.
        barsImpl.setUp(statusBarStyle, navigationBarStyle, window, decorView, statusBarResult, navigationBarResult);
        barsImpl.adjustLayoutInDisplayCutoutMode(getWindow());
        setContentView(R.layout.activity_main);
        View mainView = findViewById(R.id.main);
        ViewCompat.setOnApplyWindowInsetsListener(mainView, new SystemBarsInsetsListener(7));

        mAuth = FirebaseAuth.getInstance();
        btnGoogleSignIn = findViewById(R.id.btnGoogleSignIn);

        // Build the sign-in options with the web client ID
        GoogleSignInOptions defaults = GoogleSignInOptions.DEFAULT_SIGN_IN;
        Preconditions.checkNotNull(defaults);
        HashSet<Scope> scopes = new HashSet<>(defaults.getScopes());
        boolean forceCodeForRefreshToken = defaults.isForceCodeForRefreshToken();
        boolean serverAuthCodeRequested = defaults.isServerAuthCodeRequested();
        String serverClientId = defaults.getServerClientId();
        Account account = defaults.getAccount();
        String hostedDomain = defaults.getHostedDomain();
        HashMap extensions = GoogleSignInOptions.copyExtensions(defaults.getExtensions());
        String sessionId = defaults.getLogSessionId();
        String webClientId = getString(R.string.default_web_client_id);
        // checkNotEmpty throws if the string resource is empty, and checkArgument throws
        // IllegalArgumentException only when the defaults already carry a different server client
        // ID.
        Preconditions.checkNotEmpty(webClientId);
        Preconditions.checkArgument(serverClientId == null || serverClientId.equals(webClientId), "two different server client ids provided");
        scopes.add(GoogleSignInOptions.SCOPE_EMAIL);
        // When the Games scope is present, Games Lite is dropped, so the two are never requested together.
        if (scopes.contains(GoogleSignInOptions.SCOPE_GAMES)) {
            Scope scope = GoogleSignInOptions.SCOPE_GAMES_LITE;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        // The e-mail scope was just added and only Games Lite can be removed, so scopes is never
        // empty here, and the OpenID scope is always added.
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.SCOPE_OPEN_ID);
        }
        // The scope set becomes a list, and the account, hosted domain, extensions and session ID
        // pass through unchanged; the true argument requests an ID token, which handleSignInResult
        // later reads with getIdToken.
        mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true, forceCodeForRefreshToken,
                        serverAuthCodeRequested, webClientId, hostedDomain, extensions, sessionId));

        // Trigger Google Sign-In intent
        btnGoogleSignIn.setOnClickListener(view -> {
            // The checkbox is looked up on each click, and nothing is launched until it is ticked,
            // so sign-in cannot start without the legal confirmation.
            CheckBox cbLegalCheck = findViewById(R.id.cbLegalCheck);
            if (!cbLegalCheck.isChecked()) {
                Toast.makeText(MainActivity.this, "Please accept the 18+ and State restrictions to continue.", Toast.LENGTH_LONG).show();
                return;
            }
            GoogleSignInClient gsc = mGoogleSignInClient;
            Context applicationContext = gsc.getApplicationContext();
            int option = gsc.signInMode();
            // For signInMode 0, "throw null" raises a NullPointerException. Mode 3 (modeIndex 2) uses
            // the APPAUTH_SIGN_IN action, mode 4 (modeIndex 3) uses the plain intent, and every other
            // mode gets the NO_IMPL action.
            int modeIndex = option - 1;
            if (option == 0) {
                throw null;
            }
            Intent intent;
            if (modeIndex != 2) {
                if (modeIndex != 3) {
                    GoogleSignInOptions apiOptions = gsc.getApiOptions();
                    SignInIntentFactory.logger.d("getNoImplementationSignInIntent()");
                    intent = SignInIntentFactory.create(applicationContext, apiOptions);
                    intent.setAction("com.google.android.gms.auth.NO_IMPL");
                } else {
                    intent = SignInIntentFactory.create(applicationContext, gsc.getApiOptions());
                }
            } else {
                GoogleSignInOptions apiOptions = gsc.getApiOptions();
                SignInIntentFactory.logger.d("getFallbackSignInIntent()");
                intent = SignInIntentFactory.create(applicationContext, apiOptions);
                intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
            }
            // The launcher hands the sign-in activity's result to handleSignInResult when that
            // activity returns.
            googleSignInLauncher.launch(intent);
        });
    }

    /**
     * Rebuilds a GoogleSignInResult from the returned intent's extras and turns it into a Task, so
     * every failure surfaces as an ApiException in the catch below.
     */
    private void handleSignInResult(ActivityResult result) {
        // Any code other than RESULT_OK, such as a cancelled picker, is ignored with no message.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            Status internalError = Status.RESULT_INTERNAL_ERROR;
            GoogleSignInResult outcome;
            // No data gives RESULT_INTERNAL_ERROR; data with a status extra but no account gives a
            // failure carrying that status; an account extra alone counts as RESULT_SUCCESS,
            // whatever status came with it.
            if (data == null) {
                outcome = new GoogleSignInResult(null, internalError);
            } else {
                Status extraStatus = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount extraAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                if (extraAccount == null) {
                    outcome = new GoogleSignInResult(null, extraStatus != null ? extraStatus : internalError);
                } else {
                    outcome = new GoogleSignInResult(extraAccount, Status.RESULT_SUCCESS);
                }
            }
            Status status = outcome.getStatus();
            GoogleSignInAccount signedInAccount;
            Task<GoogleSignInAccount> task;
            // The task succeeds only when the status is a success and an account is present;
            // otherwise it fails with an ApiException built from the status.
            if (status.isSuccess() && (signedInAccount = outcome.getSignInAccount()) != null) {
                task = Tasks.forResult(signedInAccount);
            } else {
                task = Tasks.forException(ApiExceptionUtil.fromStatus(status));
            }

            try {
                // getResult rethrows that ApiException, which the catch logs and shows as a short
                // toast; on success only the ID token goes into the credential, with null as the
                // access token.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                // Passing this activity scopes the listener to it, so the callback is dropped if
                // the activity stops before Firebase Auth completes.
                mAuth.signInWithCredential(credential).addOnCompleteListener(this, t -> handleAuthResult(t));
            } catch (ApiException e) {
                Log.w(TAG, "Google sign in failed", e);
                Toast.makeText(MainActivity.this, "Google sign in failed.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * After a successful sign-in this reads users/{uid} to choose the route; if getCurrentUser
     * returns null, only the success toast appears and the screen stays.
     */
    public void handleAuthResult(Task t) {
        if (t.isSuccessful()) {
            FirebaseUser user = mAuth.getCurrentUser();
            Toast.makeText(MainActivity.this, "Authentication Success.", Toast.LENGTH_SHORT).show();

            if (user != null) {
                FirebaseFirestore.getInstance().collection("users").document(user.getUid())
                        .get().addOnCompleteListener(task -> routeAfterFetch(task));
            }
        } else {
            Toast.makeText(MainActivity.this, "Authentication Failed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An existing document with isBanned true opens BannedActivity, and false, null or a missing
     * field opens HomeActivity; no document opens ProfileSetupActivity, and in each of these cases
     * the login screen is finished.
     */
    public void routeAfterFetch(Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            DocumentSnapshot document = task.getResult();
            if (document != null && document.exists()) {
                Boolean isBanned = document.getBoolean("isBanned");
                if (isBanned != null && isBanned) {
                    startActivity(new Intent(MainActivity.this, BannedActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, HomeActivity.class));
                }
            } else {
                startActivity(new Intent(MainActivity.this, ProfileSetupActivity.class));
            }
            finish();
        } else {
            // On a failed fetch the Firebase session is signed out and this screen stays open, so
            // the user can retry from the button.
            Log.e(TAG, "Firestore Fetch Failed", task.getException());
            Toast.makeText(MainActivity.this, "Network Error. Please try again.", Toast.LENGTH_LONG).show();
            mAuth.signOut();
        }
    }
}
