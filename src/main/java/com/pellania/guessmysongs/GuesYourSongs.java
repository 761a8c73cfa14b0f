/*
 * Holds app-wide static state shared by the activities: the selected game mode, song lists, point
 * totals, unlock thresholds and the ad flag. Points are saved as decimal text in a private file,
 * and a second file records the day of month on which ads were turned off; CheckDate compares that
 * day with today to set ShowAds.
 */
package com.pellania.guessmysongs;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.support.multidex.MultiDex;
import android.text.format.Time;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GuesYourSongs extends Application
{
	public static SoundPool mainSounds;
	static MediaPlayer mpWrong;
	public static int sndYay;
	static Context mContext;

	static int iGameType = 0;
	static boolean GameEnded = false;

	static int iLevel;
	static int PlayerFinalScore = 0;//SCORE
	static boolean bShowAll = false;
	static boolean bChanged = false;
	static boolean bActivated = false;
	static boolean bAdShowed = false;
	static int iUselessPoints;// Overall points for all levels/game modes


	static String FILENAME = "NoAds";
	static String FILENAME2 = "keeptrack";

	/**
	 * Each of these five tables has six entries; updateRequired picks one by the remainder of the
	 * useless points over 5, or falls back to the last entry.
	 */
	static int[] iPointsRequired1 = {1550,1600,1650, 1700, 1750, 1900};
	static int[] iPointsRequired2 = {18,19,20, 21, 22, 25};
	static int[] iPointsRequired3 = {200,250,300, 350, 400, 600};
	static int[] iPointsRequired4 = {200,250,300, 350, 400, 600};
	static int[] iPointsRequired5 = {400,450,500, 550, 600, 700};

	static int[] iUPointsRequired = {5,10,15, 20, 25};

	static int iPointsRequired1i;
	static int iPointsRequired2i;
	static int iPointsRequired3i;
	static int iPointsRequired4i;
	static int iPointsRequired5i;


	static boolean ShowAds = true;//BOOLEAN TO SHOW ADS

	static String[] songNamesG; //array to store the names of the songs
	static String[] songpathsG; //array to store the paths of the songs
	static String[] songLengthsG; //array to store the lengths of the songs

	static String PlayerName = "Player";//USER NAME
	static int iCount;
	public static List<Integer> range = new ArrayList<Integer>(); // shuffled song indices

	/**
	 * Adds indices 1 through songNamesG.length-1, so index 0 is never included, then shuffles
	 * them; it appends without clearing range first.
	 */
	public static void CreateList(){
		for ( int i = 1 ; i < songNamesG.length; ++i )
		{
			range.add(i);
		}
		Collections.shuffle(range);
	}
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex has to be installed here, during attachBaseContext, before other app code loads
		// classes from secondary dex files.
		MultiDex.install(this);
	}
	public static void StorePoints(Context c) throws Exception{
		String sTotal = "" + iUselessPoints;
		FileOutputStream fos = c.openFileOutput(FILENAME2, MODE_PRIVATE);
		fos.write(sTotal.getBytes());
		fos.close();
	}
	public static void updateRequired(){
		// With 7 points, iSelector is 2 and iDivider is 1, so iPointsRequired2i becomes 20 and the
		// other four take their last entry; at 25 points or more every table uses its last entry.
		int iSelector = iUselessPoints%5;
		int iDivider = iUselessPoints/5;

		if (iDivider == 0) iPointsRequired1i = iPointsRequired1[iSelector]; else iPointsRequired1i = iPointsRequired1[5];
		if (iDivider == 1) iPointsRequired2i = iPointsRequired2[iSelector]; else iPointsRequired2i = iPointsRequired2[5];
		if (iDivider == 2) iPointsRequired3i = iPointsRequired3[iSelector]; else iPointsRequired3i = iPointsRequired3[5];
		if (iDivider == 3) iPointsRequired4i = iPointsRequired4[iSelector]; else iPointsRequired4i = iPointsRequired4[5];
		if (iDivider == 4) iPointsRequired5i = iPointsRequired5[iSelector]; else iPointsRequired5i = iPointsRequired5[5];
	}
	public static void CheckDate( Context c){
		Time today = new Time(Time.getCurrentTimezone());
		today.setToNow();
		String sToday = "" + today.monthDay;
		String sSavedDay = "";
		if (fileExistance(FILENAME,c)){
			try {
				sSavedDay = ReadFile(c);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Only the day of month is compared; a missing or unreadable file leaves sSavedDay empty,
		// which never equals a day number, so ads stay on.
		if (sSavedDay.equals(sToday)) ShowAds = false;
	}
	public static String ReadFile(Context context) throws Exception{
		String sTotal = "";
		if (fileExistance(FILENAME,context)){
			FileInputStream fin = context.openFileInput(FILENAME);
			int c;
			while ((c = fin.read()) != -1) sTotal += (char)c;
			fin.close();
			return sTotal;
		}
		else return sTotal;
	}
	public static boolean fileExistance(String fname, Context c)
	{
		File file = c.getFileStreamPath(fname);
		return file.exists();
	}
	public static void WriteFile(Context c) throws Exception{
		Time today = new Time(Time.getCurrentTimezone());
		today.setToNow();
		String sTotal = "" + today.monthDay;
		FileOutputStream fos = c.openFileOutput(FILENAME, MODE_PRIVATE);
		fos.write(sTotal.getBytes());
		fos.close();
	}
}
