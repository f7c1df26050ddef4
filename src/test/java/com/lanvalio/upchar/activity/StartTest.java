/*
 * Checks where the splash screen sends the user. It builds SplashScreen, moves the main looper's
 * clock on by three seconds so any delayed start is run, and reads the next started activity. With
 * nothing stored, that is the login screen; with a "name" in default shared preferences, it is the
 * main screen.
 */
package com.lanvalio.upchar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.lanvalio.upchar.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        StandIn.server();
    }

    private Intent screenAfterSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void signedOutUserReachesLogin() {
        assertEquals(LoginScreenActivtiy.class.getName(), screenAfterSplash().getComponent().getClassName());
    }

    @Test
    public void signedInUserReachesMainScreen() {
        // The only difference from the signed-out test is this stored name, put in before the
        // splash screen is built, so it alone decides which screen follows.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("name", "Ravi Kumar").apply();
        assertEquals(MainScreenActivity.class.getName(), screenAfterSplash().getComponent().getClassName());
    }
}
