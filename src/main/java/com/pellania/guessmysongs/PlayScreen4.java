package com.pellania.guessmysongs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class PlayScreen4 extends Activity {
	/*
	 * What happens here is 30 songs are chosen.
	 * 10 of them are played as clips.
	 * Player chooses 10 songs
	 * 
	 */


	SecureRandom rSelect;
	Random rSong;
	
	ListView lvSelection;
	ListView lvChosen;
	TextView txtUP;
	TextView txtuseless;
	
	
	
	String[] songpaths;
	String[] songNames;
	String[] songSelectedNames;
	String[] songChoiceNames;
	
	String[] songChoicePaths;

	String[] songSelectedPaths;

	String[] songSelectedPlayer = new String[10];
	
	List<String> selectedsonglist = new ArrayList<String>();
	
	volatile boolean GameActive = true;
	
	private Handler clipHandler = new Handler();
	Thread ClipThread;
	
	
	Button btnPlay;
	Button btnSubmit;
	TextView txtPlayed;

	int iSongNumber = 0;//index of the next clip to play
	int iSongSelection = 30;
	int iListenAttempts;
	int iCount;
	int iExactMatch;
	int iContains;
	int iTotal;
	
	
	boolean bReady = true;
	
	MediaPlayer mMediaPlayer;
	MediaPlayer mpCorrect;

	int iCurrentSongDuration = 0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playscreen4);
     
        rSelect = new SecureRandom();
        rSong = new Random();
        
        // Adapters and dialogs in this screen are built from this shared context.
        GuesYourSongs.mContext = this;
        
        txtPlayed = findViewById(R.id.txtPlayed);
        btnPlay = findViewById(R.id.btnPlay);
        btnSubmit = findViewById(R.id.btnSubmit);

        mMediaPlayer = new MediaPlayer();
        
        lvSelection = findViewById(R.id.lvSelectMusic);
        lvChosen = findViewById(R.id.lvMusicSelected);
        
        txtUP = findViewById(R.id.txtUP);
        txtuseless = findViewById(R.id.txtuseless);
        
        txtUP.setText("UP:" + GuesYourSongs.iUselessPoints);
        
        songpaths = GuesYourSongs.songpathsG;
        songNames = GuesYourSongs.songNamesG;
        
        iCount = GuesYourSongs.iCount;
        
        NewGame();

	
        mpCorrect = MediaPlayer.create(this, R.raw.ding);
        
        // Scoring and the ad or end dialog wait for the ding to finish, so they only run after
        // Submit.
        mpCorrect.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
		{
			@Override
			public void onCompletion(MediaPlayer arg0)
			{
				//This is triggered when the ding sound finished playing
				CalculateResult();
				displayInterstitial();
			}
		});

		
        
        lvSelection.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	@Override
        	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3){

		        //the player can choose at most 10 songs
		        if (selectedsonglist.size() >= 10){
		        	return;
		        }
		        selectedsonglist.add(songChoiceNames[arg2]);
		        
		        
		        // A fresh 10-slot array each time; slots past the list size stay null.
		        songSelectedPlayer = new String[10];
		        
		        for (int i = 0; i < selectedsonglist.size(); i++){
		        	songSelectedPlayer[i] = selectedsonglist.get(i);
		        }
		        
				lvChosen.setAdapter(new SecondsAdapt(GuesYourSongs.mContext, R.layout.seconds_layout, songSelectedPlayer));
		                
        	}
        });

        lvChosen.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	@Override
        	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3){
        		selectedsonglist.remove(arg2);
        		
        		songSelectedPlayer = new String[10];
		        
		        for (int i = 0; i < selectedsonglist.size(); i++){
		        	songSelectedPlayer[i] = selectedsonglist.get(i);
		        }
		        
				lvChosen.setAdapter(new SecondsAdapt(GuesYourSongs.mContext, R.layout.seconds_layout, songSelectedPlayer));
        	}
        });
        
        btnPlay.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override
			public void onClick(View arg0)
			{
				
				// Each press replays all clips from the first one and counts as one more listen
				// attempt, which divides the final score. A thread still playing them goes on from
				// the first clip; a second one would play them twice as fast.
				GameActive = true;
				iSongNumber = 0;
				if (ClipThread == null || !ClipThread.isAlive()) PlaySelectionThread();
				
				iListenAttempts++;
				txtPlayed.setText(String.valueOf(iListenAttempts));
				
				
			}
		});
        
        btnSubmit.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override
			public void onClick(View arg0)
			{
				GameActive = false;
				// Stops the current clip so only the ding is heard.
				mMediaPlayer.release();
				mpCorrect.start();
				
			}
		});

		GuesYourSongs.CheckDate(this);
		
        
        adRequest = new AdRequest.Builder()
        				.addTestDevice("YOUR_TEST_DEVICE_ID")
        				.build();
        
        // Create the interstitial.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
           
        // Set the adListener
		interstitial.setAdListener(new AdListener() 
		{
			
			@Override
			public void onAdClosed()
			{
				EndGameDialog();
				interstitial.loadAd(adRequest);

				// This is used to wait for the ad to be finished loading before
				// continuing
				if (AdTimer != null)
				{
					if (AdTimer.getStatus() == AsyncTask.Status.RUNNING)
					{
						AdTimer.cancel(true);
						Toast.makeText(getApplicationContext(),"You have to let the Ads finnish loading...", Toast.LENGTH_LONG).show();
					}
				}
				if (GuesYourSongs.bActivated){
					Toast.makeText(getApplicationContext(),"Ads will not appear for the rest of the day, Congrats!", Toast.LENGTH_LONG).show();
					GuesYourSongs.bActivated = false;
				}
				// Cleared so the next onStop releases the players again.
				GuesYourSongs.bAdShowed = false;
			}
			@Override
			public void onAdLeftApplication()
				{
					super.onAdLeftApplication();
					AdTimer = new LongOperation().execute("");
				}
			});


    }
	
	private InterstitialAd interstitial;
	AdRequest adRequest;
	AsyncTask AdTimer;
	
	public void displayInterstitial()
	{
		// Falls through to the end dialog when no ad is loaded or ads are off, so the result is
		// always shown.
		if (interstitial.isLoaded() && GuesYourSongs.ShowAds)
		{
			GuesYourSongs.bAdShowed = true;
			interstitial.show();
		} else
		{
			EndGameDialog();
		}
	}

	
	public void PlaySelectionThread(){//plays the selected clips one after another, every 1.5 seconds
		ClipThread =  new Thread(new Runnable()  
	        {  
	           public void run()  
	               { 
					// The background thread only sleeps and posts; playback runs in the posted
					// runnable on the main thread. The loop ends once the runnable clears
					// GameActive after the tenth clip.
					while (GameActive){
	      	        	   
		      	            try {
								Thread.sleep(1500);
							} catch (InterruptedException e) {
								Thread.interrupted();
							}
		            	    	
		                    clipHandler.post(new Runnable() {  
		                        public void run() {   
		                       	 	// Ticks 1 to 10 play clips 0 to 9; the next tick releases the
		                       	 	// player and stops the loop.
		                       	 	if (iSongNumber < 10 && GameActive){
		                       	 		playSong(songSelectedPaths[iSongNumber]);
		                       	 		iSongNumber++;
		                       	 	} else {
		                       	 		if (mMediaPlayer != null)
		                       	 			mMediaPlayer.release();
		                       	 		GameActive = false;
		                       	 	}
		                        }  
		                    }); 
					}
					if (!GameActive){
						Thread.currentThread().interrupt();
					}
               }  
	       });  
		ClipThread.start();  
	}  
	
	public void NewGame(){
		if (!GameActive){
			GameActive = true;			
		}
		
		selectedsonglist.clear();
		iSongNumber = 0;
		SelectSongs();
        iListenAttempts = 0;
        txtPlayed.setText(String.valueOf(iListenAttempts));
        // The dialog's button clicks Play, so the first listen is counted as one attempt.
        ReadyDialog();
		// Clears the player's picks from the previous round.
		songSelectedPlayer = new String[10];
		lvChosen.setAdapter(null);
		
		GuesYourSongs.updateRequired();
		txtuseless.setText("Earn useless points by scoring over " + GuesYourSongs.iPointsRequired4i);
		txtUP.setText("UP:" + GuesYourSongs.iUselessPoints);
	}
	
	public void CalculateResult(){
		iExactMatch = 0;
		iContains = 0;
		for (int i = 0; i < 10; i++){
			// iContains counts a clip found anywhere in the player's list, while the next check
			// only counts it when it sits at the same position, so the order of picks matters.
			if (Arrays.asList(songSelectedPlayer).contains(songSelectedNames[i])){
				iContains++;
			}
			if (songSelectedPlayer[i] == songSelectedNames[i]){
				iExactMatch++;
			}
		}
		// Score formula, for example 5 songs found, 2 in the right place and 1 listen gives
		// (5*4+1)*(2*6+1)/1 = 21*13 = 273; with 2 listens it is 136, since the division is on
		// ints. The best single-listen score is 41*61 = 2501. No listen (the ready dialog sent
		// away) counts as one.
		iTotal = (((iContains * 4) + 1) * ((iExactMatch * 6) + 1)) / Math.max(iListenAttempts, 1);
	}
	
	public void ReadyDialog(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		
		alert.setTitle("Game Starting");
		alert.setMessage("Get ready to memorize this sound clip..");

		alert.setPositiveButton("I'm Ready", new DialogInterface.OnClickListener() {  
		  public void onClick(DialogInterface dialog, int whichButton) {
			  btnPlay.performClick();
		  }  
		}); 
		alert.show();
	}
	
	public void UselessPoints(int iScore){
		// Only a score strictly above the threshold earns one point per game.
		if (iScore > GuesYourSongs.iPointsRequired4i){
			GuesYourSongs.iUselessPoints++;
			txtUP.setText("UP:" + GuesYourSongs.iUselessPoints);
			try {
				GuesYourSongs.StorePoints(this);
			} catch (Exception e) {
				e.printStackTrace();
			}			
			UPDialog();
		}
	}
	
	public void UPDialog(){
		
		GuesYourSongs.mainSounds.play(GuesYourSongs.sndYay,1, 1, 0, 0, 1);
		
		AlertDialog.Builder alert = new AlertDialog.Builder(GuesYourSongs.mContext);
		
		alert.setTitle("Useless Points woohoo!!");
		alert.setMessage("Your final score is " + iTotal + "\nWhich earned you 1 UP");// Message

		
		alert.setOnCancelListener(new DialogInterface.OnCancelListener(){
			public void onCancel(DialogInterface dialog){
				finish();
			}
		});
		 
		alert.setPositiveButton("Okay", new DialogInterface.OnClickListener() {  
		  public void onClick(DialogInterface dialog, int whichButton) {
		  }  
		}); 
		 
		alert.show();
	}

	public void EndGameDialog(){
		
		AlertDialog.Builder alert = new AlertDialog.Builder(GuesYourSongs.mContext);
		
		alert.setTitle("Game Finished");
		alert.setMessage("Your results are as follow...\nSongs identified: " + iContains + "\nExact matches: " + iExactMatch + "\nListen attempts: " + iListenAttempts + "\nThis gives a final score of " + iTotal + "\nIf you want to save this score just enter your name or something");// Message

		final EditText input = new EditText(GuesYourSongs.mContext);
		
		input.setText(GuesYourSongs.PlayerName);
		alert.setView(input);

		alert.setOnCancelListener(new DialogInterface.OnCancelListener(){
			public void onCancel(DialogInterface dialog){
				finish();
			}
		});
		 
		alert.setPositiveButton("Save Score", new DialogInterface.OnClickListener() {  
		  public void onClick(DialogInterface dialog, int whichButton) {
		    GuesYourSongs.PlayerName = input.getText().toString();
		    GuesYourSongs.GameEnded = true;
		    GuesYourSongs.PlayerFinalScore = iTotal;
			finish();
			
			Intent PlayerIntent = new Intent(GuesYourSongs.mContext, HighScores.class);
			GuesYourSongs.mContext.startActivity(PlayerIntent);
		  }  
		}); 
		
		alert.setNegativeButton("New Game", new DialogInterface.OnClickListener() {  
			  public void onClick(DialogInterface dialog, int whichButton) {
				  NewGame();
			  }  
		}); 
		
		alert.show();
		
		// Runs after the end dialog is shown, so a points dialog opens on top of it.
		UselessPoints(iTotal);
	}
	
	@Override
	protected void onStop() {
		// While an interstitial is showing, the players are kept so the game can carry on when the
		// ad closes.
		if(!GuesYourSongs.bAdShowed){
			mpCorrect.release();
			mMediaPlayer.release();
			GameActive = false;
			finish();
		}
		super.onStop();
	}

	
	
	
	
	public void SelectSongs(){

        songChoiceNames = new String[iSongSelection];
        songChoicePaths = new String[iSongSelection];
        
        
        int iSelect = 0;
        String sSongCheck;
        boolean bSongExist = true;//first loop
        
        for (int i = 0; i < iSongSelection; i++){
        		        	
        	// Draws until it finds a name not yet chosen, so songNames must hold at least
        	// iSongSelection distinct names within the first iCount entries, or this never ends.
        	while (bSongExist){//should break from here when the song is valid
        		// nextInt needs iCount greater than 0.
        		iSelect = rSelect.nextInt(iCount);//select a random song to use
        		sSongCheck = songNames[iSelect];
	        	bSongExist = false;
	        	for (int k = 0; k < iSongSelection; k++){
		        	if (sSongCheck == songChoiceNames[k]){
		        		bSongExist = true;//if the song is already selected then its true that the song exists so we have to rerun it.
		        		//set and rerun the while loop if the song exist
		        	}
	        	}
	        }
        	//song is valid
        	songChoicePaths[i] = songpaths[iSelect];
        	songChoiceNames[i] = songNames[iSelect];
        	
        	bSongExist = true;//reset!
        	//run loop again to do the next song,
        }
		lvSelection.setAdapter(new SecondsAdapt(this, R.layout.seconds_layout, songChoiceNames));
	
		SelectSongs2();
	}
	
	public void SelectSongs2(){
		/*
		 * songChoicePaths & songChoiceNames contain iSongSelection songs
		 * we need to select 10 out of them for the clips to be played in
		 * 
		 * */

		
        songSelectedNames = new String[10];
        songSelectedPaths = new String[10];
        
        
        int iSelect = 0;
        String sSongCheck;
        boolean bSongExist = true;//first loop
        
        for (int i = 0; i < 10; i++){
        		        	
        	while (bSongExist){//should break from here when the song is valid
        		// Clips are drawn only from the 30 listed choices, so every played song can be
        		// picked from lvSelection.
        		iSelect = rSelect.nextInt(iSongSelection);//select a random song to use
        		sSongCheck = songChoiceNames[iSelect];
	        	bSongExist = false;
	        	for (int k = 0; k < 10; k++){
		        	if (sSongCheck == songSelectedNames[k]){
		        		bSongExist = true;//if the song is already selected then its true that the song exists so we have to rerun it.
		        		//set and rerun the while loop if the song exist
		        	}
	        	}
	        }
        	//song is valid
        	songSelectedNames[i] = songChoiceNames[iSelect];
        	songSelectedPaths[i] = songChoicePaths[iSelect];
        	
        	bSongExist = true;//reset!
        	//run loop again to do the next song,
        }
	}

    private void playSong(String path) {
		bReady = false;

		if (null != mMediaPlayer) {
			mMediaPlayer.release();
		}

		mMediaPlayer = MediaPlayer.create(this, Uri.parse(path));
		// A clip that can't be opened leaves an idle player, which stays silent.
		if (mMediaPlayer == null) mMediaPlayer = new MediaPlayer();

		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// method to call when the song is ready to be played
				// Set the duration here(in song metadata) to a running value
				// and set the mplayer seekTo.
				iCurrentSongDuration = mp.getDuration();
				// get a random number and seek to that number.
				mp.seekTo(rSong.nextInt(iCurrentSongDuration / 2));
				mp.start();
				bReady = true;
			}
		});
	}

}
