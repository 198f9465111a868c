/*
 * Shows a title-less pop-up telling the user how many points they just earned. Its buttons either
 * close it or open Reward_Point_Activity and close it.
 */
package com.welteza.music.home_page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welteza.music.R;
import com.welteza.music.home_page.reward_system.Reward_Point_Activity;

public class Credit_pop_up_activity extends Activity{
    public Credit_pop_up_activity(){}
    TextView earn_pont_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.credit_pop_up_activity);
        earn_pont_message = (TextView)findViewById(R.id.id_earn_pont_message);
        Intent intent  = getIntent();
        int difference = 0;
        // The message is replaced only when the extras hold a non-null "reward" string;
        // "difference" defaults to 0 if absent, and 25 gives "You just Earned 25 points…".
        if(intent.getExtras() != null){
            Bundle extras = intent.getExtras();
            if(extras.getString("reward") != null){
                difference = extras.getInt("difference");
                earn_pont_message.setText("You just Earned "+difference+" points you can view all your earning on your profile");
            }
        }


    }
    public void cancel_click(View v){
        this.finish();
    }
    public void ok_click(View v){
        this.finish();

    }
    /**
     * Finishing after the start means Back from the reward screen does not return to this pop-up.
     */
    public void reward_screen_click(View view){
        Intent intent = new Intent(this,Reward_Point_Activity.class);
        startActivity(intent);
        this.finish();
    }
}
