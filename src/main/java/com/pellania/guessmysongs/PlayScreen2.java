/*
 * A timed quiz screen. Each round, five distinct song names go on five buttons and a random
 * excerpt of one of those songs plays. Correct presses add points and wrong presses take points
 * away. A background thread counts down 60 seconds and posts each tick to the main thread. At
 * zero, an interstitial ad is shown if it has loaded and ads are on; otherwise the end dialog
 * opens straight away. The volatile Paused flag is shared by the timer thread and the UI. NextSong
 * and EndGameDialog set it, and NextSong and NewGame clear it. The end dialog either saves the
 * score and opens HighScores, or starts a new game.
 */
package com.pellania.guessmysongs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class PlayScreen2 extends Activity {
	/**
	 * Picks which of the five choices is played and where in the song the excerpt starts.
	 */
	Random rSong = new Random();
    /**
     * songpaths and songNames are parallel arrays; the songChoice arrays are five-slot parallel
     * arrays rebuilt each round.
     */
    String[] songpaths, songChoicePaths;
    String[] songNames,songChoiceNames;
    private Handler progressBarHandler2 = new Handler();
    /**
     * iPlayedSong (0 to 4) is the button holding the played song. iTimeLeft is decremented on the
     * timer thread. iWrong counts wrong presses since the last correct one.
     */
    int iPlayedSong, iTimeLeft=60,iWrong=0,iCurrentSongDuration=0;
    /**
     * iCorrect is the score, which can drop below zero. iCount bounds the random picks into the
     * song arrays.
     */
    int iCorrect = 0,iCount;
    ProgressBar progressGame;
    TextView txtTotalSongGuess,txtTimeLeft,txtUP,txtuseless;
    MediaPlayer mpCorrect;
    AdRequest adRequest;
    LinearLayout layoutMain;
    /**
     * Started when the user leaves the app from the ad; onAdClosed cancels it if it is still
     * running.
     */
    AsyncTask AdTimer;
    Thread BarThread2;
    MediaPlayer mMediaPlayer;
    Button btn1,btn2,btn3,btn4,btn5;
    Random rSelect = new Random();
    /**
     * False from playSong until the prepared listener starts playback.
     */
    boolean bReady = true;
    /**
     * Loop condition of the timer thread; cleared in onStop.
     */
    volatile boolean GameActive = true;
    volatile boolean Paused = false;
    
    //ad setup
    private InterstitialAd interstitial;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playscreen2);
		// Both dialogs and the HighScores intent are built on GuesYourSongs.mContext, so it must
		// point at this activity.
		GuesYourSongs.mContext = this;
		
		//layout stuff
		btn1 = findViewById(R.id.btn1);
		layoutMain = findViewById(R.id.layoutMain1);
		btn2 = findViewById(R.id.btn2);
		btn3 = findViewById(R.id.btn3);
		btn4 = findViewById(R.id.btn4);
		btn5= findViewById(R.id.btn5);
		txtTotalSongGuess = findViewById(R.id.txtTotalSongsGues);
		txtTimeLeft = findViewById(R.id.txtTimeLeft);
		txtUP = findViewById(R.id.txtUP);
		txtuseless = findViewById(R.id.txtuseless);
		mMediaPlayer = new MediaPlayer();
		progressGame = findViewById(R.id.progressBar);
		// Matches the starting iTimeLeft of 60, so the progress value is simply the seconds left.
		progressGame.setMax(60);
		// Must be set before NewGame, because SelectSongs indexes these arrays.
		this.songpaths = GuesYourSongs.songpathsG;
		this.songNames = GuesYourSongs.songNamesG;
		iCount = GuesYourSongs.iCount;
		
		//game and sounds stuff
		CreateThread();
		mpCorrect = MediaPlayer.create(this, R.raw.ding);
		
		// Button n stands for choice slot n-1. A wrong button is hidden, so the same wrong choice
		// can't be pressed twice in a round.
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iPlayedSong == 0){
					LiedjieReg();
				}
				else{
					WrongSong();
					btn1.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		btn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(iPlayedSong == 1){
					LiedjieReg();
				}
				else{
					WrongSong();
					btn2.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		btn3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (iPlayedSong == 2){
					LiedjieReg();
				}
				else{
					WrongSong();
					btn3.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		btn4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (iPlayedSong == 3){
					LiedjieReg();
				}
				else{
					WrongSong();
					btn4.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		btn5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (iPlayedSong == 4){
					LiedjieReg();
				}
				else{
					WrongSong();
					btn5.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		// The first round starts before the interstitial has begun loading.
		NewGame();
		// Ad Stuff
			    GuesYourSongs.CheckDate(this);
			    //Interstitial
				adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
				interstitial = new InterstitialAd(this);
				interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
				interstitial.loadAd(adRequest);
				// An ad is only shown when time is up, so closing it leads to the end dialog, and
				// the next ad is preloaded.
				interstitial.setAdListener(new AdListener() {
					
					@Override
					public void onAdClosed() {
						EndGameDialog();
						interstitial.loadAd(adRequest);
												
						if(AdTimer != null && AdTimer.getStatus() == AsyncTask.Status.RUNNING){
							AdTimer.cancel(true);
							Toast.makeText(getApplicationContext(), "You have to let the Ads finnish loading...",
							        Toast.LENGTH_LONG).show();
						}
						if (GuesYourSongs.bActivated){
							Toast.makeText(getApplicationContext(), "Ads will not appear for the rest of the day, Congrats!",Toast.LENGTH_LONG).show();
							GuesYourSongs.bActivated = false;
						}
						// Cleared so that onStop releases the players and finishes again.
						GuesYourSongs.bAdShowed = false;
					}
					@Override
					public void onAdLeftApplication() {
						super.onAdLeftApplication();

						AdTimer = new LongOperation().execute("");
					}
				});
	}
	
	//display ads
	public void displayInterstitial(){
        // Both branches reach the end dialog: directly here, or through onAdClosed.
        if(interstitial.isLoaded() && GuesYourSongs.ShowAds){
            GuesYourSongs.bAdShowed=true;
            interstitial.show();
        }
        else
        {
        	EndGameDialog();
        }
    }
	
	public void NextSong(){
		// Time left: start a new round, resume the timer, reset the tint from green or the wrong
		// colours, and bring back any hidden buttons.
		if(iTimeLeft > 0){
			SelectSongs();
			PlaySongs();
			Paused=false;

		    layoutMain.setBackgroundColor(Color.argb(99,0,191,255));

		    btn1.setVisibility(View.VISIBLE);
			btn2.setVisibility(View.VISIBLE);
			btn3.setVisibility(View.VISIBLE);
			btn4.setVisibility(View.VISIBLE);
			btn5.setVisibility(View.VISIBLE);
		}
		else if(!Paused){
			// Paused is true from here, while an ad is up and once the end dialog is, so later
			// ticks at zero do not end the game again.
			Paused = true;
			displayInterstitial();
		}
	}
	public void WrongSong(){
		iWrong++;
		// Consecutive wrong presses tint the screen yellow, orange, red, then black. A round has
		// only four wrong buttons and a correct press resets iWrong, so cases 1 to 4 cover every
		// count. Example: score 3, then two wrong presses, gives score 1 and an orange screen.
		switch (iWrong){
		case 1: 
			layoutMain.setBackgroundColor(Color.argb(99,255,255,0));
			break;
		case 2: 
			layoutMain.setBackgroundColor(Color.argb(99,225,165,0));
			break;
		case 3: 
			layoutMain.setBackgroundColor(Color.argb(99, 225,0,0));
			break;
		case 4: 
			layoutMain.setBackgroundColor(Color.argb(99, 0,0,0));
			break;
		}
		
		iCorrect -= WrongPoints();
		txtTotalSongGuess.setText(String.valueOf(iCorrect));
		GuesYourSongs.mpWrong.start();
	}
	
	public void NewGame(){
		// Resetting iTimeLeft to 60 first makes NextSong start a round rather than end the game.
		Paused = false;
		iCorrect = 0;
		iTimeLeft = 60;
		iWrong = 0;
		txtTotalSongGuess.setText(String.valueOf(iCorrect));
		txtTimeLeft.setText(String.valueOf(iTimeLeft));
		NextSong();
		GuesYourSongs.updateRequired();
				
		txtuseless.setText("Earn useless points by scoring over " +PointsRequired());
	    txtUP.setText("UP:" +GuesYourSongs.iUselessPoints);
	}
	
	/**
	 * Correct answer: ding, add the points, turn the screen green, and restart the wrong-tint
	 * sequence.
	 */
	public void LiedjieReg(){
		mpCorrect.start();		
		iCorrect += RightPoints();
		txtTotalSongGuess.setText(String.valueOf(iCorrect));
		
		layoutMain.setBackgroundColor(Color.rgb(124, 252, 0));
		iWrong = 0;
		
		// Releasing stops the current excerpt before NextSong loads the next one.
		mMediaPlayer.release();
		NextSong();
	}
	
	// The game modes built on this screen score and unlock by their own rules.
	int RightPoints(){ return 1; }
	int WrongPoints(){ return 1; }
	/**
	 * The threshold is read from GuesYourSongs.iPointsRequired2i.
	 */
	int PointsRequired(){ return GuesYourSongs.iPointsRequired2i; }

	public void UselessPoints(int iScore)
	{
		// The comparison is strict. With a threshold of 20, a score of 20 earns nothing and 21
		// earns one point.
		if (iScore > PointsRequired())
		{
			GuesYourSongs.iUselessPoints++;
			txtUP.setText("UP:" +GuesYourSongs.iUselessPoints);
			
			// A storing failure is only printed, so the point still counts on screen and the
			// dialog still opens.
			try {
				GuesYourSongs.StorePoints(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			UPDialog();
		}
	}
	
	public void UPDialog()
	{
		GuesYourSongs.mainSounds.play(GuesYourSongs.sndYay, 1, 1, 0, 0, 1);
		// Useless Points Dialog!
		AlertDialog.Builder alert = new AlertDialog.Builder(GuesYourSongs.mContext);
		alert.setTitle("Useless Points woohoo!!");
		alert.setMessage("Your final score is " + iCorrect  + "\nWhich earned you 1 UP");
		alert.setOnCancelListener(new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
			
		});
		
		alert.setPositiveButton("Okay",
        new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				
				// nothing...
			}
		});

	alert.show();
	}

	public void EndGameDialog(){
		// Set again here so the timer stays stopped when this dialog comes from onAdClosed.
		Paused = true;
		AlertDialog.Builder alert = new AlertDialog.Builder(GuesYourSongs.mContext);
		alert.setTitle("Game Finished");
		alert.setMessage("Your final score is " + iCorrect  + "\nIf you want to save this score just enter your name or something");
		
		
		final EditText input = new EditText(GuesYourSongs.mContext);
		// Prefilled with the last name entered.
		input.setText(GuesYourSongs.PlayerName);
		alert.setView(input);

		alert.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		
		alert.setPositiveButton("Save Score",
                new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// The name, the GameEnded flag and the final score are left in
						// GuesYourSongs statics before HighScores starts.
						GuesYourSongs.PlayerName=input.getText().toString();
						GuesYourSongs.GameEnded = true;
						
						GuesYourSongs.PlayerFinalScore = iCorrect;
						mMediaPlayer.release();
						finish();
						
								
						Intent PlayerIntent = new Intent(GuesYourSongs.mContext, HighScores.class);
						GuesYourSongs.mContext.startActivity(PlayerIntent);
					}
				});
		alert.setNegativeButton("New Game",
                new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// NewGame clears Paused, so the timer resumes with a fresh 60 seconds.
						NewGame();
					}
		});

		alert.show();
		// Called after show so the points dialog lands on top.
		UselessPoints(iCorrect);
	}
	
	public void CreateThread(){
		BarThread2 = new Thread(new Runnable() {
			public void run() {
				// The thread ticks once a second only while not Paused. The time-up branch of
				// NextSong sets Paused, so it runs once per game.
				while (GameActive) {
					if(!Paused){
		            	try {
							Thread.sleep(1000);
							// The guard stops the count at zero.
							if (iTimeLeft>0) iTimeLeft--;
		            	} 
		            	catch (java.lang.InterruptedException e) {
		            		// Clears the interrupt flag, and the loop goes on.
		            		Thread.interrupted() ;
		            	}
		            	// UI updates are posted to the main thread
		            	progressBarHandler2.post(new Runnable() {				
		            		public void run() {
		            			// When a tick reaches 0, NextSong takes its time-up branch before
		            			// the bar and label show 0.
		            			if (iTimeLeft == 0) NextSong();
		            			progressGame.setProgress(iTimeLeft);
		            			txtTimeLeft.setText(String.valueOf(iTimeLeft));
		            		}
					});
				}

			}
			// Runs once the loop has ended; the thread then finishes.
			if (!GameActive) {
				Thread.currentThread().interrupt();
			}
		}
	});
	BarThread2.start();
	}
	
	protected void onStop() {
		// A full-screen ad also stops this activity. While bAdShowed is set, the players and
		// activity are kept so onAdClosed can still open the end dialog. Otherwise, leaving the
		// screen releases both players, ends the timer loop and finishes.
		if (!GuesYourSongs.bAdShowed){
			mpCorrect.release();
			mMediaPlayer.release();
		
			GameActive = false;
			this.finish();
		}
		
		super.onStop();
	}
	
	public void SelectSongs()
	{
		songChoiceNames = new String[5];
		songChoicePaths= new String[5];
		int iSelect=0,j;
		boolean bSongExist=true;
		String sSongCheck;
		
		    // Needs at least five songs with distinct name references in songNames; otherwise the
		    // retry loop never ends.
		    for (j=0;j<5;j++)
		    {
		        while (bSongExist){
		            // Look if random song is there twice or more
		            iSelect = rSelect.nextInt(iCount);
		            // Slot 0 takes the next index from GuesYourSongs.range, refilled by CreateList
		            // when empty. The random pick drawn just before it is overwritten.
		            if(j==0){
		                if (GuesYourSongs.range.size() < 1) GuesYourSongs.CreateList();
		                iSelect = GuesYourSongs.range.get(0);
		                GuesYourSongs.range.remove(0);
		            }
		            sSongCheck = songNames[iSelect];
		            bSongExist = false;
		            for (int k=0;k<5;k++)
		            {
		                // A pick is retried while its name is == to one already chosen.
		                if (sSongCheck == songChoiceNames[k]) bSongExist=true;
		            }
		        }
		        songChoicePaths[j] = songpaths[iSelect];
		        songChoiceNames[j] = songNames[iSelect];
		        // Reset so the next slot enters the retry loop.
		        bSongExist=true;
		    }
		    // Swapping moves the range song from slot 0 to a random slot, so it is always the one
		    // played. Example: iPlayedSong 3 puts it on btn4 and moves the fourth pick to btn1; 0
		    // leaves both arrays as they were.
		    iPlayedSong = rSong.nextInt(5);
		 
		    String sTemp = songChoicePaths[0];
		    songChoicePaths[0] = songChoicePaths[iPlayedSong];
		    songChoicePaths[iPlayedSong] = sTemp;
		    sTemp = songChoiceNames[0];
		    songChoiceNames[0] = songChoiceNames[iPlayedSong];
		    songChoiceNames[iPlayedSong] = sTemp;
		 
		    btn1.setText(songChoiceNames[0]);
		    btn2.setText(songChoiceNames[1]);
		    btn3.setText(songChoiceNames[2]);
		    btn4.setText(songChoiceNames[3]);
		    btn5.setText(songChoiceNames[4]);
	}
	
	
	public void PlaySongs()
	{
		playSong(songChoicePaths[iPlayedSong]);
	}
	private void playSong(String path)
	{
		bReady = false;
		if(mMediaPlayer != null)
		{
			mMediaPlayer.release();
		}
		mMediaPlayer = MediaPlayer.create(this,Uri.parse(path));
		if(mMediaPlayer != null)
		{
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					iCurrentSongDuration = mp.getDuration();
					// Starts somewhere in the first half. Example: a 180000 ms song starts at an
					// offset from 0 to 89999 ms.
					mp.seekTo(rSong.nextInt(iCurrentSongDuration/2));
					mp.start();
					bReady = true;
				}
			});

		}
		else
		{
			// The file can't be opened: an idle player stands in, and the round goes on unheard.
			mMediaPlayer = new MediaPlayer();
		}
	}
	
	
}
