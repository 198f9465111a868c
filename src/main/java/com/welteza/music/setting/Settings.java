/*
 * Shows the settings screen: a list of labelled entries that open other screens, and a logout
 * control that wipes the signed-in user's stored state. Labels and icons come from two parallel
 * arrays. Their indexes are also the positions tested in the item-click handler, so reordering one
 * array means updating the other array and the handler. Logout needs an active network. It signs
 * out of Facebook, resets several SharedPreferences files, and clears static lists held by other
 * screens and the shared globalsMusic tags. It then opens LoginActivity and closes this screen.
 */
package com.welteza.music.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.welteza.music.R;
import com.welteza.music.artist.Webview_Profile;
import com.welteza.music.basicactivity.EditProfile;
import com.welteza.music.basicactivity.LoginActivity;
import com.welteza.music.home_page.Feedback;
import com.welteza.music.home_page.Playlist_fragment;
import com.welteza.music.home_page.followed_playlist_fragment;
import com.welteza.music.home_page.my_playlist_fragment;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.profile.Edit_Artist_Collection;
import com.welteza.music.profile.favorite_fragment;

public class Settings extends AppCompatActivity {


    ListView list_setting;

    TextView logout;
    ImageView menu;

    LinearLayout menutap;

    globalsMusic gInstance;

    /**
     * Empty strings act as section separators: settingAdapter leaves those rows unstyled and the
     * click handler ignores positions 0, 3, 6 and 9.
     */
    String settings_value[] = {"", "Edit Profile", "Your Artists", "", "Rate Us", "Give us your feedback",
      "", "Terms & Conditions", "Privacy Policy", "", "Become our Fan", "Follow us on twitter"};


    /**
     * Each label's icon sits at the same index; separators hold 0, which is never passed to
     * setImageResource because their label is empty.
     */
    int img_value[] = {0, R.drawable.editprofile1, R.drawable.interest1, 0, R.drawable.rate1, R.drawable.feedback1,
    0, R.drawable.terms1, R.drawable.privacy1, 0, R.drawable.fbimg1, R.drawable.tweet1};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        // Initialises the Facebook SDK before the logout handler calls LoginManager.
        FacebookSdk.sdkInitialize(Settings.this);


        list_setting = (ListView) findViewById(R.id.list_setting);
        settingAdapter adapter_setting = new settingAdapter(Settings.this, settings_value, img_value);
        list_setting.setAdapter(adapter_setting);

        logout = (TextView) findViewById(R.id.logout);

        gInstance = globalsMusic.getInstance(this);
        logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ConnectivityManager mgrcn = (ConnectivityManager) Settings.this.getSystemService(CONNECTIVITY_SERVICE);

                NetworkInfo ni = mgrcn.getActiveNetworkInfo();

