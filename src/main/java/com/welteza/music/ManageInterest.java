/*
 * Shows a grid of 26 genre buttons that the user toggles on and off, then passes the chosen genres
 * on for submission. Each genre owns one slot in two parallel arrays: genreSelected holds its 0/1
 * flag and genreNames holds its tag text at the same index. Each genre handler flips one flag and
 * swaps that button's background between the buttonsgredient and genretxtbackground drawables, so
 * the flag and the look change together. onCreate must run first, since it binds the button fields
 * the handlers use and clears every flag; submit_tag then reads the flags in index order and
 * starts SubmitTagsTask with this activity.
 */
package com.welteza.music;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ManageInterest extends Activity {

/**
 * One flag per genre, 1 when selected and 0 when not; index i belongs to genreNames[i], and the
 * handlers only ever write 0 or 1, which submit_tag relies on when it tests for exactly 1.
 */
int 		genreSelected[] = new int[26];
/**
 * Tag text for each genre slot, in index order; the handlers hard-code these positions (pop is 7,
 * world is 25), so reordering or inserting a name here means renumbering every handler.
 */
String		genreNames[] = {"alternative","ambient",
		   							"classical","country","disco","dance",
		   							"folk","pop","hop","drum","dubstep","electronic","house1",
		   							"indie","latin","juzz","metal","piano",
		   							"soul","soundtrack","techno","trap","trance","house2",
		   							"trip","world"
		};
ActivityHelper 	interestHelper;
TextView 		submitTagText;
ImageView 		cancelIcon;
String 			userId;
String 			taglist;
Button 			alternativeButton, ambientButton, classicalButton,
	             countryButton, discoButton, danceButton, folkButton,hopButton,
	             drumButton, dubstepButton,
	             electronicButton, house1Button, indieButton, latinButton,pianoButton,
	             juzzButton, metalButton, soulButton, soundtrackButton,
	             technoButton, trapButton, tranceButton, house2Button,tripButton,worldButton, popButton;
int index;
/**
 * Filled from the front by submit_tag with the names of selected genres; its size of 26 lets it
 * hold every genre at once without overflowing.
 */
String selectedTags[] = new String[26];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_interest);
		
		alternativeButton = (Button) findViewById(R.id.alternative);
		
		interestHelper = new ActivityHelper(this);
		
		ambientButton = (Button) findViewById(R.id.ambient);
		
		
		classicalButton = (Button) findViewById(R.id.classical);
		
		countryButton = (Button) findViewById(R.id.country);
		
		discoButton = (Button) findViewById(R.id.disco);
		
		danceButton = (Button) findViewById(R.id.dance);
		
		folkButton = (Button) findViewById(R.id.folk);
		
		popButton = (Button) findViewById(R.id.pop);
		
		hopButton = (Button) findViewById(R.id.hop);
		
		drumButton = (Button) findViewById(R.id.drum);
		

		dubstepButton = (Button) findViewById(R.id.dubstep);
		
		
		electronicButton = (Button) findViewById(R.id.electronic);
		
		house1Button = (Button) findViewById(R.id.house1);
		
		indieButton = (Button) findViewById(R.id.indie);
		
		
		latinButton = (Button) findViewById(R.id.latin);
		
		juzzButton = (Button) findViewById(R.id.juzz);
		

		metalButton = (Button) findViewById(R.id.metal);
		

		pianoButton = (Button) findViewById(R.id.piano);
		
		soulButton = (Button) findViewById(R.id.soul);
		
		soundtrackButton = (Button) findViewById(R.id.soundtrack);
		
		technoButton = (Button) findViewById(R.id.techno);
		
		
		trapButton = (Button) findViewById(R.id.trap);
		

		tranceButton = (Button) findViewById(R.id.trance);
		
		house2Button = (Button) findViewById(R.id.house2);

		tripButton = (Button) findViewById(R.id.trip);
		

		worldButton = (Button) findViewById(R.id.world);
		
		submitTagText = (TextView) findViewById(R.id.submit_tags);
		
		cancelIcon = (ImageView) findViewById(R.id.cancelfeedback);
		
		// Reads the stored user id from the private USER_DETAILS preferences; userId stays null
		// when no USERID entry has been written.
		SharedPreferences app_SharedPreferencePref = getSharedPreferences("USER_DETAILS", 0);
		userId = app_SharedPreferencePref.getString("USERID",null);
		
		// Starts every genre as unselected, so the first tap on any button takes the flag-0 branch
		// and marks it selected.
		for(index =0; index<26;index++)
		{
			genreSelected[index]=0;
		}
		
		
	}
	
	/**
	 * Toggles slot 0: a flag of 0 becomes 1 with the selected background, and a flag of 1 becomes
	 * 0 with the plain background; every genre handler below follows this pattern for its own
	 * slot.
	 */
	public void alternative(View v)
	{
		if(genreSelected[0] == 0)
		{
			alternativeButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[0]=1;
		}
		else
		{
			alternativeButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[0]=0;
		}
	}
	
	/**
	 * Toggles slot 7, labelled pop in genreNames.
	 */
	public void pop(View v)
	{
		if(genreSelected[7] == 0)
		{
			popButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[7]=1;
		}
		else
		{
			popButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[7]=0;
		}
	}
	/**
	 * Toggles slot 3, labelled country.
	 */
	public void country(View v)
	{
		if(genreSelected[3] == 0)
		{
			countryButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[3]=1;
		}
		else
		{
			countryButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[3]=0;
		}
	}
	/**
	 * Toggles slot 1, labelled ambient.
	 */
	public void ambient(View v)
	{
		if(genreSelected[1] == 0)
		{
		 ambientButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[1]=1;
		}
		else
		{
			ambientButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[1]=0;
		}
	}
	public void classical(View v)
	{
		if(genreSelected[2] == 0)
		{
			classicalButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[2]=1;
		}
		else
		{
			classicalButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[2]=0;
		}
	}
	/**
	 * Toggles slot 5; dance sits after disco (slot 4) in genreNames although it is written first
	 * here.
	 */
	public void dance(View v)
	{
		if(genreSelected[5] == 0)
		{
			danceButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[5]=1;
		}
		else
		{
		   danceButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[5]=0;
		}
	}
	
	public void disco(View v)
	{
		if(genreSelected[4] == 0)
		{
			discoButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[4]=1;
		}
		else
		{
			discoButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[4]=0;
		}
	}
	
	
		
	/**
	 * Toggles slot 9, labelled drum.
	 */
	public void drum(View v)
	{
		if(genreSelected[9] == 0)
		{
			drumButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[9]=1;
		}
		else
		{
			drumButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[9]=0;
		}
	}
	
	public void dubstep(View v)
	{
		if(genreSelected[10] == 0)
		{
			dubstepButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[10]=1;
		}
		else
		{
		   dubstepButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[10]=0;
		}
	}
	
	public void electronic(View v)
	{
		if(genreSelected[11] == 0)
		{
			electronicButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[11]=1;
		}
		else
		{
			electronicButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[11]=0;
		}
	}
	
	public void folk(View v)
	{
		if(genreSelected[6] == 0)
		{
			folkButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[6]=1;
		}
		else
		{
			folkButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[6]=0;
		}
	}
	
	/**
	 * Toggles slot 8, labelled hop.
	 */
	public void hop(View v)
	{
		if(genreSelected[8] == 0)
		{
			hopButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[8]=1;
		}
		else
		{
			hopButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[8]=0;
		}
	}
	
	public void house1(View v)
	{
		if(genreSelected[12] == 0)
		{
			house1Button.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[12]=1;
		}
		else
		{
		   house1Button.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[12]=0;
		}
	}
	
	/**
	 * Toggles slot 23, which lies far from house1 at slot 12 because genreNames lists house2 near
	 * the end.
	 */
	public void house2(View v)
	{
		if(genreSelected[23] == 0)
		{
			house2Button.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[23]=1;
		}
		else
		{
			house2Button.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[23]=0;
		}
	}
	
	public void indie(View v)
	{
		if(genreSelected[13] == 0)
		{
			indieButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[13]=1;
		}
		else
		{
		   indieButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[13]=0;
		}
	}
	
	
	/**
	 * Toggles slot 15, labelled juzz.
	 */
	public void juzz(View v)
	{
		if(genreSelected[15] == 0)
		{
			juzzButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[15]=1;
		}
		else
		{
			  juzzButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[15]=0;
		}
	}
	
	/**
	 * Toggles slot 14, labelled latin.
	 */
	public void latin(View v)
	{
		if(genreSelected[14] == 0)
		{
			latinButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[14]=1;
		}
		else
		{
			latinButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[14]=0;
		}
	}
	
	public void metal(View v)
	{
		if(genreSelected[16] == 0)
		{
		  metalButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[16]=1;
		}
		else
		{
			metalButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[16]=0;
		}
	}
	
	
	

	/**
	 * Toggles slot 17, labelled piano.
	 */
	public void piano(View v)
	{
		if(genreSelected[17] == 0)
		{
			pianoButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[17]=1;
		}
		else
		{
			pianoButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[17]=0;
		}
	}
	
	
	
	
	public void soul(View v)
	{
		if(genreSelected[18] == 0)
		{
			soulButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[18]=1;
		}
		else
		{
			soulButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[18]=0;
		}
	}
	
	public void soundtrack(View v)
	{
		if(genreSelected[19] == 0)
		{
			soundtrackButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[19]=1;
		}
		else
		{
			 soundtrackButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[19]=0;
		}
	}
	
	
	
	/**
	 * Toggles slot 20, labelled techno.
	 */
	public void techno(View v)
	{
		if(genreSelected[20] == 0)
		{
			technoButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[20]=1;
		}
		else
		{
			 technoButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[20]=0;
		}
	}
	
	
	
	
	public void trap(View v)
	{
		if(genreSelected[21] == 0)
		{
			trapButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[21]=1;
		}
		else
		{
			trapButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[21]=0;
		}
	}

	
	public void trance(View v)
	{
		if(genreSelected[22] == 0)
		{
			tranceButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[22]=1;
		}
		else
		{
			tranceButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[22]=0;
		}
	}
	
	/**
	 * Toggles slot 24, labelled trip.
	 */
	public void trip(View v)
	{
		if(genreSelected[24] == 0)
		{
			tripButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[24]=1;
		}
		else
		{
			 tripButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[24]=0;
		}
	}
	
	/**
	 * Toggles slot 25, the last index that genreSelected and genreNames hold.
	 */
	public void world(View v)
	{
		if(genreSelected[25] == 0)
		{
			 worldButton.setBackgroundResource(R.drawable.buttonsgredient);
			genreSelected[25]=1;
		}
		else
		{
			 worldButton.setBackgroundResource(R.drawable.genretxtbackground);
			genreSelected[25]=0;
		}
	}
	 
	/**
	 * Closes this screen through finish() without reading the flags, so nothing is submitted.
	 */
	public void cancel (View v) 
	{
		finish();
	}
	
	/**
	 * Reads the current flags without changing them, so the buttons keep their selected look after
	 * the task starts.
	 */
	public void submit_tag(View v)
	{
		// inn counts the names written so far and is also the next free index in selectedTags;
		// with slots 1, 7 and 25 selected, selectedTags[0..2] become ambient, pop and world and
		// inn ends at 3.
		int inn=0;
		// collect the names of all selected genres
		for(int i=0; i<26; i++)
		{
			if(genreSelected[i]==1)
			{
				selectedTags[inn] = genreNames[i];
				inn++;
			}
		}
		// The task is created only after the loop, so selectedTags already holds this submission's
		// names; inn is local and is gone once this method returns.
		new SubmitTagsTask(this).execute();
	}

}
