/*
 * Runs a five-choice song quiz. Five distinct songs are drawn from the shared name and path lists
 * in GuesYourSongs, one of them plays from a random point, and the player taps the button that
 * names it. A wrong button hides itself; the right one turns the screen green, adds to the count
 * and plays a ding, and if the continue box is ticked the next round then starts. Next saves the
 * current round so Previous can replay it. A background thread reads the playback position each
 * second and posts it to the progress bar, gated by the bReady and bPaused flags that playSong and
 * the pause controls set.
 */
package com.pellania.guessmysongs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.Random;

public class PlayScreen5 extends Activity {
	MediaPlayer mMediaPlayer;
 	LinearLayout layoutMain;
 	ImageView img1, img2, img3, img4, img5, imgNext, imgPause, imgPlay,
 				imgPrevious;
 	Button btn1, btn2, btn3, btn4, btn5;
 	/**
 	 * Index 0 to 4 into the two choice arrays, naming the song now playing; each answer button
 	 * checks its own index against it.
 	 */
 	int iPlayedSong;
 	SecureRandom rSelect = new SecureRandom();
 	/**
 	 * songNames and songpaths are parallel lists of all songs, of which only the first iCount are
 	 * drawn. The two choice arrays hold this round's five picks at matching indexes.
 	 */
 	String[] songNames, songpaths, songChoiceNames, songChoicePaths;
 	int iCount;
 	AudioManager audioManager;
 	SeekBar seekVol, progressSong;
 	/**
 	 * False while playSong swaps players, so the progress thread neither reads nor shows a
 	 * position from a player that is being released. It is volatile because that thread reads it.
 	 */
 	volatile boolean bReady = true;
 	int iCurrentSongDuration = 0;
 	int iStartPosition = 0;
 	Thread BarThread2;
 	private Handler progressBarHandler = new Handler();
 	Random rSong;
 	TextView txtNumberSongsComplete, txtResponse, txtReset;
 	MediaPlayer mpCorrect;
 	int iCorrect = 0;
 	CheckBox chkContinue;
 	/**
 	 * Set once the round is answered right, so later taps on the correct button score nothing.
 	 * bPaused is separate and tracks playback for the progress thread.
 	 */
 	boolean Paused = false;
 	volatile boolean bPaused = false;
 	/**
 	 * Last position read by the progress thread, in whole seconds. The progress listener uses it
 	 * to tell the thread's own updates apart from user drags.
 	 */
 	int iPosition = 0;
 	volatile boolean GameActive = true;
 	/**
 	 * The round shown before the last Next, which Previous replays.
 	 */
 	String[] PrevsongChoiceNames, PrevsongChoicePaths;
 	int iPreviousSong = 0;

 	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.playscreen5);
 		// Stored so that Dialog can build its alert on this screen.
 		GuesYourSongs.mContext = this;
 		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

 		// Look up the components
 		img1 = findViewById(R.id.img1);
 		img2 = findViewById(R.id.img2);
 		img3 = findViewById(R.id.img3);
 		img4 = findViewById(R.id.img4);
 		img5 = findViewById(R.id.img5);
 		imgNext = findViewById(R.id.imgForward);
 		imgPause = findViewById(R.id.imgPause);
 		imgPlay = findViewById(R.id.imgPlay);
 		imgPrevious = findViewById(R.id.imgBack);
 		seekVol = findViewById(R.id.seekVolume);
 		btn1 = findViewById(R.id.btn1);
 		layoutMain = findViewById(R.id.layoutMain);
 		chkContinue = findViewById(R.id.chkContinue);
 		progressSong = findViewById(R.id.seekBar);
 		btn2 = findViewById(R.id.btn2);
 		btn3 = findViewById(R.id.btn3);
 		btn4 = findViewById(R.id.btn4);
 		btn5 = findViewById(R.id.btn5);
 		txtNumberSongsComplete = findViewById(R.id.txtNumberSongsComplete);
 		txtResponse = findViewById(R.id.txtResponse);
 		txtReset = findViewById(R.id.txtReset);
 		mMediaPlayer = new MediaPlayer();

 		// Variables
 		songpaths = GuesYourSongs.songpathsG;
 		songNames = GuesYourSongs.songNamesG;
 		iCount = GuesYourSongs.iCount;
 		// The progress thread starts here and runs until onStop clears GameActive.
 		CreateThread();

 		// Set the volumebar's values and listener
 		seekVol.setMax(audioManager
 				.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
 		seekVol.setProgress(audioManager
 				.getStreamVolume(AudioManager.STREAM_MUSIC));

 		seekVol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

 			public void onStopTrackingTouch(SeekBar seekBar) {
 			}

 			public void onStartTrackingTouch(SeekBar seekBar) {
 			}

 			public void onProgressChanged(SeekBar seekBar, int progress,
 					boolean fromUser) {
 				// Progress is used directly as the stream volume index, because the bar's max was
 				// set to the stream maximum.
 				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
 						progress, 0);
 			}
 		});

 		progressSong
 				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

 					public void onStopTrackingTouch(SeekBar seekBar) {
 					}

 					public void onStartTrackingTouch(SeekBar seekBar) {
 					}

 					public void onProgressChanged(SeekBar seekBar, int progress,
 							boolean fromUser) {
 						// When the thread sets the bar to iPosition, the difference is zero and no
 						// seek happens. A drag to, say, 45 differs from it and seeks to 45000 ms.
 						if (progress - iPosition != 0) {
 							mMediaPlayer.seekTo(progress * 1000);
 						}
 					}
 				});
 		mpCorrect = MediaPlayer.create(this, R.raw.ding);

 		// Correct-answer sound finished
 		mpCorrect.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

 			public void onCompletion(MediaPlayer p) {
 				// Without continue, the round stays marked as answered. With it, the player is
 				// released and a Next click starts a new round.
 				if (!chkContinue.isChecked()) {
 					Paused = true;
 				} else {
 					mMediaPlayer.release();
 					imgNext.performClick();
 				}
 			}
 		});

 		// Reset Click
 		txtReset.setOnClickListener(new View.OnClickListener() {

 			public void onClick(View arg0) {
 				Dialog();
 			}
 		});

 		btn1.setOnClickListener(new View.OnClickListener() {

 			public void onClick(View arg0) {
 				// A tap matching iPlayedSong scores; any other tap hides this button, which
 				// narrows the remaining choices. btn2 to btn5 follow the same rule with indexes 1
 				// to 4.
 				if (iPlayedSong == 0) {
 					LiedjieReg();
 				} else {
 					btn1.setVisibility(View.INVISIBLE);
 				}
 			}
 		});

 		btn2.setOnClickListener(new View.OnClickListener() {

 			public void onClick(View arg0) {
 				if (iPlayedSong == 1) {
 					LiedjieReg();
 				} else {
 					btn2.setVisibility(View.INVISIBLE);
 				}
 			}
 		});

 		btn3.setOnClickListener(new View.OnClickListener() {

 			public void onClick(View arg0) {
 				if (iPlayedSong == 2) {
 					LiedjieReg();
 				} else {
 					btn3.setVisibility(View.INVISIBLE);
 				}
 			}
 		});

 		btn4.setOnClickListener(new View.OnClickListener() {

 			public void onClick(View arg0) {
 				if (iPlayedSong == 3) {
 					LiedjieReg();
 				} else {
 					btn4.setVisibility(View.INVISIBLE);
 				}
 			}
 		});

 		btn5.setOnClickListener(new View.OnClickListener() {

 			public void onClick(View arg0) {
 				if (iPlayedSong == 4) {
 					LiedjieReg();
 				} else {
 					btn5.setVisibility(View.INVISIBLE);
 				}
 			}
 		});

 		img1.setOnClickListener(new View.OnClickListener() {

 			public void onClick(View arg0) {
 				// Playing a choice makes it the answer, so tapping an image changes which button
 				// scores.
 				playSong(songChoicePaths[0]);
 				iPlayedSong = 0;
 			}
 		});

 		img2.setOnClickListener(new View.OnClickListener() {

 			public void onClick(View arg0) {
 				playSong(songChoicePaths[1]);
 				iPlayedSong = 1;
 			}
 		});

 		img3.setOnClickListener(new View.OnClickListener() {

 			public void onClick(View arg0) {
 				playSong(songChoicePaths[2]);
 				iPlayedSong = 2;
 			}
 		});

 		img4.setOnClickListener(new View.OnClickListener() {

 			public void onClick(View arg0) {
 				playSong(songChoicePaths[3]);
 				iPlayedSong = 3;
 			}
 		});

 		img5.setOnClickListener(new View.OnClickListener() {

 			public void onClick(View arg0) {
 				playSong(songChoicePaths[4]);
 				iPlayedSong = 4;
 			}
 		});

 		imgPlay.setOnClickListener(new View.OnClickListener() {

 			public void onClick(View arg0) {
 				mMediaPlayer.start();
 				bPaused = false;
 				imgPlay.setVisibility(View.GONE);
 				imgPause.setVisibility(View.VISIBLE);
 			}
 		});

 		imgPause.setOnClickListener(new View.OnClickListener() {

 			public void onClick(View arg0) {
 				mMediaPlayer.pause();
 				imgPlay.setVisibility(View.VISIBLE);
 				imgPause.setVisibility(View.GONE);
 				bPaused = true;
 			}
 		});

 		imgNext.setOnClickListener(new View.OnClickListener() {

 			public void onClick(View arg0) {
 				// The choices are saved before SelectSongs replaces the arrays with new ones, so
 				// Previous still holds the old arrays.
 				PrevsongChoiceNames = songChoiceNames;
 				PrevsongChoicePaths = songChoicePaths;
 				iPreviousSong = iPlayedSong;
 				SelectSongs();
 				PlaySongs();
 				// Cleared so that the new round can be scored once.
 				Paused = false;
 				layoutMain.setBackgroundColor(Color.argb(99, 0, 191, 255));
 				imgPlay.setVisibility(View.GONE);
 				imgPause.setVisibility(View.VISIBLE);
 				btn1.setVisibility(View.VISIBLE);
 				btn2.setVisibility(View.VISIBLE);
 				btn3.setVisibility(View.VISIBLE);
 				btn4.setVisibility(View.VISIBLE);
 				btn5.setVisibility(View.VISIBLE);
 			}
 		});

 		imgPrevious.setOnClickListener(new View.OnClickListener() {

 			public void onClick(View arg0) {
 				// The Prev arrays are not moved forward here, so repeated Previous clicks replay
 				// the same round.
 				songChoiceNames = PrevsongChoiceNames;
 				songChoicePaths = PrevsongChoicePaths;
 				iPlayedSong = iPreviousSong;
 				playSong(songChoicePaths[iPlayedSong]);
 				btn1.setText(songChoiceNames[0]);
 				btn2.setText(songChoiceNames[1]);
 				btn3.setText(songChoiceNames[2]);
 				btn4.setText(songChoiceNames[3]);
 				btn5.setText(songChoiceNames[4]);
 			}
 		});
 		NewGame();
 	}

 	public void Dialog() {
 		// Asks before zeroing GuesYourSongs.iUselessPoints. Only the positive button resets and
 		// stores the points, and a failed store is printed rather than raised.
 		GuesYourSongs.mainSounds.play(GuesYourSongs.sndYay, 1, 1, 0, 0, 1);
 		AlertDialog.Builder alert = new AlertDialog.Builder(
 				GuesYourSongs.mContext);

 		alert.setTitle("Really?"); // Set the alertdialog title
 		alert.setPositiveButton("Do it!", new DialogInterface.OnClickListener() {
 			public void onClick(DialogInterface dialog, int whichButton) {
 				GuesYourSongs.iUselessPoints = 0;
 				try {
 					GuesYourSongs.StorePoints(GuesYourSongs.mContext);
 				} catch (Exception e) {
 					e.printStackTrace();
 				}
 			}
 		});

 		alert.setNegativeButton("Nah", new DialogInterface.OnClickListener() {
 			public void onClick(DialogInterface dialog, int whichButton) {
 				// Canceled.
 			}
 		});
 		alert.show();
 	}

 	public void NewGame() {
 		// This first pick only seeds the Prev arrays, so Previous has a round to restore. The Next
 		// click below draws and plays the real first round.
 		SelectSongs();
 		PrevsongChoiceNames = songChoiceNames;
 		PrevsongChoicePaths = songChoicePaths;
 		iCorrect = 0;
 		txtNumberSongsComplete.setText(String.valueOf(iCorrect));
 		imgNext.performClick();
 	}

 	public void LiedjieReg() {
 		// Paused: this round was already guessed right, and counts once.
 		if (Paused) return;
 		// All buttons are shown again, so wrong guesses hidden earlier reappear beside the right
 		// one.
 		btn1.setVisibility(View.VISIBLE);
 		btn2.setVisibility(View.VISIBLE);
 		btn3.setVisibility(View.VISIBLE);
 		btn4.setVisibility(View.VISIBLE);
 		btn5.setVisibility(View.VISIBLE);
 		layoutMain.setBackgroundColor(Color.argb(99, 0, 252, 0));
 		Paused = true;
 		iCorrect++;
 		txtNumberSongsComplete.setText(String.valueOf(iCorrect));
 		mpCorrect.start();
 	}

 	public void CreateThread()
 	{
 		BarThread2=new Thread(new Runnable(){    //Creat a thread to update the songbar every second
    	    public void run(){
    	        while(GameActive){
    	        	// While playback is paused no position is read, so the bar holds still.
    	        	if(!bPaused){
		        		 try {
	 		                Thread.sleep(1000);
	 		                if(bReady){
	 		                	// Milliseconds become whole seconds, e.g. 83500 gives 83, matching
	 		                	// the bar's range in seconds.
	 		                	iPosition = mMediaPlayer.getCurrentPosition()/1000;
	 		                }
	 		             } catch (InterruptedException e) { 
	 		            	 Thread.interrupted();
		            	 } catch (IllegalStateException e) {
	 		            	 // The player was released after the readiness check (a new song, or a stop).
		            	 }
	 		             // The bar is a view, so the update is posted to the Handler created on
	 		             // the main thread. It is skipped if the player is not playing.
	 		             progressBarHandler.post(new Runnable() {
	 		                public void run() {
	 		                   if(bReady && mMediaPlayer != null  && mMediaPlayer.isPlaying()){
	 		                	  progressSong.setProgress(iPosition);//Update the Progressbar
	 		                   }
	 		                }
        	          	});
    	        	}
    	        }
    	        if(!GameActive)
    	     	{
    	        	Thread.currentThread().interrupt();
    	     	}
    	    }
		});
    	 
		BarThread2.start();//Start the thread
 	}
 	
 	protected void onPause() {
 		// Leaving the screen ends the activity; onStop then releases the players and ends the
 		// thread.
 		finish();
 		super.onPause();
 	};

 	@Override
 	protected void onStop() {
 		BarThread2.interrupt();
 		mpCorrect.release();
 		mMediaPlayer.release();
 		bReady = false;
 		// Clearing GameActive ends the progress loop at its next check.
 		GameActive = false;
 		super.onStop();
 	}

 	public void SelectSongs() {
 		boolean bSongExist = true;
 		// Fresh arrays are made on each call, so the Prev arrays saved by Next still point at the
 		// earlier round.
 		songChoiceNames = new String[5];
 		songChoicePaths = new String[5];
 		int iSelect = 0;
 		for (int i = 0; i < 5; i++) {
 			while (bSongExist) {
 				// Draws from the first iCount entries, and a pick whose name is already among the
 				// choices is drawn again. The check compares references with ==, which matches a
 				// repeat of the same array entry.
 				iSelect = rSelect.nextInt(iCount);
 				String sSongCheck = songNames[iSelect];
 				bSongExist = false;
 				for (int k = 0; k < 5; k++){
 					if (sSongCheck == songChoiceNames[k]) {
 						bSongExist = true;
 					}
 				}
 			}
 			songChoicePaths[i] = songpaths[iSelect];
 			songChoiceNames[i] = songNames[iSelect];
 			// Reset so the while loop runs again for the next slot.
 			bSongExist = true;
 		}
 		btn1.setText(songChoiceNames[0]);
 		btn2.setText(songChoiceNames[1]);
 		btn3.setText(songChoiceNames[2]);
 		btn4.setText(songChoiceNames[3]);
 		btn5.setText(songChoiceNames[4]);
 	}

 	public void PlaySongs() {
 		rSong = new Random();
 		// Picks which of the five choices is the answer.
 		iPlayedSong = rSong.nextInt(5);
 		playSong(songChoicePaths[iPlayedSong]);
 	}

 	private void playSong(String path) {
 		// Play song
 		bReady = false;
 		imgPlay.setVisibility(View.GONE);
 		imgPause.setVisibility(View.VISIBLE);
 		if (mMediaPlayer != null) {
 			mMediaPlayer.release();
 		}
 		// MediaPlayer.create returns null on failure; an idle player with no listener stands in.
 		mMediaPlayer = MediaPlayer.create(this, Uri.parse(path));
 		if (mMediaPlayer != null) {
 			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

 				public void onPrepared(MediaPlayer mp) {
 					iCurrentSongDuration = mp.getDuration() / 1000; //Get the Duration of the song
 					// Start point in milliseconds, within the first 70% of the song. A 200 s song
 					// gives nextInt(140000), so the start is up to 140 s in, and the bar then
 					// shows that point in seconds.
 					iStartPosition = rSelect.nextInt(iCurrentSongDuration * 700);//Go to some point within the song
 					mp.seekTo(iStartPosition);//Seek to the point
 					mp.start();
 					// The bar's range is the song length in seconds, the same unit as iPosition
 					// and the seek listener.
 					progressSong.setMax(iCurrentSongDuration);//Set the Progressbar to the Song-length
 					progressSong.setProgress(iStartPosition/1000);
 					// Set after start, so the thread only reads once playback is under way.
 					// bPaused is cleared because the new song plays even if the old one was
 					// paused.
 					bReady = true;//Alow the Thread to change the Progressbar
 					bPaused = false;
 				}
 			});
 		} else {
 			mMediaPlayer = new MediaPlayer();
 		}
 	}
 }
