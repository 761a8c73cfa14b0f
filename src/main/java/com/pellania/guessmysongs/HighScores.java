/*
 * Shows the stored high-score list for the current game type and lets a signed-in player post one
 * entry to a Play Games leaderboard. onCreate picks the score file and leaderboard from the game
 * type, appends the just-finished score if a game ended, then reads, sorts and lists the file.
 * Each record is "score,name,1" ended by '*'; posting drops the ",1", so the item click then
 * refuses that entry. onStop writes the sorted records back, keeping the first 50, and clears the
 * game-ended flag. GoogleApiClient callbacks swap the sign-in and sign-out buttons as the
 * connection changes.
 */
package com.pellania.guessmysongs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HighScores extends Activity implements GoogleApiClient.ConnectionCallbacks,
GoogleApiClient.OnConnectionFailedListener{

	static HighScoreAdapt adapter;
	static ListView lvScores;
	static GoogleApiClient mGoogleApiClient;
	static Context mContext;
	/**
	 * Kept as the leaderboard when GameType assigns none for the current type.
	 */
	String sGameLeaderBoard="YOUR_LEADERBOARD_ID_1";
	TextView txtMenuColor;
	/**
	 * GameType replaces this before onCreate touches any file, so each game type keeps its own
	 * score file.
	 */
	String FILENAME="scorelistFart";
	/**
	 * ScoreLines and iScores follow file order; ScoreLinesSorted and iScoresSorted hold the same
	 * records in descending score order, index for index, so a list position maps to both.
	 */
	String[] ScoreLines;
	String[] ScoreLinesSorted;
	long[] iScores;
	long[] iScoresSorted;
	String[] ScoreNumbers;
	String[] PlayerScoreNames;
	String[] Scores;
	LinearLayout layoutHelp;
	LinearLayout layoutScores;
	Button btnRemove;
	Button btnHelp;
	Button btnDone;
	Button btnVisit;
	Button btnSignout;
	static SignInButton gSignInButton;
	boolean mExplicitSignOut = false;
	/**
	 * Set while a failure resolution is running, so onConnectionFailed starts no second one until
	 * onActivityResult clears it.
	 */
	private boolean mResolvingConnectionFailure = false;
	private static int RC_SIGN_IN = 9001;
	/**
	 * Lets the first connection failure start resolution even without a click; onConnectionFailed
	 * clears it after that first use.
	 */
	private boolean mAutoStartSignInflow = true;
	static boolean mSignInClicked = false;
	/**
	 * Set only by a sign-in click, so onConnected shows its toast for that sign-in and not for
	 * reconnects.
	 */
	boolean bSignedOnce=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.highscores);
		mContext=this;

		// Only builds the client; connecting starts on a sign-in click, on resume after a click,
		// after a successful resolution, or after a suspension.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this).addApi(Plus.API)
		.addScope(Plus.SCOPE_PLUS_PROFILE).addApi(Games.API)
		.addScope(Games.SCOPE_GAMES).build();

		txtMenuColor=findViewById(R.id.txtScoresColor);
		lvScores=findViewById(R.id.lvScores);
		btnDone=findViewById(R.id.btnScoresDone);
		btnRemove=findViewById(R.id.btnRemove);
		btnVisit=findViewById(R.id.btnScoresOnline);
		btnHelp=findViewById(R.id.btnHelp);
		layoutHelp=findViewById(R.id.layoutHelp);
		layoutScores=findViewById(R.id.layoutScores);
		btnSignout=findViewById(R.id.sign_out_button);

		gSignInButton = findViewById(R.id.sign_in_button);

		gSignInButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// start the asynchronous sign in flow
				mSignInClicked = true;
				// The connection is asynchronous; its outcome arrives in onConnected or
				// onConnectionFailed.
				mGoogleApiClient.connect();
				bSignedOnce=true;
			}
		});

		btnSignout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mExplicitSignOut = true;
				if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) 
				{
					Games.signOut(mGoogleApiClient);

					mGoogleApiClient.disconnect();

					findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
					findViewById(R.id.sign_out_button).setVisibility(View.GONE);

					Toast.makeText(mContext, "You are now disconnected!", Toast.LENGTH_LONG).show();
					mSignInClicked =false;
				}
			}
		});


		lvScores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position,long arg3) {
				String[] SplitTemp=ScoreLinesSorted[position].split(",");
				if(SplitTemp.length<3)  // old or already posted score lines have only 2 parts
					Toast.makeText(mContext, "This is an old score...",
							Toast.LENGTH_LONG).show();
				else 
				{
					if(mGoogleApiClient.isConnected())
					{
						// The list position indexes the sorted arrays because UpdateLists builds
						// the adapter from them in that order.
						SubmitScoreDialog(iScoresSorted[position],position);
					}
					else
					{	
						Toast.makeText(mContext, "Sorry man you have to sign in first!", Toast.LENGTH_LONG).show();
					}
				}
			}   

		});


		// Must run before AddScore and ReadScore, since it chooses FILENAME.
		GameType();
		// onStop clears this flag, so reopening the screen later does not append the same score
		// again.
		if(GuesYourSongs.GameEnded)
		{
			try
			{
				AddScore();	
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		try {
			// Runs after AddScore, so the list includes the score just added.
			ReadScore();
		} catch (IOException e) {

			e.printStackTrace();
		}
		btnHelp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				layoutScores.setVisibility(View.GONE);
				layoutHelp.setVisibility(View.VISIBLE);

			}
		});
		btnRemove.setOnClickListener(new View.OnClickListener() {
           public void onClick(View arg0) {			
        	    Intent PlayerIntent = new Intent("android.intent.guessmysongs.RemoveAds");
				startActivity(PlayerIntent);        			
			}
		});

		btnDone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish(); 
			}
		});
		btnVisit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(mGoogleApiClient.isConnected())
				{
					startActivityForResult(
							Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,sGameLeaderBoard),0);
				}
				else
				{	
					Toast.makeText(mContext, "Sorry man you have to sign in first!", Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	/**
	 * Maps game types 0 to 5 to a banner color, score file and leaderboard; any other value
	 * changes nothing.
	 */
	public void GameType()
	{
		switch(GuesYourSongs.iGameType)
		{
		case 0:
			txtMenuColor.setBackgroundColor(Color.parseColor("#994169E1"));
			sGameLeaderBoard="YOUR_LEADERBOARD_ID_1";
			FILENAME="Game1";
			break;
		case 1:
			txtMenuColor.setBackgroundColor(Color.parseColor("#99FF00FF"));
			FILENAME="Game2";
			sGameLeaderBoard="YOUR_LEADERBOARD_ID_2";
			break;
		case 2:
			txtMenuColor.setBackgroundColor(Color.parseColor("#99FFD700"));
			FILENAME="Game3";
			sGameLeaderBoard="YOUR_LEADERBOARD_ID_3";
			break;
		case 3:
			txtMenuColor.setBackgroundColor(Color.parseColor("#99FF4500"));
			FILENAME="Game4";
			sGameLeaderBoard="YOUR_LEADERBOARD_ID_4";
			break;
		case 4:
			txtMenuColor.setBackgroundColor(Color.parseColor("#9932CD32"));
			FILENAME="Game5";
			break;
		case 5:
			txtMenuColor.setBackgroundColor(Color.parseColor("#99FF0000"));
			FILENAME="Game6";
			sGameLeaderBoard="YOUR_LEADERBOARD_ID_5";
			break;
		default:
			break;
		}
	}
	@Override
	protected void onStop()
	{
		mGoogleApiClient.disconnect();
		try
		{
			// Writing the sorted records back also stores which entries were posted, since posting
			// edits ScoreLinesSorted in memory.
			RewriteFile();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		super.onStop();
		GuesYourSongs.GameEnded=false;

	}
	@Override
	protected void onResume()
	{
		super.onResume();

		// Reconnects only when the player had clicked sign-in, so opening the screen never starts
		// sign-in by itself.
		if (mSignInClicked && !mGoogleApiClient.isConnected()) 
		{
			mGoogleApiClient.reconnect();
		}
	}
	public void onConnected(Bundle connectionHint) 
	{		
		findViewById(R.id.sign_in_button).setVisibility(View.GONE);
		findViewById(R.id.sign_out_button).setVisibility(View.VISIBLE);

		if(bSignedOnce)
		{
			Toast.makeText(this, "User is connected!", Toast.LENGTH_LONG).show();	
		}
		bSignedOnce=false;
	}
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		if (!mResolvingConnectionFailure) 
		{			
			if (mSignInClicked || mAutoStartSignInflow) {
				mAutoStartSignInflow = false;
				mSignInClicked = false;
				mResolvingConnectionFailure = true;

				// When the helper returns false, the flag is cleared so a later failure may try
				// resolution again.
				if (!BaseGameUtils.resolveConnectionFailure(this,
						mGoogleApiClient, connectionResult,RC_SIGN_IN, "sign_in_other_error")) 
				{
					mResolvingConnectionFailure = false;
				}
			}

			// These run on every failure not already being resolved, so the sign-in button
			// reappears.
			findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
			findViewById(R.id.sign_out_button).setVisibility(View.GONE);
		}
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only the sign-in resolution result is handled; the leaderboard screen's result (request
		// code 0) is ignored.
		if (requestCode == RC_SIGN_IN) {

			mSignInClicked = false;
			mResolvingConnectionFailure = false;
			if (resultCode == RESULT_OK) 
			{				
				mGoogleApiClient.connect();
			} 
			else 
			{
				BaseGameUtils.showActivityResultError(this,requestCode,resultCode, 0);
			}
		}
	}
	@Override
	public void onConnectionSuspended(int i) {
		mGoogleApiClient.connect();
	}
	/**
	 * iPos indexes ScoreLinesSorted, and iScore is the matching value from iScoresSorted.
	 */
	public void SubmitScoreDialog(final long iScore,final int iPos)
	{

		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		alert.setTitle("High Score");
		alert.setMessage("Do you want to post a score of "+iScore+" on the internet for everyone to see?");

		alert.setPositiveButton("Yes!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				Games.Leaderboards.submitScore(mGoogleApiClient,
						sGameLeaderBoard,
						iScore); 

				Toast.makeText(mContext, "Whoop whoop your score is posted!", Toast.LENGTH_LONG).show();							
				// dropping the trailing ",1" leaves only 2 parts, which marks the score as already posted

				String sTemp=ScoreLinesSorted[iPos];
				// Example: "1200,P1,1" has 9 characters, so substring(0, 7) leaves "1200,P1".
				sTemp=sTemp.substring(0, sTemp.length()-2);
				ScoreLinesSorted[iPos]=sTemp;				
			}
		});

		alert.setNegativeButton("Rhather not...", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {						
			}
		});
		alert.show();
	}
	public boolean fileExistance(String fname)
	{	

		// Resolves the name inside the app's private files directory, where openFileOutput writes.
		File file = getBaseContext().getFileStreamPath(fname);
		return file.exists();
	}

	/**
	 * Joins the sorted records, each ended by '*', and replaces the file's contents; with
	 * descending order the first 50 are the highest scores.
	 */
	public void RewriteFile()throws Exception
	{
		String sTotal="";
		for(int i=0;i<ScoreLinesSorted.length;i++)
		{
			if(i<50) // keep only the top 50 scores

			sTotal+=ScoreLinesSorted[i]+"*";
		}
		// MODE_PRIVATE truncates the old file before the write.
		FileOutputStream fos = openFileOutput(FILENAME, Context.MODE_PRIVATE);
		fos.write(sTotal.getBytes());
		fos.close();
	}

	// AddScore STARTS HERE!	
	public void AddScore()throws Exception {

		// Appends the new record by reading the whole file and writing it back with the record
		// added; a missing file just yields the new record alone.
		FileInputStream fin = null;
		int c;
		String sTotal="";
		//		read file content
		if(fileExistance(FILENAME))
		{   
			fin = openFileInput(FILENAME);

			while( (c = fin.read()) != -1)
			{
				sTotal = sTotal + Character.toString((char)c);
			}
			fin.close();
		}

		// Example: score 850 and name P1 give "850,P1,1*"; the trailing 1 marks the record as not
		// yet posted.
		String scoreline=sTotal+(GuesYourSongs.PlayerFinalScore+","+GuesYourSongs.PlayerName+",1*");


		FileOutputStream fos = openFileOutput(FILENAME, Context.MODE_PRIVATE);
		fos.write(scoreline.getBytes());
		fos.close();						


	} // END OF AddScore	

	/**
	 * Splits the file on '*' into records, takes each score as the text before its first comma,
	 * then orders the records by descending score and fills the list.
	 */
	public void ReadScore() throws IOException {
		FileInputStream fin = null;
		int c;

		int iLines=0;
		String sline="";
		String sTotal="";

		List<String> ListLines = new ArrayList<String>();


		fin = openFileInput(FILENAME);

		while( (c = fin.read()) != -1)
		{
			sTotal = sTotal + Character.toString((char)c);
			if((char)c!= '*') // '*' ends a score line
			{				
				sline=sline+Character.toString((char)c);
			}
			else
			{
				// Only text followed by '*' becomes a record, so anything after the last '*' is
				// dropped.
				ListLines.add(sline);
				sline="";
				iLines=iLines+1;
			}
		}

		fin.close();
		// With no complete record the arrays and list keep their previous state.
		if(iLines>0)
		{			
			ScoreLines=new String[iLines];
			ScoreLinesSorted=new String[iLines];
			iScores=new long[iLines];
			iScoresSorted=new long[iLines];
			for(int i=0;i<iLines;i++) 
			{
				ScoreLines[i]=ListLines.get(i);
				String sTemp=ScoreLines[i].substring(0,ScoreLines[i].indexOf(','));
				iScores[i]=Long.parseLong(sTemp);
			}
			// sort the scores
			long[] iScoresTemp = new long[iLines];
			// BubbleSorting sorts in place, so it gets a copy; iScores must stay in file order for
			// the matching loop below.
			for(int j = 0; j < iScores.length; j++){
				iScoresTemp[j] = iScores[j];
			}
			iScoresSorted=BubbleSorting(iScoresTemp);

			for(int i=0;i<iScoresSorted.length;i++)
			{
				// Marking the found entry with a value no score has makes equal scores map to their
				// next matching line rather than the same one each time.
				int iPosition=getIndexOf(iScoresSorted[i],iScores);
				// Example: iScores [5,9,5] sorts to [9,5,5]; matches go to index 1, then 0, then
				// 2, each marked after use.
				iScores[iPosition]=Long.MIN_VALUE;
				ScoreLinesSorted[i]=ScoreLines[iPosition];
			}
			UpdateLists();
		}

	} // END READ

	/**
	 * Linear scan returning the first matching index, or -1 when nothing matches.
	 */
	public int getIndexOf(long toSearch, long[] tab)
	{
		for (int i = 0; i < tab.length; i++)
		{
			if (tab[i] == toSearch)
			{
				return i;
			}
		}

		return -1;
	}
	/**
	 * Sorts in place into descending order and returns the same array. Swaps happen only when the
	 * left value is strictly smaller, so equal values never swap; example: [3,7,5] becomes [7,3,5]
	 * then [7,5,3] in the first pass.
	 */
	public static long[] BubbleSorting(long[] array) 
	{
		for(int m=array.length; m>=0; m--) 
		{
			for (int i=0; i<array.length - 1; i++) 
			{
				if(array[i]<array[i+1]) 
				{
					// swap so the highest scores come first
					long temp=array[i];
					array[i]=array[i+1];
					array[i+1]=temp;
				}           
			}        
		}
		return array;
	}

	/**
	 * Builds three parallel display arrays: rank i+1, the name as the second comma field, and the
	 * sorted score, then replaces the list's adapter.
	 */
	private void UpdateLists()
	{
		ScoreNumbers=new String[iScoresSorted.length];
		PlayerScoreNames=new String[iScoresSorted.length];
		Scores=new String[iScoresSorted.length];
		for(int i=0;i<iScoresSorted.length;i++)   
		{
			ScoreNumbers[i]=String.valueOf(i+1);
			String[] SplitTemp=ScoreLinesSorted[i].split(",");
			Scores[i]=String.valueOf(iScoresSorted[i]);
			PlayerScoreNames[i]=SplitTemp[1];

		}	
		adapter = new HighScoreAdapt(getApplicationContext(),R.layout.highscore_layout,
				ScoreNumbers, PlayerScoreNames,Scores);
		lvScores.setAdapter(adapter);	
	}

}
