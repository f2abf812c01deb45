package com.norderex.mathchecker;

import static org.junit.Assert.assertEquals;
import static java.util.concurrent.TimeUnit.SECONDS;

import android.animation.ValueAnimator;
import android.content.Intent;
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
        ValueAnimator.setDurationScale(0f);
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                    .addRequestHandler(new RequestHandler() {
                        @Override
                        public boolean canHandleRequest(Request data) {
                            return pictures.add(data.uri);
                        }

                        @Override
                        public Result load(Request request, int networkPolicy) {
                            return null;
                        }
                    }).build());
        } catch (IllegalStateException alreadySetInThisJvm) {
            // The singleton outlives a test; the one set first is this one.
        }
    }

    private static Score open(String score, String level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Score.class)
                .putExtra("score", score).putExtra("level", level);
        return Robolectric.buildActivity(Score.class, intent).setup().get();
    }

    @Test
    public void storedProfileShowsNameAndAsksForItsPicture() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("profileinfo", 0).edit()
                .putString("fbid", "42").putString("name", "Ada").commit();
        Score score = open("3", "Kid");
        assertEquals("Ada", score.username.getText().toString());
        assertEquals(View.VISIBLE, score.profilepic.getVisibility());
        assertEquals(Uri.parse("https://graph.facebook.com/42/picture?type=large"), pictures.poll(5, SECONDS));
    }

    @Test
    public void noStoredProfileHidesNameAndPicture() {
        Score score = open("3", "Kid");
        assertEquals(View.GONE, score.username.getVisibility());
        assertEquals(View.GONE, score.profilepic.getVisibility());
    }
}
