/*
 * Runs the onboarding tutorial. It loads up to four drawables, adds one page indicator per loaded
 * image, and wires them into the carousel. Skip and Back both route to the next screen. The window
 * is marked secure before the content is set.
 */
package com.welrizo.donor.tutorial;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrizo.donor.EntranceActivity;
import com.welrizo.donor.MainActivity;
import com.welrizo.donor.R;
import com.welrizo.donor.convert.ParseUser;

import java.util.ArrayList;

public class TutorialActivity extends AppCompatActivity {

    CustomHorizontalScrollView horizontalScrollView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE blocks screenshots and display on non-secure outputs; it is set before
        // super.onCreate so it applies from the first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        ArrayList<BitmapDrawable> strings = new ArrayList<>();
        try {
            for (int i = 1; i <= 4; i++) {
                // Loads tutorial_bg_1 through tutorial_bg_4 by resource name; each one must be a
                // bitmap drawable for the cast to succeed.
                strings.add((BitmapDrawable) getResources().getDrawable(getResources().getIdentifier("tutorial_bg_" + i, "drawable", getPackageName())));
            }
        } catch (OutOfMemoryError error){
            //Если упадем из-за нехватки памяти на примятие туториала - сразу авторизация
            finishTutorial();
        }

        LinearLayout indicatorArray = findViewById(R.id.indicator_array);
        ArrayList<View> indicatorArrayList = new ArrayList<>();
        // Creates one indicator per loaded image, so index i lines up with page i.
        for (int i = 0; i < strings.size(); i++) {
            View currentItemIndicator = getLayoutInflater().inflate(R.layout.current_item_indicator, indicatorArray, false);
            indicatorArray.addView(currentItemIndicator);
            indicatorArrayList.add(currentItemIndicator);
        }

        // Seven captions are provided; only the indexes up to the page count are ever read.
        ArrayList<String> textStrings = new ArrayList<>();
        textStrings.add("");
        textStrings.add("");
        textStrings.add("");
        textStrings.add("");
        textStrings.add("");
        textStrings.add("");
        textStrings.add("");

        // Images and the parent activity are set first, then the caption view and strings, then
        // setIndicatorArray (which shows caption 0), then init.
        initHorizontalScrollView(strings);
        horizontalScrollView.setTextView((TextView) findViewById(R.id.textView));
        horizontalScrollView.setStrings(textStrings);
        horizontalScrollView.setIndicatorArray(indicatorArrayList);
        horizontalScrollView.init();

        findViewById(R.id.skipImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishTutorial();
            }
        });
    }

    private void finishTutorial(){
        // The from_profile extra makes this just close and return to the caller. Otherwise it
        // opens EntranceActivity when there is no current user, or MainActivity when there is one.
        if (this.getIntent().hasExtra("from_profile")){
            finish();
        } else {
            Intent intent = new Intent();
            if (ParseUser.getCurrentUser() == null) {
                intent.setClass(this, EntranceActivity.class);
            } else {
                intent.setClass(this, MainActivity.class);
            }

            startActivity(intent);

            finish();
        }
    }

    private void initHorizontalScrollView(ArrayList<BitmapDrawable> images) {
        horizontalScrollView = findViewById(R.id.horizontalScroll);
        horizontalScrollView.setParentActivity(this);
        horizontalScrollView.setImages(images);
    }

    @Override
    public void onBackPressed() {
        // The super call finishes this activity, and then finishTutorial still launches the next
        // screen.
        super.onBackPressed();
        finishTutorial();
    }
}
