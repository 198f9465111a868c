/*
 * Hosts the main screen: a navigation drawer built from resource arrays and a content frame whose
 * screen is chosen by tab number. onCreate reads the stored user id, fills the drawer list with
 * six DrawerItem entries and, on first creation only, shows tab 1. selectTab swaps in a new screen
 * object for the tab, recolors the highlighted and previously highlighted tab icons, and for a
 * user id of "0" opens PopUpGuestUser instead of tabs 2 to 5. When the activity is destroyed for
 * good it sends a STOP action to MusicService.
 */
package com.welteza.music;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welteza.music.model.DrawerItem;
import com.welteza.music.service.MusicService;

import java.util.ArrayList;

public class MapActivity extends android.support.v7.a.u {
	private String[] navTitles;
	private TypedArray navIcons;
	/**
	 * Static, so other classes can reach the drawer without this instance; every onCreate
	 * overwrites both fields with the newest activity's views.
	 */
	public static DrawerLayout drawerLayout;
	public static ListView drawerList;
	private ArrayList<Object> drawerItems;
	private DrawerAdapter drawerAdapter;
	private android.support.v4.b.a_2 drawerToggle;
	CharSequence title, drawerTitle;
	/**
	 * Index of the tab last shown by selectTab, 0 to 5; it is 0 before the first call and tells
	 * each case which unselected icon to restore on previousIcon.
	 */
	int currentTab;
	/**
	 * Stays null until a case assigns it, which keeps the block after the switch from running.
	 */
	android.support.v4.b.an currentFragment = null;
	android.support.v7.a.a_2 actionBar;
	/**
	 * Views for the tab highlighted now and the one highlighted before; selectTab copies current
	 * into previous after each switch so the next call can reset the old one.
	 */
	ImageView previousIcon, currentIcon;
    TextView previousLabel,currentLabel;
    String userId;
    int screenHeight;
    private MapActivity mapActivity;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		mapActivity = this;
		title = drawerTitle = getTitle();

		//Initiate Action Bar
		actionBar= g();
		actionBar.b();

		//Get User sharedPreferences
		SharedPreferences app_SharedPreferencePref = getSharedPreferences("USER_DETAILS", 0);
		// Same preferences file and key as the interest screen; the value is null when no USERID
		// was stored, and selectTab calls equals on it for tabs 2 to 5, so it must be set before
		// those tabs are chosen.
		userId = app_SharedPreferencePref.getString("USERID",null);
		
