/*
 * Shows the result of a finished round. The score and level arrive as intent extras; the score is
 * compared with the best one stored per level in the "score" preferences and saved when it is
 * higher. The profile name and picture from "profileinfo" are shown if an id was stored. Tapping
 * share checks write-storage permission first, so share runs either at once or from the permission
 * callback, and then sends a picture of the score layout through a chooser.
 */
package com.norderex.mathchecker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class Score extends AppCompatActivity {
    TextView scoretxt, highscoretxt, leveltxt, yourcoretxt, highscoretxtfield;
    CircleImageView profilepic;
    RelativeLayout scorelayout;
    ShimmerTextView username;
    String level;
    Shimmer shimmer;
    SharedPreferences profile;
    ImageView share;

    int storagepermissioncode=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);

        scoretxt = findViewById(R.id.score);
        highscoretxt = findViewById(R.id.highscore);
        highscoretxtfield = findViewById(R.id.highscoretxt);
        leveltxt = findViewById(R.id.level);
        yourcoretxt = findViewById(R.id.yourcoretxt);
        profilepic = findViewById(R.id.profile_image);
        share = findViewById(R.id.share);
        scorelayout = findViewById(R.id.scorelayout);
        username = findViewById(R.id.username);


        shimmer = new Shimmer();
        shimmer.start(username);
        shimmer.setRepeatCount(999999)
                .setDuration(200)
                .setDirection(Shimmer.ANIMATION_DIRECTION_LTR);


        // Also wires the share button, so it must run after share is looked up above.
        fbprofile();

        // The intent must carry a "score" string extra holding a whole number, or parseInt throws.
        int score = Integer.parseInt(getIntent().getStringExtra("score"));
        level = getIntent().getStringExtra("level");
        SharedPreferences sharedPreferences = getSharedPreferences("score", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Best scores are kept per level, with the level string as key; a level never played yet
        // reads as 0.
        int previoushighscore = sharedPreferences.getInt(level, 0);

        // Only a strictly higher score is saved, so a tie keeps the old record and the layout's
        // own labels. With a stored 12 and a score of 15, 15 is saved and 12 is shown as the
        // previous high score.
        if (score > previoushighscore) {
            edit.putInt(level, score).apply();
            yourcoretxt.setText("New High Score");
            highscoretxtfield.setText("Previous High Score");
        }
        // Zero means there was no earlier record, so the whole high score row is hidden; a first
        // score of 7 shows only 7.
        if (previoushighscore == 0) {
            highscoretxtfield.setVisibility(View.GONE);
            highscoretxt.setVisibility(View.GONE);
        } else {
            highscoretxt.setText(String.valueOf(previoushighscore));
        }


        scoretxt.setText(String.valueOf(score));
        leveltxt.setText(level);



    }

    private void fbprofile() {
        profile = getSharedPreferences("profileinfo", Context.MODE_PRIVATE);
        String name = profile.getString("name", "");
        String fbid = profile.getString("fbid", "");
        String profileurl = "https://graph.facebook.com/" + fbid + "/picture?type=large";
        // With no stored id the name and picture are hidden; otherwise the picture is loaded from
        // the Graph address built above.
        if (fbid.equals("")) {
            username.setVisibility(View.GONE);
            profilepic.setVisibility(View.GONE);
        } else {
            Picasso.get().load(profileurl).into(profilepic);
            username.setText(name);
        }
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storagepermission();
            }
        });



    }

    private void storagepermission() {

        // Shares at once when write access is already granted; otherwise the answer arrives in
        // onRequestPermissionsResult.
        int writestorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writestorage == PackageManager.PERMISSION_GRANTED)
        {
            share();
        }
        else
        {
            requestpermission();
        }

    }

    private void requestpermission() {
        ActivityCompat.requestPermissions(this,new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE},storagepermissioncode);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if (requestCode==storagepermissioncode )
        {
            // An empty result means the request was cancelled; a denial also does nothing, so the
            // user must tap share again.
            if ( grantResults.length > 0 )
            {
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    share();
                }
            }
        }
    }

    void share()
    {
        // These views are hidden just while the layout is drawn so the shared image leaves them
        // out, then restored at once as they were.
        CharSequence label = yourcoretxt.getText();
        // Both high score views always have the same visibility here, so this one value restores
        // both.
        int row = highscoretxt.getVisibility();
        share.setVisibility(View.GONE);
        yourcoretxt.setText("My Score");
        highscoretxt.setVisibility(View.GONE);
        highscoretxtfield.setVisibility(View.GONE);
        // The bitmap takes the layout's current size; createBitmap throws if the width or height
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(scorelayout.getWidth(), scorelayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas= new Canvas(bitmap);
        scorelayout.draw(canvas);
        share.setVisibility(View.VISIBLE);
        yourcoretxt.setText(label);
        highscoretxt.setVisibility(row);
        highscoretxtfield.setVisibility(row);

        // insertImage stores the picture in the media store and returns its content URI as a
        // string, which the receiving app reads through EXTRA_STREAM.
        Uri bmpUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Image Description", null));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM,bmpUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT,"Can you beat my Highscore?\n" +"https://play.google.com/store/apps/details?id=com.norderex.mathchecker");
        startActivity(Intent.createChooser(shareIntent, "Share Image"));

    }
}
