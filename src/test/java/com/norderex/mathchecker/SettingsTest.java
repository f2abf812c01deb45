/*
 * Taps the yellow swatch in Settings and checks that its drawable id is stored under "theme" in
 * the "theme" preferences and repaints the settings layout. painted then builds a fresh screen
 * with game extras, which MainActivity needs, and returns the resource id its root layout's
 * background was created from. Every screen built after the tap must carry the yellow background.
 */
package com.norderex.mathchecker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static int painted(Class<? extends Activity> screen, int layout) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("type", "options").putExtra("mode", "endless").putExtra("Level", "Kid");
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // getCreatedFromResId gives the drawable resource that the background was loaded from.
        return shadowOf(activity.findViewById(layout).getBackground()).getCreatedFromResId();
    }

    @Test
    public void swatchIsStoredAndPaintsEveryScreen() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.yellow.performClick();
        assertEquals(R.drawable.bacgroundyellow, settings.getSharedPreferences("theme", 0).getInt("theme", 0));
        assertEquals(R.drawable.bacgroundyellow, shadowOf(settings.relativeLayout.getBackground()).getCreatedFromResId());

        // A second Settings instance reads the stored theme too, not only the one that was tapped.
        assertEquals(R.drawable.bacgroundyellow, painted(Settings.class, R.id.rlayout));
        assertEquals(R.drawable.bacgroundyellow, painted(Home.class, R.id.homelayout));
        assertEquals(R.drawable.bacgroundyellow, painted(Type.class, R.id.layouttype));
        assertEquals(R.drawable.bacgroundyellow, painted(Level.class, R.id.levellayout));
        assertEquals(R.drawable.bacgroundyellow, painted(MainActivity.class, R.id.mainlayout));
    }
}
