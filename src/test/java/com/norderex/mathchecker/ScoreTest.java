/*
 * Tests the score screen: the best score kept per level in the "score" preferences, sharing behind
 * the storage permission, and the profile taken from "profileinfo". Before each test, animations
 * are set to finish at once and a Picasso singleton is installed whose handler records every
 * requested address in pictures. The profile test then reads that queue rather than any server.
 */
package com.norderex.mathchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static java.util.concurrent.TimeUnit.SECONDS;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

    /** Picture addresses Picasso was asked for; Facebook's server is not reachable here. */
    private static final BlockingQueue<Uri> pictures = new LinkedBlockingQueue<>();

    @Before
    public void host() {
        // A duration scale of zero makes animators end at once.
        ValueAnimator.setDurationScale(0f);
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                    .addRequestHandler(new RequestHandler() {
                        @Override
                        public boolean canHandleRequest(Request data) {
                            // add on an unbounded LinkedBlockingQueue returns true, so this
                            // handler claims every request and records its address.
                            return pictures.add(data.uri);
                        }

                        @Override
                        public Result load(Request request, int networkPolicy) {
                            // No image is produced for any request.
                            return null;
                        }
                    }).build());
        } catch (IllegalStateException alreadySetInThisJvm) {
            // The singleton outlives a test; the one set first is this one.
        }
    }

    /**
     * The score is passed as a string, and the level names the preference key it is stored under.
     */
    private static Score open(String score, String level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Score.class)
                .putExtra("score", score).putExtra("level", level);
        return Robolectric.buildActivity(Score.class, intent).setup().get();
    }

    /**
     * The preferences persist across the three opens within this test. The first 5 becomes the
     * best, with the previous-best fields hidden. 7 then replaces it and shows 5 as the previous
     * best. A tied 7 keeps 7 and labels it "Your Score", and Kid stays untouched at 0.
     */
    @Test
    public void bestScorePerLevelIsKeptByTheHighScoreRules() {
        SharedPreferences best = RuntimeEnvironment.getApplication().getSharedPreferences("score", 0);
        Score first = open("5", "Easy");
        assertEquals(5, best.getInt("Easy", 0));
        assertEquals("Easy", first.leveltxt.getText().toString());
        assertEquals("New High Score", first.yourcoretxt.getText().toString());
        assertEquals(View.GONE, first.highscoretxt.getVisibility());
        assertEquals(View.GONE, first.highscoretxtfield.getVisibility());

        Score higher = open("7", "Easy");
        assertEquals(7, best.getInt("Easy", 0));
        assertEquals("7", higher.scoretxt.getText().toString());
        assertEquals("5", higher.highscoretxt.getText().toString());
        assertEquals("Previous High Score", higher.highscoretxtfield.getText().toString());

        Score tie = open("7", "Easy");
        assertEquals(7, best.getInt("Easy", 0));
        assertEquals("Your Score", tie.yourcoretxt.getText().toString());
        assertEquals("7", tie.highscoretxt.getText().toString());
        assertEquals(0, best.getInt("Kid", 0));
    }

    @Test
    public void shareAsksForStorageThenSendsTheSnapshot() {
        Score score = open("4", "Hard");
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        score.share.performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(score).getLastRequestedPermission().requestedPermissions[0]);
        // Drops the intents started so far, so that the null check afterwards sees only what the
        // denial started.
        shadowOf(score).clearNextStartedActivities();
        // Request code 1 is the one the screen is expected to handle.
        score.onRequestPermissionsResult(1, write, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(score).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(write);
        score.onRequestPermissionsResult(1, write, new int[] {PackageManager.PERMISSION_GRANTED});
        score.share.performClick();
        // Two choosers are expected, one from the granted result and one from the click made while
        // permission is held. Each wraps an ACTION_SEND with a content URI stream and the text.
        for (int i = 0; i < 2; i++) {
            Intent chooser = shadowOf(score).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Can you beat my Highscore?"));
        }
    }

    @Test
    public void storedProfileShowsNameAndAsksForItsPicture() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("profileinfo", 0).edit()
                .putString("fbid", "42").putString("name", "Ada").commit();
        Score score = open("3", "Kid");
        assertEquals("Ada", score.username.getText().toString());
        assertEquals(View.VISIBLE, score.profilepic.getVisibility());
        // poll waits up to 5 seconds and returns null on timeout, which fails the comparison with
        // the address built from the id 42.
        assertEquals(Uri.parse("https://graph.facebook.com/42/picture?type=large"), pictures.poll(5, SECONDS));
    }

    @Test
    public void noStoredProfileHidesNameAndPicture() {
        // With no stored profile, both the name and the picture are GONE.
        Score score = open("3", "Kid");
        assertEquals(View.GONE, score.username.getVisibility());
        assertEquals(View.GONE, score.profilepic.getVisibility());
    }
}
