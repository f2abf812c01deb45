package com.norderex.mathchecker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class Settings extends AppCompatActivity {
    ImageView red,yellow,blue,black;
    RelativeLayout relativeLayout;
    int theme;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        red = findViewById(R.id.red);
        yellow = findViewById(R.id.yellow);
        blue = findViewById(R.id.blue);
        black = findViewById(R.id.black);
        relativeLayout = findViewById(R.id.rlayout);

        // Theme is stored as a drawable resource id under key "theme" in the "theme" file; Type
        // reads the same file and key.
        sharedPreferences=getSharedPreferences("theme", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();


        yellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button saves its choice and repaints right away, since onStart runs only when
                // the screen is shown again.
                editor.putInt("theme",R.drawable.bacgroundyellow);
                relativeLayout.setBackgroundResource(R.drawable.bacgroundyellow);
                editor.apply();
            }
        });

        red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putInt("theme",R.drawable.backgroundred);
                relativeLayout.setBackgroundResource(R.drawable.backgroundred);
                editor.apply();
            }
        });
        blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putInt("theme",R.drawable.backgroundblue);
                relativeLayout.setBackgroundResource(R.drawable.backgroundblue);
                editor.apply();
            }
        });
        black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putInt("theme",R.drawable.backgroundblack);
                relativeLayout.setBackgroundResource(R.drawable.backgroundblack);
                editor.apply();
            }
        });




    }
    @Override
    protected void onStart() {
        // Runs before the screen is shown, so the saved theme appears without a flash of the
        // layout default. It is read here, so a choice made before leaving stays on return. Black
        // is the default when no theme has been saved yet.
        theme=sharedPreferences.getInt("theme",R.drawable.backgroundblack);
        relativeLayout.setBackgroundResource(theme);
        super.onStart();
    }
}
