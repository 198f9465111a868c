/*
 * Builds the weather and mood screen. onCreate inflates the layout and binds the city,
 * temperature, weather and prompt texts. It also binds a selected and an unselected image for each
 * of eleven moods or activities, plus a done control. It then applies one asset font to the texts,
 * copies header strings from WeatherStore into static fields and loads the saved user profile from
 * the USER_DETAILS preferences. Finally it starts WeatherLoadTask and registers click handlers
 * that each receive this activity, so the task and handlers can reach its package-visible fields.
 */
package com.welteza.music;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class WeatherActivity extends Activity  {
	
	/**
	 * Static, so these values outlive any one instance and other classes can read them; onCreate
	 * sets only the header and subheader.
	 */
	public static String weatherHeader;
	public static String weatherSubheader;
	public static String weatherCaption;
	public static String weatherFooter;
	public static String weatherNote;
	
	public static String emptyUserToken = "";
	public static String emptySessionToken = "";
	
	/**
	 * Each mood or activity has a separate unselected and selected image view, bound in onCreate
	 * to distinct layout ids.
	 */
	ImageView happyUnselectedIcon,sadUnselectedIcon,angryUnselectedIcon,excitedUnselectedIcon,relaxedUnselectedIcon,
	onBedUnselectedIcon,workoutUnselectedIcon,workUnselectedIcon,partyUnselectedIcon,chillUnselectedIcon,travelUnselectedIcon,doneUnselectedIcon;
	ImageView happySelectedIcon,sadSelectedIcon,angrySelectedIcon,excitedSelectedIcon,relaxedSelectedIcon,
	onBedSelectedIcon,workoutSelectedIcon,workSelectedIcon,partySelectedIcon,chillSelectedIcon,travelSelectedIcon,doneSelectedIcon;
	LinearLayout parentLayout;
	/**
	 * Filled from preferences in onCreate; a key that was never saved gives an empty string here,
	 * not null.
	 */
	String userId,userName,userImage,userAge,userGender,userLocation,userMusicInterest,userGenreList;
	TextView cityText;
	ProgressDialog progressDialog;
	TextView weatherText, tempText,feelText,doingText;
	/**
	 * Raw-typed, so the compiler does not check what element types are added.
	 */
	ArrayList pendingItems = new ArrayList();
	/**
	 * Both are created with new in onCreate rather than launched through an Intent, so the system
	 * never attaches them to a window or lifecycle.
	 */
	LoginActivity loginActivity;
	GetStartedActivity getStartedActivity;
	/**
	 * The prefix ends in text= so a place name can be appended, and the suffix selects JSON
	 * output.
	 */
	final String yqlUrlPrefix = "http://query.yahooapis.com/v1/public/yql?q=select*from%20geo.places%20where%20text=";
	final String jsonFormatSuffix = "&format=json";
	WeatherStore weatherStore;
	
	String conditionLabel, iconLabel, windLabel, humidityLabel, forecastLabel;		
	LocationHelper locationHelper;
	
	/**
	 * Assigned from the location system service in onCreate; the listener field is not assigned in
	 * this class.
	 */
	private LocationManager locationManager = null;
    private LocationListener locationListener = null;
    
	public WeatherActivity() {
		
	}
	
	/**
	 * Closes this screen and the login and get-started screens below it in the task.
	 */
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    finish();
	    finishAffinity();
	}

	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls below, which return null until the layout is
		// inflated.
		setContentView(R.layout.activity_weather);

		weatherStore = new WeatherStore(this);
		
		getStartedActivity = new GetStartedActivity();
		loginActivity = new LoginActivity();
		
		locationHelper = new LocationHelper(this);
		
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		
		
		parentLayout = (LinearLayout)findViewById(R.id.parentlayout_weather);
		cityText = (TextView)findViewById(R.id.weather_city);
		tempText = (TextView)findViewById(R.id.weather_temp);
		weatherText = (TextView)findViewById(R.id.weather);
		doingText = (TextView)findViewById(R.id.weather_txt_doing);
		feelText = (TextView)findViewById(R.id.weather_txt_feel);
		
		happyUnselectedIcon = (ImageView)findViewById(R.id.weather_happy_unselected);
		happySelectedIcon = (ImageView)findViewById(R.id.weather_happy_selected);
		sadUnselectedIcon = (ImageView)findViewById(R.id.weather_sad_unselected);
		sadSelectedIcon = (ImageView)findViewById(R.id.weather_sad_selected);
		angryUnselectedIcon = (ImageView)findViewById(R.id.weather_angry_unselected);
		angrySelectedIcon = (ImageView)findViewById(R.id.weather_angry_selected);
		excitedUnselectedIcon = (ImageView)findViewById(R.id.weather_excited_unselected);
		excitedSelectedIcon = (ImageView)findViewById(R.id.weather_excited_selected);
		relaxedUnselectedIcon = (ImageView)findViewById(R.id.weather_relaxed_unselected);
		relaxedSelectedIcon = (ImageView)findViewById(R.id.weather_relaxed_selected);
		onBedUnselectedIcon = (ImageView)findViewById(R.id.weather_onbed_unselected);
		onBedSelectedIcon = (ImageView)findViewById(R.id.weather_onbed_selected);
		workoutUnselectedIcon = (ImageView)findViewById(R.id.weather_workout_unselected);
		workoutSelectedIcon =  (ImageView)findViewById(R.id.weather_workout_selected);
		workUnselectedIcon = (ImageView)findViewById(R.id.weather_work_unselected);
		workSelectedIcon = (ImageView)findViewById(R.id.weather_work_selected);
		travelUnselectedIcon = (ImageView)findViewById(R.id.weather_travel_unselected);
		travelSelectedIcon = (ImageView)findViewById(R.id.weather_travel_selected);
		partyUnselectedIcon  = (ImageView)findViewById(R.id.weather_party_unselected);
		partySelectedIcon = (ImageView)findViewById(R.id.weather_party_selected);
		chillUnselectedIcon = (ImageView)findViewById(R.id.weather_chill_unselected);
		chillSelectedIcon = (ImageView)findViewById(R.id.weather_chill_selected);
		doneUnselectedIcon = (ImageView)findViewById(R.id.done_unselect);
		doneSelectedIcon = (ImageView)findViewById(R.id.done_select);
		
		// One Typeface is loaded and shared by all five text views; createFromAsset throws if the
		// font file is not in the assets folder.
		Typeface tfRegular = Typeface.createFromAsset(getAssets(),"proximanovareg.ttf");
		cityText.setTypeface(tfRegular);
		tempText.setTypeface(tfRegular);
		weatherText.setTypeface(tfRegular);
		feelText.setTypeface(tfRegular);
		doingText.setTypeface(tfRegular);
		
		//set header
		weatherHeader = WeatherStore.headerText;
		weatherSubheader = WeatherStore.subheaderText;
		
		/*get user details from preferences*/
		SharedPreferences sharedPreferences = getSharedPreferences("USER_DETAILS", 0);
		// Each read has an empty-string default, so a first launch with no saved profile gives
		// blank fields instead of nulls.
		userId = sharedPreferences.getString("USERID", "");
		userName = sharedPreferences.getString("NAME", "");
		userImage = sharedPreferences.getString("IMAGE", "");
		userAge = sharedPreferences.getString("AGE", "");
		userGender= sharedPreferences.getString("GENDER", "");
		userLocation= sharedPreferences.getString("LOCATION", "");
		userMusicInterest= sharedPreferences.getString("MUSIC_INTEREST", "");
		userGenreList = sharedPreferences.getString("GENRELIST", "");
		
		// Started after every view is bound, because the task receives this activity and can reach
		// those fields.
		new WeatherLoadTask(this).execute();
		
		// Each icon state has its own handler class, and every handler is built with this activity
		// so it can reach the view fields above.
		happyUnselectedIcon.setOnClickListener(new HappyUnselectedClick(this));
		happySelectedIcon.setOnClickListener(new HappySelectedClick(this));
		sadUnselectedIcon.setOnClickListener(new SadUnselectedClick(this));
		sadSelectedIcon.setOnClickListener(new SadSelectedClick(this));
		angryUnselectedIcon.setOnClickListener(new AngryUnselectedClick(this));
		angrySelectedIcon.setOnClickListener(new AngrySelectedClick(this));
		excitedUnselectedIcon.setOnClickListener(new ExcitedUnselectedClick(this));
		excitedSelectedIcon.setOnClickListener(new ExcitedSelectedClick(this));
		relaxedUnselectedIcon.setOnClickListener(new RelaxedUnselectedClick(this));
		relaxedSelectedIcon.setOnClickListener(new RelaxedSelectedClick(this));
		onBedUnselectedIcon.setOnClickListener(new OnBedUnselectedClick(this));
		onBedSelectedIcon.setOnClickListener(new OnBedSelectedClick(this));
		workoutUnselectedIcon.setOnClickListener(new WorkoutUnselectedClick(this));
		workoutSelectedIcon.setOnClickListener(new WorkoutSelectedClick(this));
		workUnselectedIcon.setOnClickListener(new WorkUnselectedClick(this));
		workSelectedIcon.setOnClickListener(new WorkSelectedClick(this));
		travelUnselectedIcon.setOnClickListener(new TravelUnselectedClick(this));
		travelSelectedIcon.setOnClickListener(new TravelSelectedClick(this));
		partyUnselectedIcon.setOnClickListener(new PartyUnselectedClick(this));
		partySelectedIcon.setOnClickListener(new PartySelectedClick(this));
		chillUnselectedIcon.setOnClickListener(new ChillUnselectedClick(this));
		chillSelectedIcon.setOnClickListener(new ChillSelectedClick(this));
		// Only the selected done image gets a listener here; the unselected one is given no
		// handler.
		doneSelectedIcon.setOnClickListener(new DoneSelectClick(this));
	}
	
}