		// load slide menu items
		navTitles = getResources().getStringArray(R.array.nav_drawer_items);
		// nav drawer icons from resources
		navIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.list_slidermenu);
		// Height of the default display in pixels; the drawer adapter receives it minus 150, so a
		// 1920-pixel screen gives 1770.
		screenHeight=getWindowManager().getDefaultDisplay().getHeight();
		drawerItems = new ArrayList<Object>();

		// adding nav drawer items to array
		drawerItems.add(new DrawerItem(navTitles[0], navIcons.getResourceId(0, -1)));
		drawerItems.add(new DrawerItem(navTitles[1], navIcons.getResourceId(1, -1)));
		drawerItems.add(new DrawerItem(navTitles[2], navIcons.getResourceId(2, -1)));
		// Entries 3 and 5 use the longer DrawerItem constructor with true and the texts "22" and
		// "50+"; getResourceId returns -1 for any position in the icon array that holds no
		// resource.
		drawerItems.add(new DrawerItem(navTitles[3], navIcons.getResourceId(3, -1),true, "22"));
		drawerItems.add(new DrawerItem(navTitles[4], navIcons.getResourceId(4, -1)));
		// Every icon read must stay above the recycle call below, since a TypedArray must not be
		// read once recycled.
		drawerItems.add(new DrawerItem(navTitles[5], navIcons.getResourceId(5, -1),true, "50+"));
		// Recycle the typed array
		navIcons.recycle();
		drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
		// Adapter for the drawer list
		drawerAdapter = new DrawerAdapter(getApplicationContext(),drawerItems,screenHeight-150);

		// setting the nav drawer list adapter
		drawerList.setAdapter(drawerAdapter);

		g().a(true);
		g().b(true);
		drawerToggle = new DrawerToggle(this, this, drawerLayout,
				R.drawable.menu, R.string.app_name,
				R.string.app_name);

		// After a recreation with saved state selectTab is not called here, so currentTab, the
		// icon fields and currentFragment start at their defaults.
		if (savedInstanceState == null) {
			// on first launch show the home tab
			selectTab(1);

		}
	}
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Sends the STOP action to MusicService, so playback ends with this activity. A
		// configuration change only recreates the activity, so playback goes on then.
		if (!isChangingConfigurations()) {
			// Built only when the activity is finishing for good; startService delivers the action
			// string to MusicService and starts the service if it is not running.
			Intent intentt = new Intent(this, MusicService.class);
			intentt.setAction("com.example.android.musicplayer.action.STOP");
			startService(intentt);
		}
	}
	/**
	 * Each case picks the tab's screen, gives currentIcon the tab's select drawable and color
	 * #2db995, gives previousIcon the unselected drawable of the tab in currentTab with white
	 * text, then shifts current into previous and stores the new tab. Going from tab 1 to tab 3,
	 * for example, resets previousIcon to R.drawable.home and leaves currentTab at 3. The null
	 * checks skip recoloring instead of failing.
	 */
	private void selectTab(int value) {
		switch (value) {
		// The search tab has no guest check, so every user can open it.
		case 0:
		{
			//Select Search Tab
			currentFragment = new AlbumScreen();

			if(currentIcon != null && currentLabel != null)
			{
				currentIcon.setImageResource(R.drawable.search_select);
				currentLabel.setTextColor(Color.parseColor("#2db995"));
			}
			if(previousIcon!= null)
			{
				if(currentTab==1)
				{
					previousIcon.setImageResource(R.drawable.home);
					previousLabel.setTextColor(Color.parseColor("#ffffff"));
				}
				if(currentTab==2)
				{
					previousIcon.setImageResource(R.drawable.profile);
					previousLabel.setTextColor(Color.parseColor("#ffffff"));
				}
				if(currentTab==3)
				{
					previousIcon.setImageResource(R.drawable.fav);
					previousLabel.setTextColor(Color.parseColor("#ffffff"));
				}
				if(currentTab==4)
				{
					previousIcon.setImageResource(R.drawable.playlist);
					previousLabel.setTextColor(Color.parseColor("#ffffff"));
				}
				if(currentTab==5)
				{
					previousIcon.setImageResource(R.drawable.setting);
					previousLabel.setTextColor(Color.parseColor("#ffffff"));
				}
			}

			// The current views become the previous ones after recoloring, so the next call
			// restores them using the tab number stored on the following line.
			previousIcon=currentIcon;
			previousLabel=currentLabel;
			currentTab=value;

			break;
		}
		// The home tab is also open to guests; it is the tab onCreate shows first.
		case 1:
		{
			//process home screen

			if(currentIcon != null && currentLabel != null)
			{
				currentIcon.setImageResource(R.drawable.home_select);
				currentLabel.setTextColor(Color.parseColor("#2db995"));
			}
			if(previousIcon!= null && previousLabel!= null)
			{
				if(currentTab==0)
				{
					previousIcon.setImageResource(R.drawable.search);
					previousLabel.setTextColor(Color.parseColor("#ffffff"));
				}
				if(currentTab==2)
				{
					previousIcon.setImageResource(R.drawable.profile);
					previousLabel.setTextColor(Color.parseColor("#ffffff"));
				}
				if(currentTab==3)
				{
					previousIcon.setImageResource(R.drawable.fav);
					previousLabel.setTextColor(Color.parseColor("#ffffff"));
				}
				if(currentTab==4)
				{
					previousIcon.setImageResource(R.drawable.playlist);
					previousLabel.setTextColor(Color.parseColor("#ffffff"));
				}
				if(currentTab==5)
				{
					previousIcon.setImageResource(R.drawable.setting);
					previousLabel.setTextColor(Color.parseColor("#ffffff"));
				}
			}

			previousIcon=currentIcon;
			previousLabel=currentLabel;
			currentTab=value;
			currentFragment = new HomeFragment();
			break;
		}
		// Tabs 2 to 5 treat a user id of "0" as a guest: they open PopUpGuestUser and leave
		// currentTab, the icons and currentFragment as they were.
		case 2:
		{
			//Select ProfileFragment
			if(userId.equals("0"))
			{
				//Show Popup
				Intent popup = new Intent(MapActivity.this,PopUpGuestUser.class);
				startActivity(popup);
				// This break leaves the switch with currentFragment still holding the earlier
				// tab's screen, so the block after the switch runs again with that value when it
				// is not null.
				break;
			}
			else
			{
				currentFragment = new PlaylistScreen();

				if(currentIcon != null && currentLabel != null)
				{
					currentIcon.setImageResource(R.drawable.profile_select);
					currentLabel.setTextColor(Color.parseColor("#2db995"));
				}
				if(previousIcon!= null && previousLabel!= null)
				{
					if(currentTab==0)
					{
						previousIcon.setImageResource(R.drawable.search);
						previousLabel.setTextColor(Color.parseColor("#ffffff"));
					}
					if(currentTab==1)
					{
						previousIcon.setImageResource(R.drawable.home);
						previousLabel.setTextColor(Color.parseColor("#ffffff"));
					}
					if(currentTab==3)
					{
						previousIcon.setImageResource(R.drawable.fav);
						previousLabel.setTextColor(Color.parseColor("#ffffff"));
					}
					if(currentTab==4)
					{
						previousIcon.setImageResource(R.drawable.playlist);
						previousLabel.setTextColor(Color.parseColor("#ffffff"));
					}
					if(currentTab==5)
					{
						previousIcon.setImageResource(R.drawable.setting);
						previousLabel.setTextColor(Color.parseColor("#ffffff"));
					}
				}

				previousIcon=currentIcon;
				previousLabel=currentLabel;
				currentTab=value;
			}
			break;
		}

		case 3:
		{
			//Select Favourites Fragment
			if(userId.equals("0"))
			{
				//Show Popup
				Intent popup = new Intent(MapActivity.this,PopUpGuestUser.class);
				startActivity(popup);
				break;
			}
			else
			{
				currentFragment = new FavoritesFragment();


				if(currentIcon != null && currentLabel != null)
				{
					currentIcon.setImageResource(R.drawable.fav_select);
					currentLabel.setTextColor(Color.parseColor("#2db995"));
				}

				if(previousIcon!= null && previousLabel!= null)
				{
					if(currentTab==0)
					{
						previousIcon.setImageResource(R.drawable.search);
						previousLabel.setTextColor(Color.parseColor("#ffffff"));
					}
					if(currentTab==1)
					{
						previousIcon.setImageResource(R.drawable.home);
						previousLabel.setTextColor(Color.parseColor("#ffffff"));
					}
					if(currentTab==2)
					{
						previousIcon.setImageResource(R.drawable.profile);
						previousLabel.setTextColor(Color.parseColor("#ffffff"));
					}
					if(currentTab==4)
					{
						previousIcon.setImageResource(R.drawable.playlist);
						previousLabel.setTextColor(Color.parseColor("#ffffff"));
					}
					if(currentTab==5)
					{
						previousIcon.setImageResource(R.drawable.setting);
						previousLabel.setTextColor(Color.parseColor("#ffffff"));
					}
				}

				previousIcon=currentIcon;
				previousLabel=currentLabel;
				currentTab=value;

			}
			break;
		}
		case 4:
		{
			//Select Playlist Fragment
			if(userId.equals("0"))
			{
				//Show Popup
				Intent popup = new Intent(MapActivity.this,PopUpGuestUser.class);
				startActivity(popup);
				break;
			}
			else
			{
				currentFragment = new AppConstants();

				if(currentIcon != null && currentLabel != null)
				{
					currentIcon.setImageResource(R.drawable.playlist_select);
					currentLabel.setTextColor(Color.parseColor("#2db995"));
				}

				if(previousIcon!= null && previousLabel!= null)
				{
					if(currentTab==0)
					{
						previousIcon.setImageResource(R.drawable.search);
						previousLabel.setTextColor(Color.parseColor("#ffffff"));
					}
					if(currentTab==1)
					{
						previousIcon.setImageResource(R.drawable.home);
						previousLabel.setTextColor(Color.parseColor("#ffffff"));
					}
					if(currentTab==2)
					{
						previousIcon.setImageResource(R.drawable.profile);
						previousLabel.setTextColor(Color.parseColor("#ffffff"));
					}
					if(currentTab==3)
					{
						previousIcon.setImageResource(R.drawable.fav);
						previousLabel.setTextColor(Color.parseColor("#ffffff"));
					}
					if(currentTab==5)
					{
						previousIcon.setImageResource(R.drawable.setting);
						previousLabel.setTextColor(Color.parseColor("#ffffff"));
					}
				}

				previousIcon=currentIcon;
				previousLabel=currentLabel;
				currentTab=value;

			}
			break;
		}
		case 5:
		{

			// Settings uses the same guest check as tabs 2 to 4.
			if(userId.equals("0"))
			{
				//Show Popup
				Intent popup = new Intent(MapActivity.this,PopUpGuestUser.class);
				startActivity(popup);
				break;
			}
			else
			{
				//Select Settings Screen
				currentFragment = new SettingsFragment();

				if(currentIcon != null && currentLabel != null)
				{
					currentIcon.setImageResource(R.drawable.setting_select);
					currentLabel.setTextColor(Color.parseColor("#2db995"));
				}
				if(previousIcon!= null && previousLabel!= null)
				{

					if(currentTab==0)
					{
						previousIcon.setImageResource(R.drawable.search);
						previousLabel.setTextColor(Color.parseColor("#ffffff"));
					}
					if(currentTab==1)
					{
						previousIcon.setImageResource(R.drawable.home);
						previousLabel.setTextColor(Color.parseColor("#ffffff"));
					}
					if(currentTab==2)
					{
						previousIcon.setImageResource(R.drawable.profile);
						previousLabel.setTextColor(Color.parseColor("#ffffff"));
					}
					if(currentTab==3)
					{
						previousIcon.setImageResource(R.drawable.fav);
						previousLabel.setTextColor(Color.parseColor("#ffffff"));
					}
					if(currentTab==4)
					{
						previousIcon.setImageResource(R.drawable.playlist);
						previousLabel.setTextColor(Color.parseColor("#ffffff"));
					}
				}

				previousIcon=currentIcon;
				previousLabel=currentLabel;
				currentTab=value;
			}
			break;
		}
		// Any other value changes no tab state; only the block below can still act, on whatever
		// currentFragment already holds.
		default:
			break;
		}

		// Runs after every case, including guest and default exits; a successful switch always
		// stores a new instance, so the f() call chain then receives frame_container with a fresh
		// screen before drawerList is passed to drawerLayout.i.
		if (currentFragment != null) 
		{
			f().a().a(R.id.frame_container, currentFragment)
			.a();
			drawerLayout.i(drawerList);
		}
	}





}
