package com.pellania.guessmysongs;

/**
 * Sudden death: the n-th right guess in a row scores 10 x n, and the first wrong guess ends the
 * game.
 */
public class PlayScreen3 extends PlayScreen2 {
	int iInARow = 0;

	@Override
	public void NewGame(){
		iInARow = 0;
		super.NewGame();
	}

	@Override
	public void WrongSong(){
		super.WrongSong();
		iTimeLeft = 0;
		NextSong();
	}

	@Override
	int RightPoints(){ return 10 * ++iInARow; }
	@Override
	int WrongPoints(){ return 0; }
	@Override
	int PointsRequired(){ return GuesYourSongs.iPointsRequired3i; }
}
