/*
 * Runs one quiz round. The "type" extra picks the answer form. "true_false" shows a proposed
 * answer with correct and wrong buttons, and "options" shows four choice buttons. The "mode" extra
 * picks a 60-second timed game ("play") or an untimed one ("endless") with the timer and score
 * hidden. math() draws a new question for the "Level" extra and stores the right result in both k
 * and answer. Each button handler compares the pick against these, changes score by one and calls
 * math() again. In play mode the timer ends the round by finishing this screen and opening Score
 * with the level and score.
 */
package com.norderex.mathchecker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

public class MainActivity extends AppCompatActivity {

    TextView question,ans,equals,time,scoret;
    Button correct,wrong,option1,option2,option3,option4;
    LinearLayout lntrue,ln1,ln2;

    /**
     * k and answer both hold the right result of the current question, set by math(). The
     * true/false handlers read k, and the choice buttons read answer.
     */
    int sum,sub,div,mul,k,min,sec,answer;
    /**
     * Results of the latest draw, one entry per question form; each level picks its entry from
     * here.
     */
    int[] art;
    String type,mode,level;
    int score =0;
    /**
     * h drives the countdown and stays null in endless mode, which is why onDestroy checks it.
     */
    Handler h;
    MediaPlayer mp;
    /**
     * The last toast shown. It is cancelled before each new one so that fast taps do not queue up
     * messages.
     */
    Toast toast;

    RelativeLayout mainlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        correct = findViewById(R.id.right);
        wrong = findViewById(R.id.wrong);
        question = findViewById(R.id.math);
        time = findViewById(R.id.Time);
        ans = findViewById(R.id.ans);
        scoret = findViewById(R.id.score);
        equals = findViewById(R.id.equaltosign);
        lntrue = findViewById(R.id.layouttruefalse);
        ln1 = findViewById(R.id.layout_options1);
        ln2 = findViewById(R.id.layout_options2);
        option1 = findViewById(R.id.option1);
        option2 = findViewById(R.id.option2);
        option3 = findViewById(R.id.option3);
        option4 = findViewById(R.id.option4);
        mainlayout = findViewById(R.id.mainlayout);




        mode = getIntent().getStringExtra("mode");
        type = getIntent().getStringExtra("type");
        level = getIntent().getStringExtra("Level");




        // type and mode must not be null, because equals is called on them. A value other than the
        // ones listed leaves every layout visible.
        if(type.equals("true_false")){
            ln1.setVisibility(View.GONE);
            ln2.setVisibility(View.GONE);
        }
        else if(type.equals("options"))
        {
            lntrue.setVisibility(View.GONE);
            ans.setVisibility(View.INVISIBLE);
            equals.setVisibility(View.GONE);
        }

        if(mode.equals("play")){
            timer();
        }
        else if(mode.equals("endless"))
        {
            time.setVisibility(View.INVISIBLE);
            scoret.setVisibility(View.INVISIBLE);
        }