                // getActiveNetworkInfo returns null when there is no default network; then nothing
                // is reset and only a toast is shown.
                if (ni != null) {
                    LoginManager.getInstance().logOut();

                    SharedPreferences pref = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();

                    SharedPreferences interest = Settings.this.getSharedPreferences("ACTIVITY_MODE", MODE_PRIVATE);
                    SharedPreferences.Editor editor_i = interest.edit();
                    // Puts the mood and activity choices back to the value Relax rather than
                    // removing them.
                    editor_i.putString("MOOD", "Relax");
                    editor_i.putString("ACTIVITY", "Relax");
                    editor_i.apply();


                    SharedPreferences artist_select = Settings.this.getSharedPreferences("ARTIST_SELECT", MODE_PRIVATE);
                    SharedPreferences.Editor editor_artist = artist_select.edit();
                    editor_artist.putString("ARTIST_FLAG", "0");
                    editor_artist.apply();


                    // User fields are overwritten with empty strings, not removed, so a later
                    // getString("USERID", null) returns an empty string instead of null.
                    editor.putString("USERID", "");
                    editor.putString("NAME", "");
                    editor.putString("IMAGE", "");
                    editor.putString("AGE", "");
                    editor.putString("GENDER", "");
                    editor.putString("LOCATION", "");
                    editor.putString("MUSIC_INTEREST", "");
                    editor.putString("GENRELIST", "");
                    editor.putString("EMAIL", "");
                    editor.putString("followers", "");
                    editor.putString("following", "");
                    editor.apply();


                    // These static lists belong to other screens and would otherwise still hold
                    // the previous user's items; each one is cleared only if it has been created.
                    if(Playlist_fragment.list_playlist != null)
                    {
                        Playlist_fragment.list_playlist.clear();
                    }

                    if(favorite_fragment.Fav_value != null)
                    {
                        favorite_fragment.Fav_value.clear();
                    }
                    if(my_playlist_fragment.play_list_value != null)
                    {
                        my_playlist_fragment.play_list_value.clear();
                    }
                    if(followed_playlist_fragment.f_play_list_value != null)
                    {
                        followed_playlist_fragment.f_play_list_value.clear();
                    }

                    SharedPreferences pref_artist = Settings.this.getSharedPreferences("USER_ARTIST_TAG_LIST", MODE_PRIVATE);
                    // The editor is opened only when the file holds at least one entry; an empty
                    // file is left untouched.
                    if (pref_artist.getAll().size() > 0) {
                        SharedPreferences.Editor edit = pref_artist.edit();
                        edit.clear();
                        edit.apply();
                    }


                    // TAGS on the shared globalsMusic instance is cleared without a null check, so
                    // it must already exist at this point.
                    gInstance.TAGS.clear();




                    // A non-empty friend id builder is replaced with a fresh one; a null or
                    // already empty one is left as it is.
                    if (gInstance.fb_friend_id != null) {
                        if (!gInstance.fb_friend_id.toString().equals("")) {
                            gInstance.fb_friend_id = new StringBuilder();
                        }
                    }


                    // reset shared prefences file - for reward points
                    SharedPreferences reward_pref = Settings.this.getSharedPreferences("USER_REWARD_DETAILS", MODE_PRIVATE);
                    SharedPreferences.Editor reward_edit = reward_pref.edit();
                    // Stores -11 under reward_point instead of removing the key.
                    reward_edit.putInt("reward_point", -11);
                    reward_edit.apply();
                    Intent i = new Intent(Settings.this, LoginActivity.class);
                    Settings.this.startActivity(i);
                    // Finishing after starting LoginActivity keeps Settings off the back stack, so
                    // Back cannot return to it after logout.
                    finish();
                }
                else
                {
                    Toast.makeText(Settings.this, "Oops! something went wrong!!!", Toast.LENGTH_SHORT).show();
                }
            }

        });

        list_setting.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                // Edit Profile and Your Artists close this screen after starting theirs; every
                // other entry leaves Settings underneath.
                if (position == 1) {

                    Intent i = new Intent(Settings.this, EditProfile.class);
                    Settings.this.startActivity(i);
                    finish();

                }
                if (position == 2) {

                    Intent i = new Intent(Settings.this, Edit_Artist_Collection.class);
                    Settings.this.startActivity(i);
                    finish();

                }
                if (position == 7) {
                    Intent i = new Intent(Settings.this, Webview_Profile.class);
                    i.putExtra("name_val", "Terms & Conditions");
                    Settings.this.startActivity(i);

                }

                if (position == 8) {
                            Intent i = new Intent(Settings.this, Webview_Profile.class);
                            i.putExtra("name_val", "Privacy Policy");
                            Settings.this.startActivity(i);

                }

                // Only the Facebook entry passes a link and a link name; the other Webview_Profile
                // entries pass just name_val.
                if (position == 10) {

                    Intent i = new Intent(Settings.this, Webview_Profile.class);
                    i.putExtra("name_val", "facebook");
                    i.putExtra("link","https://www.facebook.com/SampleMusicPage");
                    i.putExtra("link_name","Facebook");
                    Settings.this.startActivity(i);
                }
                if (position == 11) {
                    Intent i = new Intent(Settings.this, Webview_Profile.class);
                    i.putExtra("name_val", "Twitter");
                    Settings.this.startActivity(i);

                }

                // Feedback opens its own screen with no extras and keeps Settings on the back
                // stack.
                if (position == 5) {

                    Intent i = new Intent(Settings.this, Feedback.class);
                    Settings.this.startActivity(i);
                }
                if (position == 4) {

                    Intent i = new Intent(Settings.this, Webview_Profile.class);
                    i.putExtra("name_val", "RateUs");
                    Settings.this.startActivity(i);

                }

            }
        });


    }


    /**
     * Both lifecycle overrides only call the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
