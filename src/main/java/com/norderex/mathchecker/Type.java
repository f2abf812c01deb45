/*
 * Lets the player pick the question type for a chosen mode. The incoming "Mode" extra is passed on
 * as "mode", along with "type" set to "true_false" or "options", when the Level screen is started.
 * onStart paints the saved theme drawable, black by default, behind the layout and both buttons
 * each time the screen appears.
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

public class Type extends AppCompatActivity {

    RelativeLayout typelayout;
    Button true_false,options;
    String mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type);
        typelayout = findViewById(R.id.layouttype);
        true_false = findViewById(R.id.true_false);
        options = findViewById(R.id.options);

        // This is null if the caller set no "Mode" extra, and it is forwarded as it is either way.
        mode = getIntent().getStringExtra("Mode");

        true_false.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Type.this,Level.class).putExtra("mode",mode).putExtra("type","true_false"));
            }
        });
        options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Type.this,Level.class).putExtra("mode",mode).putExtra("type","options"));
            }
        });

    }
    @Override
    protected void onStart() {
        // The theme is read in onStart rather than onCreate, so a theme changed in Settings shows
        // when the user returns here.
        SharedPreferences sharedPreferences=getSharedPreferences("theme", Context.MODE_PRIVATE);
        int theme=sharedPreferences.getInt("theme",R.drawable.backgroundblack);
        typelayout.setBackgroundResource(theme);
        true_false.setBackgroundResource(theme);
        options.setBackgroundResource(theme);
        super.onStart();
    }
}
