/*
 * Level picker that sits between Type and MainActivity. It reads "mode" and "type" from its own
 * intent and passes them on unchanged to MainActivity. It also adds a "Level" extra, chosen by
 * which of the five buttons is pressed. On each start, the themed background from the "theme"
 * preferences is applied to the layout and to all five buttons.
 */
package com.norderex.mathchecker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class Level extends AppCompatActivity {

    Button kid,easy,impossible,medium,hard;
    RelativeLayout levellayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);

        levellayout = findViewById(R.id.levellayout);
        easy = findViewById(R.id.easy);
        medium = findViewById(R.id.medium);
        hard = findViewById(R.id.hard);
        kid = findViewById(R.id.kid);
        impossible = findViewById(R.id.impossible);

        // btn and pass_intent are parallel arrays of the same length. The
        // button at index i sends the label at index i, so "impossible" sends "Expert", the case
        // name MainActivity.math() switches on.
        Button[] btn ={kid,easy,medium,hard,impossible};
        String[] pass_intent = {"Kid","Easy","Medium","Hard","Expert"};

        // Either value is null if the caller sent no such extra. The value is passed on as it is,
        // and MainActivity calls equals on both.
        String mode = getIntent().getStringExtra("mode");
        String type = getIntent().getStringExtra("type");


        for(int i=0;i<btn.length;i++){
            // The anonymous listener needs an effectively final copy of i, because it cannot
            // capture the changing loop variable.
            int finalI = i;
            btn[i].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent level_intent = new Intent(Level.this,MainActivity.class).putExtra("Level",pass_intent[finalI]).putExtra("mode",mode).putExtra("type",type);
                startActivity(level_intent);
            }
        });
        }
    }

    @Override
    protected void onStart() {

        // Same theme lookup as on the other screens: a drawable id, with the black background as
        // the default.
        SharedPreferences sp = getSharedPreferences("theme", Context.MODE_PRIVATE);
        int s = sp.getInt("theme",R.drawable.backgroundblack);
        levellayout.setBackgroundResource(s);
        kid.setBackgroundResource(s);
        medium.setBackgroundResource(s);
        easy.setBackgroundResource(s);
        hard.setBackgroundResource(s);
        impossible.setBackgroundResource(s);

        super.onStart();
    }
}
