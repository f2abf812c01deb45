package com.norderex.mathchecker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void launcherOpensHomeInTheSavedTheme() throws Exception {
        Home home = (Home) Launch.launcher().get();
        for (int id : new int[] {R.id.play, R.id.endless, R.id.settings, R.id.login_button}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        assertEquals(R.drawable.backgroundblack, shadowOf(home.homelayout.getBackground()).getCreatedFromResId());
    }
}