        // math() must run before options(), which writes answer onto one of the buttons. Both
        // answer forms are wired whatever the type; only their visibility differs.
        math();
        correct(correct);
        wrong(wrong);
        options();

    }


    /**
     * Puts the answer on one random button and a nearby number on the others, then binds each
     * button to grade its own text. Reading each button's text as an integer requires every button
     * to already show a number, or parseInt throws NumberFormatException.
     */
    private void options(){
        Button[] options = {option1,option2,option3,option4};
        // Math.random()*4 lies in [0, 4), so randompos is 0, 1, 2 or 3.
        int randompos = (int) (Math.random()*4);
        options[randompos].setText(String.valueOf(answer));

        for(int i=0;i<options.length;i++){
            if(Integer.parseInt(options[i].getText().toString())!= answer){
                // The decoy is answer plus a value in [-20, 20), truncated toward zero. For
                // example, with answer 50 and a random value of 0.9, the decoy is (int)(50 + 36 -
                // 20) = 66.
                options[i].setText(String.valueOf((int)(answer+Math.random()*40 -20)));
            }
            int finalI = i;
            options[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(toast!=null)toast.cancel();

                    if(Integer.parseInt(options[finalI].getText().toString())==answer)
                    {
                        toast=Toast.makeText(MainActivity.this,"correct",Toast.LENGTH_SHORT);
                        toast.show();
                        score++;
                    }
                    else{
                        toast=Toast.makeText(MainActivity.this,"Wrong",Toast.LENGTH_SHORT);
                        toast.show();
                        score--;
                    }
                    scoret.setText("Score:"+score);
                    // Every pick redraws the question and reshuffles the buttons, which also
                    // replaces all four listeners.
                    math();options();
                }
            });
        }
    }

    /**
     * Counts down 60 seconds on the main thread through a self-reposting Runnable.
     */
    public void timer(){
        min = 0;
        sec = 60;
        final Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);

        mp = MediaPlayer.create(this,R.raw.beep);

        h = new Handler();
        h.post(new Runnable() {
            @Override
            public void run() {
                // The Runnable reposts itself first, so a tick runs every second until the
                // callbacks are removed. The first run happens at once, so 0:59 shows immediately.
                h.postDelayed(this,1000);
                sec--;
                time.setText(min + ":" + sec);

                // On the ticks from 5 down to 0, the time label fades in repeatedly and the beep
                // plays.
                if(sec<=5){
                    time.setAnimation(animation);mp.start();
                }
                if(sec==0){
                    // Clears the pending tick so that nothing runs after this screen closes. Score
                    // receives the score as a String under "score".
                    h.removeCallbacksAndMessages(null);

                    Intent intent = new Intent(MainActivity.this,Score.class).putExtra("level",level).putExtra("score",String.valueOf(score));
                    finish();
                    startActivity(intent);

                    if(toast!=null)toast.cancel();
                }
            }
        });
    }

    /**
     * Grades the wrong button: the pick is right when the shown answer differs from k. The check
     * uses the displayed number, so a random false value that happens to equal k counts as true.
     */
    public void wrong(Button btn){
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(toast!=null)toast.cancel();

                if(Integer.parseInt(ans.getText().toString())==k){
                    toast=Toast.makeText(getApplicationContext(), "Wrong", Toast.LENGTH_SHORT);
                    toast.show();
                    score--;
                }
                else{
                    toast=Toast.makeText(getApplicationContext(), "Correct", Toast.LENGTH_SHORT);
                    toast.show();
                    score++;
                }
                scoret.setText("Score:"+score);
                math();
            }
        });
    }

    /**
     * Mirror of wrong(). Pressing this button earns a point when the shown answer equals k and
     * costs one otherwise, so score can fall below zero.
     */
    public void correct(Button btn){
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(toast!=null)toast.cancel();

                if(Integer.parseInt(ans.getText().toString())==k){
                    toast=Toast.makeText(getApplicationContext(), "Correct", Toast.LENGTH_SHORT);
                    toast.show();
                    score++;
                }
                else{
                    toast=Toast.makeText(getApplicationContext(), "Wrong", Toast.LENGTH_SHORT);
                    toast.show();
                    score--;
                }
                scoret.setText("Score:"+score);
                math();
            }
        });
    }

    /**
     * Draws x and y in 0..99 and p and q in 0..9, then computes every candidate result. The level
     * switch then writes the question and a proposed answer, which is the true result or a random
     * one with even odds, and sets k and answer. level must not be null. An unknown level
     * refreshes art but leaves the question, k and answer unchanged.
     */
    void math() {
        int x = (int) (Math.random() * 100);
        int y = (int) (Math.random() * 100);

        int p = (int) (Math.random() * 10);
        int q = (int) (Math.random() * 10);

        int t_2 = p+q;
        sum = x + y;
        sub = x - y;
        mul = x * y;
        div = x + y;

        int r = p+17;
        int s = q+13;

        // The Expert result, following the usual operator precedence. With x=10, y=5, p=3 and q=2,
        // r is 20, s is 15, and w = 15 + 20 - 15*15 = -190, which matches the text shown for that
        // question.
        int w = (x+y) + r - s * (x+y);

        art = new int[]{sum, sub, mul, div,t_2,w};



        switch (level) {
            case "Kid":
                 k = art[4];
                question.setText(p + " + " + q);
                if (new Random().nextBoolean()) {

                    ans.setText(String.valueOf(t_2));
                }
                else{
                    // Kid's false value lies in 0..9, so it can equal t_2, and the buttons then
                    // grade it as true.
                    int t_ans = (int) (Math.random() * 10);
                    ans.setText(String.valueOf(t_ans));
                }
                answer = t_2;


                break;

            case "Easy":
                k = art[0];
                question.setText(x + "+" + y);
                if (new Random().nextBoolean()) {
                    ans.setText(String.valueOf(k));
                } else {
                    // Easy's offset lies in 0..39, and an offset of 0 shows the true sum.
                    int a = (int) (Math.random() * 40);
                    ans.setText(String.valueOf(k + a));
                }
                answer = k;

                break;

            case "Medium":
                // Rounding random() gives 0 or 1 with equal odds, so the question is a sum or a
                // difference.
                int i = (int) Math.round(Math.random());
                k = art[i];

                if (i == 0)
                    question.setText(x + " + " + y);
                else if (i == 1)
                    question.setText(x + " - " + y);

                if (new Random().nextBoolean()) {
                    ans.setText(String.valueOf(k));
                } else {
                    // Adding a random value and then casting truncates toward zero. With k = -10
                    // and an addition of 5.5, the shown value is (int)(-4.5) = -4.
                    int a = (int) (k + Math.random() * 40);
                    ans.setText(String.valueOf(a));
                }
                answer = k;

                break;

            case "Hard":
                // Index 0, 1 or 2 selects the sum, the difference or the product.
                i = (int) (Math.random() * 3);
                k = art[i];

                if (i == 0)
                    question.setText(x + " + " + y);
                else if (i == 1)
                    question.setText(x + " - " + y);
                else if (i == 2)
                    question.setText(x + " x " + y);

                if (new Random().nextBoolean()) {
                    ans.setText(String.valueOf(k));
                } else {
                    int b = (int) (Math.random() * 40);
                    ans.setText(String.valueOf(k + b));
                }
                answer = k;

                break;

            case "Expert":
                // Expert questions are long, so both labels are set to size 40 (scaled pixels) on
                // every draw.
                question.setTextSize(40);ans.setTextSize(40);
                k = art[5];
                question.setText(x+"+"+y+"+"+r+"-"+s+"*("+x+"+"+y+")");
                if(new Random().nextBoolean()){
                    ans.setText(String.valueOf(w));
                }
                else{
                    // Expert's false value lies in 0..999, while w is negative whenever x + y is
                    // at least 2, because s is at least 13.
                    int e = (int) (Math.random() * 1000);
                    ans.setText(String.valueOf(e));
                }
                answer = w;

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the screen directly; it asks first, and the countdown keeps running
        // while the dialog is open.
        AlertDialog.Builder exit = new AlertDialog.Builder(this);
        exit.setMessage("Are you sure you want to quit?");
        exit.setTitle("Exit");
        exit.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The score resets only when the player quits; "No" keeps the game as it was.
                score =0;
                finish();
                // Only play mode has a countdown to stop. Removing it here keeps Score from
                // opening after the player has quit.
                if(mode.equals("play"))h.removeCallbacksAndMessages(null);
            }
        });
        exit.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        exit.show();

        // The toast is hidden as soon as the dialog appears, whatever the player then chooses.
        if(toast!=null)toast.cancel();
    }

    @Override
    protected void onStart() {

        // Applies the stored theme drawable to the layout and to every answer button, but not to
        // the text labels.
        SharedPreferences sp = getSharedPreferences("theme", Context.MODE_PRIVATE);
        int s = sp.getInt("theme",R.drawable.backgroundblack);
        correct.setBackgroundResource(s);
        mainlayout.setBackgroundResource(s);
        wrong.setBackgroundResource(s);
        option1.setBackgroundResource(s);
        option2.setBackgroundResource(s);
        option3.setBackgroundResource(s);
        option4.setBackgroundResource(s);



        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // A screen that is rotated or left for good stops its clock, so it opens no Score later,
        // and frees the beep.
        if(h!=null)h.removeCallbacksAndMessages(null);
        if(mp!=null)mp.release();
        super.onDestroy();
    }
}
