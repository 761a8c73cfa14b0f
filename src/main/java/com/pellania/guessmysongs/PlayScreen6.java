package com.pellania.guessmysongs;

/**
 * Short clips: each song stops after 2 seconds; a right guess scores 25, a wrong one costs 25.
 */
public class PlayScreen6 extends PlayScreen2 {
	Runnable StopClip = new Runnable() {
		public void run() {
			try {
				mMediaPlayer.pause();
			} catch (IllegalStateException e) {
				// the player was released meanwhile
			}
		}
	};

	@Override
	public void PlaySongs(){
		super.PlaySongs();
		layoutMain.removeCallbacks(StopClip);
		layoutMain.postDelayed(StopClip, 2000);
	}

	@Override
	int RightPoints(){ return 25; }
	@Override
	int WrongPoints(){ return 25; }
	@Override
	int PointsRequired(){ return GuesYourSongs.iPointsRequired5i; }
}
