package com.pellania.guessmysongs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Tells how ads go away for the rest of the day, and whether they are off today.
 */
public class RemoveAds extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GuesYourSongs.CheckDate(this);
		TextView txtInfo = new TextView(this);
		txtInfo.setPadding(24, 24, 24, 24);
		txtInfo.setText(getString(R.string.ads_how) + "\n\n" + getString(GuesYourSongs.ShowAds ? R.string.ads_on : R.string.ads_off));
		setContentView(txtInfo);
	}
}
