/*
 * Shows one reward product from intent extras: an image pager with dot indicators and
 * previous/next arrows, an HTML description in a WebView, and labels for points, price, color and
 * size. onCreate reads the extras, sizes views from the shared globalsMusic screen height, and
 * enables redeem only when the product's credit cost is at most the user's credit. It then
 * attaches the pager adapter before setPageView, because setPageView sizes the dots from the
 * adapter count. Color and size picks come back through onActivityResult into selected_color and
 * selected_size, and click_redeem forwards them to User_Info_Activity, falling back to the first
 * comma-separated option. A music player fragment sits in a sliding footer panel whose listener
 * swaps its mini and full layouts by slide offset, and once gInstance.buy_product is 1, onResume
 * closes this screen.
 */
package com.welteza.music.home_page.reward_system;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.welteza.music.R;
import com.welteza.music.home_page.PlayerSugetion;
import com.welteza.music.home_page.musicplayer.MusicPlayerActivity;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Product_Details_Activity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    TextView tv_reedem, tv_productcolor, tv_productsize, tv_points,
            tv_title, tv_price_inrs, tv_reedem_toolbar;
    ImageView iv_previousicon, iv_nexticon, iv_backarrow;
    LinearLayout dotsLayout;
    DotsCustomAdapter dotsAdapter;
    globalsMusic gInstance;
    RelativeLayout frame;
    Typeface typeface;
    /**
     * One indicator per pager page, built in setPageView; onPageSelected indexes it by page
     * position, so its length has to match the adapter count.
     */
    ImageView[] dots;
    /**
     * Copied from the adapter count in setPageView and read by both arrow clicks and
     * onPageSelected to detect the last page.
     */
    private int dotsCount;
    /**
     * color and size hold comma-separated option lists from the extras, selected_color and
     * selected_size hold picker results, and default_color and default_size are worked out in
     * click_redeem.
     */
    String color, size, descriptions, web_url, selected_color,
            selected_size, product_credit, product_name, product_price,
            default_color, default_size;
    float user_credit;
    int product_id;
    int product_quantity;
    public SlidingUpPanelLayout mLayout;
    MusicPlayerActivity play;
    /**
     * Guards the player-suggestion tutorial so this activity instance launches it at most once,
     * even though the slide callback fires many times per drag.
     */
    int count = 0;
    List<String> colorList, sizeList;
    WebView wv_productdescription;
    ArrayList<String> product_image_list = new ArrayList<String>();
    Map<String, String> flurry_userid_deviceid = new HashMap<String, String>();
    /**
     * CSS appended after the description HTML that forces table text to white, so tables stay
     * readable on the dark WebView background set in onCreate.
     */
    String append = "<style type=\"text/css\">\n" +
            "  table{\n" +
            "    color:#fff!important;\n" +
            "  }\n" +
            "  table tr td{\n" +
            "    color: #fff!important;\n" +
            "  }\n" +
            "</style>";
    HashMap<String, String> myHashMap;
    HashMap<String, String[]> HashmapArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.product_details_layout);
        viewPager = (ViewPager) findViewById(R.id.id_viewPager);
        iv_previousicon = (ImageView) findViewById(R.id.id_previousicon);
        iv_nexticon = (ImageView) findViewById(R.id.id_nexticon);
        iv_backarrow = (ImageView) findViewById(R.id.back_arrow);
        dotsLayout = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        frame = (RelativeLayout) findViewById(R.id.id_rel_lay);
        tv_productcolor = (TextView) findViewById(R.id.id_color);
        tv_points = (TextView) findViewById(R.id.id_points);
        tv_title = (TextView) findViewById(R.id.id_title);
        wv_productdescription = (WebView) findViewById(R.id.id_description);
        tv_productsize = (TextView) findViewById(R.id.id_size);
        tv_price_inrs = (TextView) findViewById(R.id.id_rs);
        tv_reedem = (TextView) findViewById(R.id.id_reedem);
        tv_reedem_toolbar = (TextView) findViewById(R.id.id_reedem_toolbar);
        gInstance = globalsMusic.getInstance(this);
        mLayout = findViewById(R.id.sliding_layout);
        // The fragment is kept in play so the panel listener can reach its views (main,
        // down_layout, mini_player) and its bottomSheetBehavior.
        play = new MusicPlayerActivity();
        getSupportFragmentManager().beginTransaction().replace(R.id.footer, play).commit();
        //========Replace frame layout with help of current width & height===============================//

        frame.getLayoutParams().height = gInstance.height * 35 / 100;
        // Heights are integer percentages of the stored screen height; for a height of 2000 the
        // frame gets 2000*35/100 = 700 px and the description 2000*25/100 = 500 px.
        wv_productdescription.getLayoutParams().height = gInstance.height * 25 / 100;

        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");
        tv_reedem.setTypeface(typeface);
        tv_reedem_toolbar.setTypeface(typeface);
        SharedPreferences sp = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        // userid may be null when nothing is stored; it still goes into the parameter map sent
        // with every Flurry event from this screen.
        String userid = sp.getString("USERID", null);
        flurry_userid_deviceid.put("kUserId", userid);
        flurry_userid_deviceid.put("deviceId", gInstance.device_id);

        //=================================Fetch Detail from Intent extras=================================//

        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // Fields are filled only when a description extra exists; otherwise every field keeps
            // its default (null strings, zero numbers) and the redeem button keeps its layout
            // state.
            if (bundle.getString("description") != null) {
                color = bundle.getString("color", null);
                size = bundle.getString("size", null);
                descriptions = bundle.getString("description", null) + append;
                product_credit = bundle.getString("product_credit", null);
                product_name = bundle.getString("product_name", null);
                product_price = bundle.getString("product_price", null);
                user_credit = bundle.getFloat("user_credit", 0);
                product_id = bundle.getInt("product_id", 0);
                product_quantity = bundle.getInt("product_quantity", 0);
                product_image_list = intent.getStringArrayListExtra("product_image_list");
                wv_productdescription.getSettings();
                wv_productdescription.setBackgroundColor(Color.parseColor("#21212b"));
                // The HTML is loaded from a string with no base URL, so the appended style block
                // applies to the description's own markup.
                wv_productdescription.loadDataWithBaseURL(null, descriptions, "text/html", "UTF-8", null);

                //======================Change background of redeem button=====================//

                if (Float.parseFloat(product_credit) <= user_credit) {
                    tv_reedem.setBackground(getResources().getDrawable(R.drawable.left_corner_round_green));
                    tv_reedem.setEnabled(true);
                } else {
                    tv_reedem.setBackground(getResources().getDrawable(R.drawable.left_corner_round_gray));
                    tv_reedem.setEnabled(false);
                }
            }
        }
        // With no color options the color label is hidden, which also leaves its picker click
        // handler unreachable; the size check below works the same way.
        if (color == null || color.equals(null) || color.equals("")) {
            tv_productcolor.setVisibility(View.GONE);
        }
        if (size == null || size.equals(null) || size.equals("")) {
            tv_productsize.setVisibility(View.GONE);
        }
        tv_price_inrs.setText("Buy " + "(" + product_price + " Rs)");
        tv_points.setText(product_credit + " Points");
        tv_title.setText(product_name);
        tv_price_inrs.setTypeface(typeface);
        tv_points.setTypeface(typeface);
        tv_title.setTypeface(typeface);
        tv_productcolor.setTypeface(typeface);
        tv_productsize.setTypeface(typeface);
        tv_reedem.setText("Redeem " + "(" + product_credit + " pts)");

        // The adapter is built from the list of image URLs, and its count decides how many dots
        // and pages exist.
        dotsAdapter = new DotsCustomAdapter(Product_Details_Activity.this, product_image_list);
        viewPager.setAdapter(dotsAdapter);
        dotsAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        //Listener using the help of ViewPager
        viewPager.addOnPageChangeListener(this);
        // Must run after setAdapter, since it reads the adapter count to build the dots.
        setPageView();

        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // With an empty global song list, the panel is locked collapsed and touch is
                // turned off; any song re-enables dragging.
                if (gInstance.music_songs_arr_global.size() == 0) {
                    mLayout.setTouchEnabled(false);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    mLayout.setTouchEnabled(true);
                }
                // At offsets up to 0.9 the fragment's main view is hidden, and the suggestion
                // tutorial opens only while the TUTORIAL preference suggested_player_tut is still
                // 0 and count is 0.
                if ((float) slideOffset <= 0.9) {
                    if (play.main != null) {
                        play.main.setVisibility(View.GONE);
                    }

                    SharedPreferences pref = getSharedPreferences("TUTORIAL", MODE_PRIVATE);
                    int suggestionTut = pref.getInt("suggested_player_tut", 0);
                    if (suggestionTut == 0)
                    {
                        if (count == 0) {
                            Intent in = new Intent(getApplicationContext(), PlayerSugetion.class);
                            startActivity(in);
                            count = 1;
                        }
                    }
                }
                // Offsets of 0.1 and above show the full player and hide the mini player; below
                // 0.1 that is reversed and the bottom sheet collapses, so an offset such as 0.5
                // passes both this branch and the 0.9 branch above.
                if ((float) slideOffset >= 0.1) {
                    play.down_layout.setVisibility(View.VISIBLE);
                    play.mini_player.setVisibility(View.INVISIBLE);
                }
                if ((float) slideOffset < 0.1) {
                    if (play.down_layout != null) {
                        play.down_layout.setVisibility(View.GONE);
                    }
                    if (play.mini_player != null) {
                        play.mini_player.setVisibility(View.VISIBLE);
                    }
                    play.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });
