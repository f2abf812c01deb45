/*
 * Checks the launcher screen's theme and the login flow. logIn taps the login button, takes the
 * for-result request it started, and answers it with a chosen result code and intent. It then runs
 * the main looper, because the profile lookup answers through a post to it. The tests read the
 * "profileinfo" preferences, the button's visibility and the latest toast to see what success,
 * cancel and error each did.
 */
package com.norderex.mathchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void launcherOpensHomeInTheSavedTheme() throws Exception {
        Home home = (Home) Launch.launcher().get();
        for (int id : new int[] {R.id.play, R.id.endless, R.id.settings, R.id.login_button}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        // With no theme stored yet, the home layout is painted with backgroundblack.
        assertEquals(R.drawable.backgroundblack, shadowOf(home.homelayout.getBackground()).getCreatedFromResId());
    }

    /** Taps the login button and answers the login screen's request as the host would. */
    private static Home logIn(int resultCode, Intent answer) throws Exception {
        Home home = (Home) Launch.launcher().get();
        home.loginfb.performClick();
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(request, resultCode, answer);
        // Without this step the posted profile answer would not have run, and the preferences
        // would still be empty at the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void loginStoresTheProfileAndHidesTheButton() throws Exception {
        // The "id" and "name" extras reach the preferences as "fbid" and "name".
        Home home = logIn(Activity.RESULT_OK, new Intent().putExtra("id", "42").putExtra("name", "Ada"));
        SharedPreferences profile = home.getSharedPreferences("profileinfo", 0);
        assertEquals("42", profile.getString("fbid", null));
        assertEquals("Ada", profile.getString("name", null));
        assertEquals(View.GONE, home.loginfb.getVisibility());
        assertEquals("Login\nSuccessful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginErrorShowsItsMessageAndCancelChangesNothing() throws Exception {
        // A cancel with no data shows no toast, keeps the button and stores no profile. A cancel
        // whose data carries "error" toasts that message.
        Home home = logIn(Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(View.VISIBLE, home.loginfb.getVisibility());
        assertFalse(home.getSharedPreferences("profileinfo", 0).contains("fbid"));

        logIn(Activity.RESULT_CANCELED, new Intent().putExtra("error", "Network down"));
        assertEquals("Network down", ShadowToast.getTextOfLatestToast());
    }
}
