/*
 * Checks that starting the app with no signed-in user ends on MainActivity, starting from the
 * state the base class resets before each test.
 */
package com.elsatia.gaming;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppStartTest extends AppTestBase {
    @Test
    public void startShowsSignInScreenOnFreshInstall() throws Exception {
        new StartApp().start();
        assertEquals(MainActivity.class.getName(), StartApp.lastShown.getClass().getName());
    }
}
