/*
 * Collects a shopper's delivery details for a reward product and passes them on to the OTP screen,
 * together with the product data this screen received. onCreate reads the product extras and the
 * saved name, email and user id, then fills the form and puts a music player fragment in a sliding
 * panel at the bottom. The Next button and the done key on the country field both run next().
 * next() checks name, phone, email and address against regular expressions, shows a toast for the
 * first one that fails, and starts Otp_Activity only when all four pass. The shared globalsMusic
 * instance supplies the screen height, the song list and the buy_product flag that closes this
 * screen on resume.
 */
package com.welteza.music.home_page.reward_system;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.welteza.music.R;
import com.welteza.music.home_page.musicplayer.MusicPlayerActivity;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class User_Info_Activity extends AppCompatActivity {

    TextView tv_points, tv_pointtt, tv_title, tv_reedem_toolbar, tv_note,tv_next;
    ImageView iv_product_image;
    EditText et_name, et_phone_no, et_email_id, et_address,et_country;
    RelativeLayout rl_product_info;
    LinearLayout linear_info_layout;
    /**
     * Filled from the intent extras only when an image URL is present; otherwise they stay null
     * and are forwarded to the next screen as null.
     */
    String title, product_price, product_point, quantity, selected_color, selected_size, img_url;
    Typeface typeface;
    /**
     * user_credit comes from a float extra cast to int, so the fraction is dropped: 120.7 becomes
     * 120.
     */
    int user_credit, product_quantity, product_id;
    // SlidingUpPanelLayout
    MusicPlayerActivity play;
    public SlidingUpPanelLayout mLayout;
    globalsMusic gInstance;
    /**
     * Recomputed on every call to next(), so an earlier failed attempt leaves no stale result.
     */
    boolean email_valid, name_valid, phone_valid, address_valid;
    /**
     * txt_userid is read only from preferences and is passed to the next screen unchanged.
     */
    String txt_name, txt_phone_no, txt_email, txt_address,txt_country, txt_city, txt_userid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_info);
        play = new MusicPlayerActivity();
        // The slide listener below reads views on this fragment (main, down_layout, mini_player,
        // bottomSheetBehavior), so the fragment must be attached before the panel can slide.
        getSupportFragmentManager().beginTransaction().replace(R.id.footer, play).commit();
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);


        //initializing the views
        et_name = (EditText) findViewById(R.id.id_name);
        et_phone_no = (EditText) findViewById(R.id.id_phone_number);
        et_email_id = (EditText) findViewById(R.id.id_email_id);
        et_address = (EditText) findViewById(R.id.id_address);
        et_country = (EditText) findViewById(R.id.id_country);

        iv_product_image = (ImageView) findViewById(R.id.product_image);
        tv_points = (TextView) findViewById(R.id.id_point);
        tv_pointtt = (TextView) findViewById(R.id.id_pointtt);
        tv_title = (TextView) findViewById(R.id.id_title);
        tv_reedem_toolbar = (TextView) findViewById(R.id.id_reedem_toolbar);
        tv_note = (TextView) findViewById(R.id.id_note);
        tv_next = (TextView) findViewById(R.id.id_next);

        rl_product_info = (RelativeLayout) findViewById(R.id.id_product_info);
        linear_info_layout = (LinearLayout) findViewById(R.id.info_layout);


        //getting the singleton instance
        gInstance = globalsMusic.getInstance(this);

        //creating custom font
        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");
        tv_note.setTypeface(typeface);
        tv_next.setTypeface(typeface);

        //changing the height of the top bar and the user info bar
        rl_product_info.getLayoutParams().height = (gInstance.height * 25) / 100;
        linear_info_layout.getLayoutParams().height = (gInstance.height * 40) / 100;


        //getting intent values
        Intent intent = this.getIntent();
        Bundle bundle;

        if (intent.getExtras() != null) {
            bundle = intent.getExtras();

            // The presence of imgUrl decides whether any product field is read; without it, the
            // product fields stay null and the ints stay 0.
            if (bundle.getString("imgUrl") != null) {

                img_url = bundle.getString("imgUrl", null);
                title = bundle.getString("productTitle", null);
                product_point = bundle.getString("productPoint", null);
                selected_color = bundle.getString("productColor", null);
                selected_size = bundle.getString("productSize", null);
                user_credit = (int) bundle.getFloat("userCredit", 0);
                quantity = bundle.getString("quantity", null);
                product_id = bundle.getInt("productId", 0);
                product_quantity = bundle.getInt("product_quantity", 0);
                product_price = bundle.getString("productPrice", null);


                //setting the value to the text view and making font changes
                Picasso.with(this).load(img_url).into(iv_product_image);

                // The point cost and the user's credit use different suffixes, " Points" and "
                // pts".
                tv_points.setText(product_point + " Points");
                tv_title.setText(title);
                tv_pointtt.setText(user_credit + " pts");

                tv_points.setTypeface(typeface);
                tv_title.setTypeface(typeface);
                tv_pointtt.setTypeface(typeface);

            }
        }

        // getting shared prefrences values
        SharedPreferences pref1 = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);

        txt_name = pref1.getString("NAME", null);
        txt_email = pref1.getString("EMAIL", null);
        txt_userid = pref1.getString("USERID", null);

        et_name.setText(txt_name);
        et_name.setTypeface(typeface);

        et_email_id.setText(txt_email);
        et_email_id.setTypeface(typeface);


        //removing the movement method from the edit texts
        et_name.setMovementMethod(null);
        et_email_id.setMovementMethod(null);
        et_phone_no.setMovementMethod(null);
        et_address.setMovementMethod(null);
        et_country.setMovementMethod(null);

        //changing the edit text property to scrolling property
        et_address.setScroller(new Scroller(this));
        // One visible line plus a vertical scroll bar and ScrollingMovementMethod lets a long
        // address scroll inside a single-line-high box.
        et_address.setMaxLines(1);
        et_address.setVerticalScrollBarEnabled(true);
        et_address.setMovementMethod(new ScrollingMovementMethod());


        //this panel hosts the music player
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) {

                // Checked on every slide: with an empty song list, touch is turned off and the
                // panel is forced back to collapsed, so there is no empty player to open.
                if (gInstance.music_songs_arr_global.size() == 0) {
                    mLayout.setTouchEnabled(false);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else
                    mLayout.setTouchEnabled(true);


                // v is the slide offset, from 0 when collapsed to 1 when expanded. At v = 0.5,
                // main is hidden, down_layout is shown and mini_player is made invisible. At v =
                // 0.05, main is still hidden, mini_player returns and the fragment's bottom sheet
                // collapses.
                if (v <= 0.9) {

                    if (play.main != null)
                        play.main.setVisibility(View.GONE);

                }

                if (v >= 0.1) {

                    play.down_layout.setVisibility(View.VISIBLE);
                    play.mini_player.setVisibility(View.INVISIBLE);

                }


                if (v < 0.1) {
                    if (play.down_layout != null)
                        play.down_layout.setVisibility(View.GONE);

                    if (play.mini_player != null)
                        play.mini_player.setVisibility(View.VISIBLE);

                    play.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                }
            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });

        //pressing enter or done on the country field submits the form
        et_country.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires for a hardware Enter key-down or the keyboard's Done action. Returning
                // false lets the default editor handling run as well.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    next();
                }
                return false;
            }
        });

    }


    //touching the screen toggles the player panel between collapsed and expanded
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // This runs only for touches that no child view consumed. Each such touch flips the panel
        // between collapsed and expanded; other states such as dragging are left alone.
        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {

            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }

        else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {

            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }

        // isSlidingEnabled always returns true, so every touch is reported as consumed and super
        // is not reached.
        if (isSlidingEnabled() == false) {
            return super.onTouchEvent(event);
        } else
            return true;
    }

    private boolean isSlidingEnabled() {
        return true;
    }


    //it triggers next() on clicking next
    public void click_next(View view) {

        // Same path as the Done key on the country field.
        next();
    }

    //this method is called on clicking next && this is use to take data from all available feilds
    public void next() {

        //getting all the value from the various edit texts
        txt_name = et_name.getText().toString();
        txt_phone_no = et_phone_no.getText().toString();

        txt_email = et_email_id.getText().toString();
        txt_address = et_address.getText().toString();
        txt_country = et_country.getText().toString();

        //using validation methods to validate the value
        name_valid = isNameValid(txt_name);
        phone_valid = isMobileValid(txt_phone_no);
        email_valid = isEmailValid(txt_email);
        address_valid = isAddressValid(txt_address);

        //checking availablity of values, showing a message for the first invalid one
        if (!txt_name.equals("") && name_valid) {
            if (!txt_phone_no.equals("") && phone_valid) {
                if (!txt_email.equals("") && email_valid) {
                    if (!txt_address.equals("") && address_valid) {

                    } else
                        Toast.makeText(this, "Adress field is empty or invalid", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(this, "Email is empty  or invalid", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(this, "Phoneno. is empty or invalid", Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(this, "Name  field is empty or invalid", Toast.LENGTH_SHORT).show();


        //if all the values are valid than it will go to next activity
        if(name_valid && email_valid && address_valid && phone_valid){

            //moving to next activity
            Intent intent=new Intent(this,Otp_Activity.class);

            //putting value to next activity
            intent.putExtra("name",txt_name);
            intent.putExtra("address",txt_address);
            intent.putExtra("phone_no",txt_phone_no);
            intent.putExtra("email_id",txt_email);
            intent.putExtra("country",txt_country);
            intent.putExtra("userid",txt_userid);
            intent.putExtra("user_credit",user_credit);
            intent.putExtra("product_id",product_id);
            intent.putExtra("product_color",selected_color);
            intent.putExtra("product_size",selected_size);
            intent.putExtra("title",title);
            intent.putExtra("imgurl",img_url);
            intent.putExtra("productpoint",product_point);
            intent.putExtra("product_price",product_price);
            intent.putExtra("product_quantity",product_quantity);

            // This screen is not finished here; onResume closes it later if buy_product has become
            // 1.
            startActivity(intent);
        }

    }

    public void click_back(View view) {

        finish();

    }


    //method for phone number validation
    private boolean isMobileValid(String mobileNo) {

        Pattern pattern;
        Matcher matcher;

        // The optional prefix is +91, 91, 091 or 0091 (optionally followed by a hyphen with spaces
        // around it) or a single 0. It is followed by ten digits starting with 7, 8 or 9.
        // "9876543210", "+91-9876543210" and "09876543210" match; "6876543210" and "987654321"
        // fail.
        final String MOBILE_PATTERN = "^(?:(?:\\+|0{0,2})91(\\s*[\\-]\\s*)?|[0]?)?[789]\\d{9}$";
        pattern = Pattern.compile(MOBILE_PATTERN, Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(mobileNo);
        return matcher.matches();
    }


    //method for email validation
    public static boolean isEmailValid(String email) {

        // The local part allows word characters, dots and hyphens. The domain needs at least one
        // label ending in a dot, then a final label of 2 or more letters. Case-insensitive matching
        // lets [A-Z] accept lowercase.
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        return matcher.matches();


    }


    //method for name validation
    public static boolean isNameValid(String name) {

        // Letters, then at most one hyphen, apostrophe or whitespace, then letters and spaces. The
        // shortest match is two letters: "Al" passes but "A" fails. "Mary-Jane Smith" and "O'Neil"
        // pass; any digit fails.
        String expression = "^[a-zA-Z]+[\\-'\\s]?[a-zA-Z ]+$";
        CharSequence inputStr = name;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        return matcher.matches();

    }

    //method for address validation
    public static boolean isAddressValid(String name) {

        // Only #, dot, digits, letters, whitespace, comma and hyphen are allowed: "12, Main St."
        // passes, while "12/B" fails on the slash.
        String expression =
                "^[#.0-9a-zA-Z\\s,-]+$";
        CharSequence inputStr = name;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        return matcher.matches();

    }

    @Override
    public void onBackPressed() {

        // The first back press closes an open player panel; a back press with the panel already
        // collapsed leaves the screen.
        if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {

            finish();
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // Each time the screen comes back into view with the shared buy_product flag at 1, it
        // closes instead of showing the form again.
        if (gInstance.buy_product == 1){
            finish();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Records on the shared instance that the player is currently shown on this screen.
        gInstance.player_onscreen = "user_info";
    }


}
