/*
 * Shows the game mode choices, greyed out where the shared useless-point total in GuesYourSongs is
 * below that mode's threshold, and tells the player how many points the next unlock needs. Tapping
 * an unlocked mode plays a ding, turns its text black and stores the mode number in
 * GuesYourSongs.iGameType; the activity closes only when the ding finishes. The click-me label
 * instead opens a dialog that sets whether all songs or only mp3 files are used, then closes.
 */
package com.pellania.guessmysongs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class GameSelect extends Activity{

	TextView txt1,txt2,txt3,txt4, txt5,txt6, txtClick, txtuseless;
	int iPointsNeeded;
	MediaPlayer mediaSound;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameselect);

		txt1 = findViewById(R.id.txt1);
		txtClick = findViewById(R.id.txtClickMe);

		txt2 = findViewById(R.id.txt2);
		txt3 = findViewById(R.id.txt3);
		txt4 = findViewById(R.id.txt4);

		txt5 = findViewById(R.id.txt5);
		txt6 = findViewById(R.id.txt6);
		txtuseless = findViewById(R.id.txtuseless);

		// The checks run from the highest threshold down, so the last one that fires picks the
		// lowest threshold still above the current total; with thresholds 5,10,15,20,25 and 7
		// points, the value ends at 10-7=3. At 25 points or more none fire and iPointsNeeded stays
		// 0.
		if (GuesYourSongs.iUselessPoints < GuesYourSongs.iUPointsRequired[4]) iPointsNeeded = GuesYourSongs.iUPointsRequired[4]-GuesYourSongs.iUselessPoints;
		if (GuesYourSongs.iUselessPoints < GuesYourSongs.iUPointsRequired[3]) iPointsNeeded = GuesYourSongs.iUPointsRequired[3]-GuesYourSongs.iUselessPoints;
		if (GuesYourSongs.iUselessPoints < GuesYourSongs.iUPointsRequired[2]) iPointsNeeded = GuesYourSongs.iUPointsRequired[2]-GuesYourSongs.iUselessPoints;
		if (GuesYourSongs.iUselessPoints < GuesYourSongs.iUPointsRequired[1]) iPointsNeeded = GuesYourSongs.iUPointsRequired[1]-GuesYourSongs.iUselessPoints;
		if (GuesYourSongs.iUselessPoints < GuesYourSongs.iUPointsRequired[0]) iPointsNeeded = GuesYourSongs.iUPointsRequired[0]-GuesYourSongs.iUselessPoints;

		txtuseless.setText("Earn useless points to unlock the next game modes, you currently need " + iPointsNeeded);

		// Replaces the message once the top threshold is reached, which covers the case where
		// iPointsNeeded was left at 0.
		if (GuesYourSongs.iUselessPoints >= GuesYourSongs.iUPointsRequired[4]) txtuseless.setText("Well you've unlocked everything, i guess you could reset the game if you want?");

		mediaSound = MediaPlayer.create(this, R.raw.ding);
		// Closing happens here rather than in the click handlers, so the ding plays out before the
		// screen goes; the player is released after finish, and MyMusic.ChangeColor runs last.
		mediaSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				finish();
				mediaSound.release();
				MyMusic.ChangeColor();
			}
		});

		txtClick.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// Sets the song-set flag as soon as the label is tapped, before either dialog
				// button is chosen.
				GuesYourSongs.bChanged = true;
				Dialog();
			}	
		});
		txt1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				mediaSound.start();
				txt1.setTextColor(Color.BLACK);
				GuesYourSongs.iGameType = 0;

			}	
		});
		txt2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				if (GuesYourSongs.iUselessPoints >= (GuesYourSongs.iUPointsRequired[0]))
				{
					mediaSound.start();
					txt2.setTextColor(Color.BLACK);
					GuesYourSongs.iGameType = 1;
				}
			}	
		});
		txt3.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				if (GuesYourSongs.iUselessPoints >= (GuesYourSongs.iUPointsRequired[1])) 
				{
					mediaSound.start();
					txt3.setTextColor(Color.BLACK);
					GuesYourSongs.iGameType = 2;
				}
			}

		});
		txt4.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				if (GuesYourSongs.iUselessPoints >= (GuesYourSongs.iUPointsRequired[2])) 
				{
					mediaSound.start();
					txt4.setTextColor(Color.BLACK);
					GuesYourSongs.iGameType = 3;
				}

			}
		});
		txt5.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// This mode is gated on the highest threshold, index 4, while txt6 below uses
				// index 3.
				if (GuesYourSongs.iUselessPoints >= (GuesYourSongs.iUPointsRequired[4])) 
				{
					mediaSound.start();
					txt5.setTextColor(Color.BLACK);
					GuesYourSongs.iGameType = 4;
				}

			}
		});
		txt6.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				if (GuesYourSongs.iUselessPoints >= (GuesYourSongs.iUPointsRequired[3])) 
				{
					mediaSound.start();
					txt6.setTextColor(Color.BLACK);
					GuesYourSongs.iGameType = 5;
				}

			}
		});
		ColorChange();
	}
	/**
	 * Both buttons write bShowAll and close the activity; dismissing the dialog without pressing a
	 * button leaves bShowAll unchanged, apart from the bChanged flag already set.
	 */
	public void Dialog(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Load All songs");
		alert.setMessage("Are you sure? The most reliable format for this game is mp3, including others may cause it to crash. If you change the setting you can come back later to change it back");

		alert.setPositiveButton("All Songs", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				GuesYourSongs.bShowAll = true;
				finish();
			}
		});
		alert.setNegativeButton("Only mp3", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				GuesYourSongs.bShowAll = false;
				finish();
			}
		});
		alert.show();
	}
	/**
	 * Gives each locked mode label a translucent black background (alpha 99 of 255), using the
	 * same threshold index as that label's click check; unlocked labels keep their layout
	 * background.
	 */
	public void ColorChange(){


		if (GuesYourSongs.iUselessPoints < GuesYourSongs.iUPointsRequired[3]) txt6.setBackgroundColor(Color.argb(99, 0, 0, 0));
		if (GuesYourSongs.iUselessPoints < GuesYourSongs.iUPointsRequired[4]) txt5.setBackgroundColor(Color.argb(99, 0, 0, 0));
		if (GuesYourSongs.iUselessPoints < GuesYourSongs.iUPointsRequired[2]) txt4.setBackgroundColor(Color.argb(99, 0, 0, 0));
		if (GuesYourSongs.iUselessPoints < GuesYourSongs.iUPointsRequired[1]) txt3.setBackgroundColor(Color.argb(99, 0, 0, 0));
		if (GuesYourSongs.iUselessPoints < GuesYourSongs.iUPointsRequired[0]) txt2.setBackgroundColor(Color.argb(99, 0, 0, 0));
	}
}
