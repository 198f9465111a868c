/*
 * Shows the profile screen for a user who is not signed in, with its three labels set in a font
 * bundled in the app's assets. signup opens LoginActivity so the guest can sign in or register.
 */
package com.welteza.music.profile;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welteza.music.R;
import com.welteza.music.basicactivity.LoginActivity;

public class Guest_profile extends AppCompatActivity {

    Typeface typeface;
    TextView textView,textView2,textView3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guest_profile);

        // The font is loaded from assets once and shared by all three labels.
        typeface = Typeface.createFromAsset(getAssets(),"proximanovasoft_regular.otf");

        textView2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView3);
        textView = findViewById(R.id.textView);

        textView.setTypeface(typeface);
        textView2.setTypeface(typeface);
        textView3.setTypeface(typeface);
    }

    public void signup(View view)
    {
        startActivity(new Intent(Guest_profile.this, LoginActivity.class));
    }
}
