package com.iab.omid.library.applovin.internal;

import android.content.Context;
import android.os.Handler;

import com.iab.omid.library.applovin.walking.TreeWalker;

public class i implements d_2.a_2, com.iab.omid.library.applovin.devicevolume.c_2 {
    private float a = 0.0f;
    private static i f;
    private final com.iab.omid.library.applovin.devicevolume.e_2 b;
    private com.iab.omid.library.applovin.devicevolume.d_2 d;
    private final com.iab.omid.library.applovin.devicevolume.b_2 c;
    private c_2 e;

    public i(com.iab.omid.library.applovin.devicevolume.e_2 volumeObserverFactory,
            com.iab.omid.library.applovin.devicevolume.b_2 settingsProvider) {
        this.b = volumeObserverFactory;
        this.c = settingsProvider;
    }

    /**
     * Fetched on first use and then reused.
     */
    private c_2 a() {
        if (e == null) {
            e = c_2.c();
        }
        return e;
    }

    /**
     * The first call builds the shared instance with new settings and observer objects; every
     * later call returns that same instance.
     */
    public static i c() {
        if (f == null) {
            com.iab.omid.library.applovin.devicevolume.b_2 omSettingsProvider =
                    new com.iab.omid.library.applovin.devicevolume.b_2();
            com.iab.omid.library.applovin.devicevolume.e_2 volumeObserverFactory =
                    new com.iab.omid.library.applovin.devicevolume.e_2();
            f = new i(volumeObserverFactory, omSettingsProvider);
        }

        return f;
    }

    public float b() {
        return a;
    }

    /**
     * a(Context) must have run first, because d is assigned only there.
     */
    public void d() {
        b_2.g().a(this);
        b_2.g().e();
        TreeWalker.getInstance().h();
        d.c();
    }

    /**
     * Same precondition as d(): d must already have been set by a(Context).
     */
    public void e() {
        TreeWalker.getInstance().j();
        b_2.g().f();
        d.d();
    }

    @Override
    public void a(float deviceVolume) {
        // Kept so b() reports the latest volume, then pushed to every session that a().a()
        // returns.
        this.a = deviceVolume;

        for (com.iab.omid.library.applovin.adsession.a_2 adSession : a().a()) {
            adSession.getAdSessionStatePublisher().a(deviceVolume);
        }
    }

    public void a(Context context) {
        com.iab.omid.library.applovin.devicevolume.a_2 omSettings = c.a();
        d = b.a(new Handler(), context, omSettings, this);
    }

    @Override
    public void a(boolean isFocused) {
        // Gaining focus runs h() on the tree walker and losing it runs g().
        if (isFocused) {
            TreeWalker.getInstance().h();
        } else {
            TreeWalker.getInstance().g();
        }
    }
}
