// Stand-in for Google Play services' API client base (obfuscated in the app as authclient.AuthClient):
// the part of a Play services client the sign-in screen reads. Play services cannot be used here.
package authclient;

import android.content.Context;

public abstract class AuthClient {
    private final Context applicationContext;
    private final Object apiOptions;

    protected AuthClient(Context context, Object apiOptions) {
        this.applicationContext = context.getApplicationContext();
        this.apiOptions = apiOptions;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /** The options the client was made with. */
    public Object getApiOptions() {
        return apiOptions;
    }

    /**
     * How sign-in is carried out: 2 = no implementation, 3 = fallback (AppAuth), 4 = through the
     * installed sign-in service.
     */
    public abstract int signInMode();
}
