package com.pellania.guessmysongs;

/**
 * Ten songs a game, 20 seconds each: a right guess scores 10 points for every second left, a song
 * whose time runs out scores nothing.
 */
public class PlayScreen extends PlayScreen2 {
	int iSongsPlayed = 0;

	@Override
	public void NewGame(){
		iSongsPlayed = 0;
		progressGame.setMax(20);
		super.NewGame();
	}

	@Override
	public void NextSong(){
		if (iSongsPlayed < 10){
			iSongsPlayed++;
			iTimeLeft = 20;
			txtTimeLeft.setText(String.valueOf(iTimeLeft));
		}
		else iTimeLeft = 0;
		super.NextSong();
	}

	@Override
	int RightPoints(){ return 10 * iTimeLeft; }
	@Override
	int WrongPoints(){ return 0; }
	@Override
	int PointsRequired(){ return GuesYourSongs.iPointsRequired1i; }
}
