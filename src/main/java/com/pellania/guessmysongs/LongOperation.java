package com.pellania.guessmysongs;

import android.os.AsyncTask;

/**
 * Started when the player leaves the app through an ad. When its 5 seconds run out before the ad
 * closes, ads are off for the rest of the day; the ad's closing cancels it otherwise.
 */
public class LongOperation extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... params) {
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			Thread.interrupted();
		}
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			GuesYourSongs.WriteFile(GuesYourSongs.mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		GuesYourSongs.ShowAds = false;
		GuesYourSongs.bActivated = true;
	}
}