//=========================================Previous Button=============================================//

        iv_previousicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the current index is below dotsCount this steps back one page, otherwise
                // it jumps to page 0; ViewPager clamps requests outside 0..count-1.
                viewPager.setCurrentItem((viewPager.getCurrentItem() < dotsCount)
                        ? viewPager.getCurrentItem() - 1 : 0);
            }
        });

//============================================Next Button==============================================//

        iv_nexticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward one page; on the last page, index dotsCount-1, the request for
                // dotsCount is clamped by ViewPager, and onPageSelected hides this arrow there
                // anyway.
                viewPager.setCurrentItem((viewPager.getCurrentItem() < dotsCount)
                        ? viewPager.getCurrentItem() + 1 : 0);
            }
        });

//=============================================Back Button=========================================//

        iv_backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

//=======================================Click color textview--=======================================//

        tv_productcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("Product_color_tapped", flurry_userid_deviceid);
                AppEventsLogger logger = AppEventsLogger.newLogger(Product_Details_Activity.this);
                logger.logEvent("Product_color_tapped", gInstance.parameters);
                Intent intent;
                intent = new Intent(Product_Details_Activity.this, Product_Color_Activity.class);
                intent.putExtra("ColorOrSize", "color");
                intent.putExtra("Color", color);
                // Request code 1 marks a color result in onActivityResult; the size picker below
                // uses 2.
                startActivityForResult(intent, 1);
            }
        });

