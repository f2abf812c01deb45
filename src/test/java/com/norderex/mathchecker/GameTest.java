/*
 * Drives the game screens under Robolectric, from the launcher screen through the type and level
 * pickers into the game, and checks questions, scoring, the countdown, the exit dialog and the
 * hand-off to the score screen. Each test builds its own activity, either through start or
 * buildActivity, and idle moves the paused main looper's clock so that posted countdown ticks run.
 * The parser (value, sum, product and number) works each shown question out again on its own, so a
 * test can compare that result with what the game judges. Tests that need the beep install a media
 * info provider before building the game, so the player can be prepared.
 */
package com.norderex.mathchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Builds a game and runs it through create, start and resume. The level key is "Level" with a
     * capital L, while "type" and "mode" are lower case; these are the keys the level screen is
     * checked to send.
     */
    private static MainActivity start(String type, String mode, String level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", type).putExtra("mode", mode).putExtra("Level", level);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Clicks a view and returns the intent of the screen it opened. */
    private static Intent click(Activity activity, View view) {
        // getNextStartedActivity takes the queued intent off the queue, so each click's intent is
        // read only once, and the result is null if the click started nothing.
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Moves the main looper's clock forward, so that delayed tasks due within the given number of
     * seconds run in order.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Evaluates a question as shown: whole numbers, + - x * and brackets, x and * before + and -. */
    static int value(CharSequence question) {
        // After this step only digits, '+', '-', '*' and brackets remain. The one-slot array at is
        // a read cursor shared by all the recursive calls. For example, "3 + 4 x (2 - 1)" becomes
        // "3+4*(2-1)": 3, then '+', then 4 times the bracket (2-1=1), which gives 7.
        String s = question.toString().replace(" ", "").replace('x', '*');
        int[] at = {0};
        return sum(s, at);
    }

    private static int sum(String s, int[] at) {
        int v = product(s, at);
        // Stops at the end or at ')', so that a bracketed sum returns to number. Every operator
        // read here other than '+' is taken as a minus, because product has already consumed each
        // '*'. Terms fold from left to right, so 10-3-2 is 5.
        while (at[0] < s.length() && s.charAt(at[0]) != ')') {
            v = s.charAt(at[0]++) == '+' ? v + product(s, at) : v - product(s, at);
        }
        return v;
    }

    private static int product(String s, int[] at) {
        int v = number(s, at);
        while (at[0] < s.length() && s.charAt(at[0]) == '*') {
            at[0]++;
            v *= number(s, at);
        }
        return v;
    }

    private static int number(String s, int[] at) {
        // An opening bracket starts a nested sum. Otherwise only a run of unsigned digits is read.
        if (s.charAt(at[0]) == '(') {
            at[0]++;
            int v = sum(s, at);
            // Steps over the ')' at which the nested sum stopped.
            at[0]++;
            return v;
        }
        int from = at[0];
        while (at[0] < s.length() && Character.isDigit(s.charAt(at[0]))) at[0]++;
        return Integer.parseInt(s.substring(from, at[0]));
    }

    /**
     * Home's buttons send "Mode" with a capital M. The play intent is then fed into Type, and the
     * options choice on Type opens Level.
     */
    @Test
    public void screensHandOnModeTypeAndLevel() throws Exception {
        Home home = (Home) Launch.launcher().get();
        assertEquals("endless", click(home, home.endless).getStringExtra("Mode"));
        Intent type = click(home, home.play);
        assertEquals("play", type.getStringExtra("Mode"));

        Type types = Robolectric.buildActivity(Type.class, type).setup().get();
        assertEquals("true_false", click(types, types.true_false).getStringExtra("type"));
        Intent level = click(types, types.options);
        assertEquals(Level.class.getName(), level.getComponent().getClassName());

        Level levels = Robolectric.buildActivity(Level.class, level).setup().get();
        // Buttons and names line up by index, so the button held in the impossible field must send
        // "Expert".
        Button[] buttons = {levels.kid, levels.easy, levels.medium, levels.hard, levels.impossible};
        String[] names = {"Kid", "Easy", "Medium", "Hard", "Expert"};
        for (int i = 0; i < 5; i++) {
            Intent game = click(levels, buttons[i]);
            assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
            assertEquals(names[i], game.getStringExtra("Level"));
            assertEquals("play", game.getStringExtra("mode"));
            // Each of the five games receives type "options" and mode "play", which were picked on
            // the two screens before.
            assertEquals("options", game.getStringExtra("type"));
        }
    }

    /**
     * For each level, 200 calls to math() draw fresh questions. The game's k must match the
     * independent evaluation, and the judged answer must equal k. The question text is the failure
     * message.
     */
    @Test
    public void everyLevelsQuestionEvaluatesToTheJudgedAnswer() {
        for (String level : new String[] {"Kid", "Easy", "Medium", "Hard", "Expert"}) {
            MainActivity game = start("true_false", "endless", level);
            for (int draw = 0; draw < 200; draw++) {
                game.math();
                assertEquals(game.question.getText().toString(), value(game.question.getText()), game.k);
                assertEquals(game.k, game.answer);
            }
        }
    }

    @Test
    public void trueFalseJudgesTheShownAnswer() {
        MainActivity game = start("true_false", "endless", "Medium");
        // In true/false type the ln1 layout is GONE.
        assertEquals(View.GONE, game.ln1.getVisibility());
        // Each row is {button pressed, offset added to the true value, expected score}. Trace:
        // right on the true value gives 1, right on value+1 gives 0, wrong on value+1 gives 1, and
        // wrong on the true value gives 0.
        int[][] rounds = {{R.id.right, 0, 1}, {R.id.right, 1, 0}, {R.id.wrong, 1, 1}, {R.id.wrong, 0, 0}};
        for (int[] round : rounds) {
            // Setting ans directly lets each round decide whether the shown answer is true.
            game.ans.setText(String.valueOf(value(game.question.getText()) + round[1]));
            game.findViewById(round[0]).performClick();
            assertEquals("Score:" + round[2], game.scoret.getText().toString());
            // Pressing right is correct exactly when the offset is 0.
            String verdict = (round[0] == R.id.right) == (round[1] == 0) ? "Correct" : "Wrong";
            assertEquals(verdict, ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Over 400 rounds the buttons are pressed in turn, and each press must move the score by
     * exactly one up or down. Each button must hold the answer in more than 40 rounds, which
     * checks that the answer's position varies.
     */
    @Test
    public void optionsJudgeTheClickAndTheAnswerReachesEveryButton() {
        MainActivity game = start("options", "endless", "Kid");
        assertEquals(View.GONE, game.lntrue.getVisibility());
        Button[] buttons = {game.option1, game.option2, game.option3, game.option4};
        int[] held = new int[4];
        for (int round = 0; round < 400; round++) {
            int answer = value(game.question.getText());
            // Every button whose number equals the answer is counted, so a repeated number counts
            // for each button that shows it.
            for (int i = 0; i < 4; i++) if (Integer.parseInt(buttons[i].getText().toString()) == answer) held[i]++;
            int before = game.score;
            Button pick = buttons[round % 4];
            boolean right = Integer.parseInt(pick.getText().toString()) == answer;
            pick.performClick();
            assertEquals(before + (right ? 1 : -1), game.score);
        }
        for (int i = 0; i < 4; i++) assertTrue("button " + (i + 1) + " held the answer " + held[i] + " times", held[i] > 40);
    }

    @Test
    public void playCountsDownBeepsAndOpensScoreWhileEndlessHidesTheClock() {
        MediaPlayer[] beep = new MediaPlayer[1];
        // The provider gives every source a duration of 100 ms and no preparation delay. The
        // create listener keeps the beep player so its state can be read.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beep[0] = player);
        MainActivity game = start("true_false", "play", "Easy");
        // The clock shows 0:59 straight after setup. Seconds are not zero-padded, so six seconds
        // shows as 0:6.
        assertEquals("0:59", game.time.getText().toString());
        game.ans.setText(String.valueOf(value(game.question.getText())));
        game.correct.performClick();

        idle(53);
        assertEquals("0:6", game.time.getText().toString());
        // With 6 seconds left the beep is prepared, and one second later it has left the PREPARED
        // state.
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(beep[0]).getState());
        idle(1);
        assertNotEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(beep[0]).getState());
        idle(5);
        assertEquals("0:0", game.time.getText().toString());
        Intent score = shadowOf(game).getNextStartedActivity();
        assertEquals(Score.class.getName(), score.getComponent().getClassName());
        // The single correct answer gives a score of "1", passed as a string together with the
        // level.
        assertEquals("1", score.getStringExtra("score"));
        assertEquals("Easy", score.getStringExtra("level"));
        assertTrue(game.isFinishing());

        MainActivity endless = start("options", "endless", "Kid");
        assertEquals(View.INVISIBLE, endless.time.getVisibility());
        assertEquals(View.INVISIBLE, endless.scoret.getVisibility());
    }

    /**
     * After "no", the clock keeps ticking (0:58 after one second) and the score stays. After
     * "yes", 61 more seconds leave the clock at 0:58 and open no score screen, so the countdown
     * has stopped.
     */
    @Test
    public void backAsksToExitNoStaysYesFinishesAndStopsTheTimer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity game = start("true_false", "play", "Kid");
        game.ans.setText(String.valueOf(value(game.question.getText())));
        game.correct.performClick();
        game.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(1);
        assertFalse(game.isFinishing());
        assertEquals("0:58", game.time.getText().toString());
        assertEquals(1, game.score);

        game.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(61);
        assertTrue(game.isFinishing());
        assertEquals("0:58", game.time.getText().toString());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    /**
     * A play game is driven through pause, stop and destroy. After the full minute has passed, no
     * score screen may be started.
     */
    @Test
    public void aGameScreenThatIsDestroyedOpensNoScore() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", "options").putExtra("mode", "play").putExtra("Level", "Kid");
        ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class, intent).setup();
        rotated.pause().stop().destroy();
        idle(61);
        assertNull(shadowOf(rotated.get()).getNextStartedActivity());
    }
}