//=======================================Click size textview--======================================//

        tv_productsize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("Product_size_tapped", flurry_userid_deviceid);
                AppEventsLogger logger = AppEventsLogger.newLogger(Product_Details_Activity.this);
                logger.logEvent("Product_size_tapped", gInstance.parameters);
                Intent intent;
                intent = new Intent(Product_Details_Activity.this, Product_Color_Activity.class);
                intent.putExtra("ColorOrSize", "size");
                intent.putExtra("Size", size);
                startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch the child views leave unhandled toggles the panel between collapsed and
        // expanded; because isSlidingEnabled returns true, the event is always consumed.
        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
        else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        if (!isSlidingEnabled()) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d("pos", String.valueOf(position));

        //Reset all dots as unselected
        for (int i = 0; i < dotsCount; i++) {
            // Every dot is reset first, so exactly one dot shows as selected after each page
            // change.
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.unselected_dots));

        }
        //mark currently selected as selected
        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selected_dots));
        // The last page hides next and the first page hides previous, with both shown in between;
        // with five pages, position 4 hides next and position 0 hides previous.
        if (position + 1 == dotsCount) {
            iv_nexticon.setVisibility(View.GONE);
            iv_previousicon.setVisibility(View.VISIBLE);


        } else if (position == 0) {
            iv_nexticon.setVisibility(View.VISIBLE);
            iv_previousicon.setVisibility(View.GONE);
        } else {
            iv_nexticon.setVisibility(View.VISIBLE);
            iv_previousicon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //===================================Create Dots for number of Images=============================//

    public void setPageView() {
        // Needs at least one image, because dots[0] is marked selected unconditionally; previous
        // starts hidden because the pager opens on page 0, and a single image hides both arrows.
        dotsCount = dotsAdapter.getCount();
        dots = new ImageView[dotsCount];
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.unselected_dots));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);
            dotsLayout.addView(dots[i], params);
        }
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selected_dots));
        // setting image value of pre.& next button default
        iv_previousicon.setVisibility(View.GONE);
        if (dotsCount == 1) {
            iv_previousicon.setVisibility(View.GONE);
            iv_nexticon.setVisibility(View.GONE);
        }
    }

    //================================================Hide Slide bar when back button press====================================================//
    @Override
    public void onBackPressed() {
        // The first back press collapses an open player panel, and only a press while it is
        // already collapsed closes the screen.
        if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            finish();
        }
    }

    //================================================Click Redeem Button here====================================================//
    public void click_redeem(View view) {
        FlurryAgent.logEvent("Reedem_Btn_tapped", flurry_userid_deviceid);
        AppEventsLogger logger = AppEventsLogger.newLogger(Product_Details_Activity.this);
        logger.logEvent("Reedem_Btn_tapped", gInstance.parameters);


        // Uses the picked color if there is one, or else the first comma-separated option, so
        // "Red,Blue" with no pick gives "Red"; no options give an empty string, and size is
        // resolved the same way below.
        if (color != null && !color.equals(null) && !color.equals("")) {
            if (selected_color != null) {
                default_color = selected_color;
            } else {
                colorList = new ArrayList<String>(Arrays.asList(color.split(",")));
                for (int i = 0; i < colorList.size(); i++) {
                    default_color = colorList.get(0);
                }
            }
        } else {
            default_color = "";
        }
        if (size != null && !size.equals(null) && !size.equals("")) {
            if (selected_size != null) {
                default_size = selected_size;
            } else {
                sizeList = new ArrayList<String>(Arrays.asList(size.split(",")));
                for (int i = 0; i < sizeList.size(); i++) {
                    default_size = sizeList.get(0);
                }
            }
        } else {
            default_size = "";
        }
        Intent intent = new Intent(this, User_Info_Activity.class);
        // The first product image is required here, so an empty image list makes get(0) throw;
        // quantity is always sent as "1".
        intent.putExtra("imgUrl", product_image_list.get(0));
        intent.putExtra("productPoint", product_credit);
        intent.putExtra("productTitle", product_name);
        intent.putExtra("productColor", default_color);
        intent.putExtra("productSize", default_size);
        intent.putExtra("quantity", "1");
        intent.putExtra("userCredit", user_credit);
        intent.putExtra("productId", product_id);
        intent.putExtra("productPrice", product_price);
        intent.putExtra("product_quantity", product_quantity);
        startActivity(intent);
    }

    //================================================Get Selected Color and Size Here====================================================//
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker that returns no data leaves the earlier selections and labels
        // unchanged.
        if (data != null) {
            if (requestCode == 1) {
                // The picked color replaces the label text and is later preferred over the default
                // in click_redeem.
                selected_color = data.getStringExtra("selectedColor");
                tv_productcolor.setText(selected_color);
                Log.d("color", selected_color);
            }
            if (resultCode == 2) {
                selected_size = data.getStringExtra("selectedSize");
                tv_productsize.setText(selected_size);
            }
        }
    }

    //================================================Click Buy Button====================================================//

    public void click_rs_payment(View view) {
        FlurryAgent.logEvent("Pindrop_buy_Product__website_start", flurry_userid_deviceid);
        AppEventsLogger logger = AppEventsLogger.newLogger(Product_Details_Activity.this);
        logger.logEvent("Pindrop_buy_Product__website_start", gInstance.parameters);
        // The shared flag is set before leaving for the browser, so onResume closes this screen
        // when the user comes back.
        gInstance.buy_product = 1;
        // The product id is appended to the store path, so product 42 opens that path ending in
        // /product/42.
        web_url = "https://store.example/product/#/catg/3/product/" + product_id;
        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(web_url));
        startActivity(in);
    }

    //===========================================onResume is Called==============================================//
    @Override
    public void onResume() {
        super.onResume();

        // Because the flag lives in the shared globalsMusic instance, any screen that set it to 1
        // makes this one finish on resume.
        if (gInstance.buy_product == 1) {
            finish();
        }
    }

    //===========================================onStart is Called==============================================//

    @Override
    public void onStart() {
        super.onStart();
        // Records this screen in the shared instance as the one currently hosting the player.
        gInstance.player_onscreen = "product_detail";

    }

    private boolean isSlidingEnabled() {
        return true;
    }

}
