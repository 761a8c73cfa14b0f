/*
 * Plays the guessing modes through their buttons: guessRight and guessWrong press the button of
 * the song playing or the one after it, score reads the running total and assertEnd checks the
 * final dialog. A mode's clock is hurried by setting iTimeLeft to 1, so its next tick ends the
 * song or the game. The ad tests reach the screen's interstitial by reflection to deliver or hold
 * back its listener calls.
 */
package com.pellania.guessmysongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The game modes built on PlayScreen2's round. */
public class GameTest extends AppTest {

	static Button[] buttons(PlayScreen2 game) {
		// Index i is answer button i + 1, matching iPlayedSong, which runs 0 to 4.
		return new Button[] {game.btn1, game.btn2, game.btn3, game.btn4, game.btn5};
	}

	static void guessRight(PlayScreen2 game) {
		buttons(game)[game.iPlayedSong].performClick();
		idle(0);
	}

	static Button guessWrong(PlayScreen2 game) {
		// The next button round the five, e.g. with the song on button 5 (index 4) the wrong pick
		// is button 1.
		Button wrong = buttons(game)[(game.iPlayedSong + 1) % 5];
		wrong.performClick();
		idle(0);
		return wrong;
	}

	static String score(PlayScreen2 game) {
		return game.txtTotalSongGuess.getText().toString();
	}

	static void assertEnd(AlertDialog end, int score) {
		// The final score opens the message and a newline must follow it, so 13 can't pass for
		// 130.
		assertTrue(shadowOf(end).getMessage().toString().startsWith("Your final score is " + score + "\n"));
	}

	@Test
	public void sixtySecondsThenSaveTheScore() throws Exception {
		// Type 1 is a 60 s game where a right guess adds 1 and a wrong one takes 1, so the total
		// goes 1, 0, -1.
		PlayScreen2 game = play(1, PlayScreen2.class);
		assertEquals("60", game.txtTimeLeft.getText().toString());
		guessRight(game);
		assertEquals("1", score(game));
		Button wrong = guessWrong(game);
		assertEquals("0", score(game));
		// A wrong guess hides the button pressed and tints the screen yellow.
		assertEquals(View.INVISIBLE, wrong.getVisibility());
		assertEquals(Color.argb(99, 255, 255, 0), ((ColorDrawable) game.layoutMain.getBackground()).getColor());
		guessWrong(game);
		assertEquals("-1", score(game));

		// The clock's next tick ends the game.
		game.iTimeLeft = 1;
		AlertDialog end = waitForDialog("Game Finished");
		assertEnd(end, -1);
		((EditText) shadowOf(end).getView()).setText("Ann");
		press(AlertDialog.BUTTON_POSITIVE);
		Intent scores = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ListView list = Robolectric.buildActivity(HighScores.class, scores).setup().get().lvScores;
		assertEquals("Ann", text(list, 0, R.id.ItemType));
		assertEquals("-1", text(list, 0, R.id.ItemPrice));
	}

	@Test
	public void aSongThatCantBeOpenedLeavesTheRoundUnheard() throws Exception {
		songs(41);
		unplayable();
		GuesYourSongs.iGameType = 1;
		PlayScreen2 game = open(startApp(), R.id.btnplay, PlayScreen2.class);
		// The unopened song leaves the player stopped, yet its button still counts as right.
		assertFalse(game.mMediaPlayer.isPlaying());
		guessRight(game);
		assertEquals("1", score(game));
	}

	@Test
	public void tenSongsOfTwentySeconds() throws Exception {
		PlayScreen game = play(0, PlayScreen.class);
		// Each song gets 20 s and the progress bar is scaled to that.
		assertEquals(20, game.progressGame.getMax());
		assertEquals("Earn useless points by scoring over 1550", game.txtuseless.getText().toString());
		game.iTimeLeft = 1;
		// Running out the first song scores 0, moves to the second and sets the clock back to 20;
		// the delta of 1 allows for a tick.
		waitFor(() -> game.iSongsPlayed == 2);
		assertEquals("0", score(game));
		assertEquals(20, game.iTimeLeft, 1);
		guessWrong(game);
		assertEquals("0", score(game));
		// Nine right guesses on songs 2 to 10, each with 15 s left, score 10 × 15 = 150 apiece,
		// 1350 in all, and after song 10 the game ends.
		for (int song = 2; song <= 10; song++) {
			game.iTimeLeft = 15;
			guessRight(game);
		}
		assertEnd(waitForDialog("Game Finished"), 1350);
	}

	@Test
	public void suddenDeath() throws Exception {
		PlayScreen3 game = play(2, PlayScreen3.class);
		// The n-th right guess in a row scores 10 × n, so 10 + 20 = 30; the wrong guess scores 0
		// and ends the game.
		guessRight(game);
		guessRight(game);
		assertEquals("30", score(game));
		guessWrong(game);
		assertEnd(waitForDialog("Game Finished"), 30);
	}

	@Test
	public void shortClips() throws Exception {
		PlayScreen6 game = play(5, PlayScreen6.class);
		assertTrue(game.mMediaPlayer.isPlaying());
		// The clip is paused by StopClip, posted 2 s after it starts; moving the looper 2 s runs
		// it.
		idle(2000);
		assertFalse(game.mMediaPlayer.isPlaying());
		guessRight(game);
		// +25 and then -25 leave 0, which is the final score.
		assertEquals("25", score(game));
		guessWrong(game);
		assertEquals("0", score(game));
		game.iTimeLeft = 1;
		assertEnd(waitForDialog("Game Finished"), 0);
	}

	@Test
	public void aScoreOverTheThresholdEarnsAUselessPoint() throws Exception {
		PlayScreen2 game = play(1, PlayScreen2.class);
		assertEquals(25, GuesYourSongs.iPointsRequired2i);
		// The score must be over the mode's threshold: 25 earns nothing, 26 earns one point, shown
		// as UP:1, announced in a dialog and saved to keeptrack.
		game.UselessPoints(25);
		assertEquals(0, GuesYourSongs.iUselessPoints);
		game.UselessPoints(26);
		assertEquals(1, GuesYourSongs.iUselessPoints);
		assertEquals("UP:1", game.txtUP.getText().toString());
		assertEquals("Useless Points woohoo!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(1, Integer.parseInt(readFile("keeptrack")));
	}

	/** The ad's listener, as the ad service holds it; a listener given takes its place. */
	static AdListener ad(PlayScreen2 game, AdListener... instead) throws Exception {
		// Both fields are private, so reflection reads them; the listener found is the one the ad
		// will call.
		Field interstitial = PlayScreen2.class.getDeclaredField("interstitial");
		Field listener = InterstitialAd.class.getDeclaredField("listener");
		interstitial.setAccessible(true);
		listener.setAccessible(true);
		AdListener held = (AdListener) listener.get(interstitial.get(game));
		// With no listener given the ad keeps its own; with one given, later ad events go to it
		// instead of the screen.
		for (AdListener other : instead) listener.set(interstitial.get(game), other);
		return held;
	}

	@Test
	public void theGameEndsOnceWhileTheAdIsUp() throws Exception {
		PlayScreen2 game = play(1, PlayScreen2.class);
		// The ad stays up over the clock's next ticks: the screen hears of its close later.
		AdListener screen = ad(game, new AdListener() {});
		game.iTimeLeft = 1;
		// Time running out brings the ad up and sets bAdShowed.
		waitFor(() -> GuesYourSongs.bAdShowed);
		// 1.5 s of real time lets the clock tick on while the ad is up; the held listener then
		// delivers the close, and only one end dialog may have been shown in all.
		Thread.sleep(1500);
		idle(0);
		screen.onAdClosed();
		assertEquals(1, ShadowDialog.getShownDialogs().stream()
				.filter(dialog -> "Game Finished".equals(shadowOf((AlertDialog) dialog).getTitle().toString())).count());
	}

	@Test
	public void adsOffForTheDayWhenTheAdIsLetFinish() throws Exception {
		PlayScreen2 game = play(1, PlayScreen2.class);
		// Leaving the app starts the 5 s AdTimer; closing at once cancels it, so a toast asks to
		// let the ad finish and ads stay on.
		ad(game).onAdLeftApplication();
		ad(game).onAdClosed();
		assertEquals("You have to let the Ads finnish loading...", ShadowToast.getTextOfLatestToast());
		assertTrue(GuesYourSongs.ShowAds);

		ad(game).onAdLeftApplication();
		// Once the 5 s timer has finished it has marked the day with WriteFile and turned ads off,
		// so the close now brings the congratulation and then the end dialog.
		waitFor(() -> game.AdTimer.getStatus() == AsyncTask.Status.FINISHED);
		ad(game).onAdClosed();
		assertEquals("Ads will not appear for the rest of the day, Congrats!", ShadowToast.getTextOfLatestToast());
		assertTrue(waitForDialog("Game Finished").isShowing());

		// The flag is set back on, but the next game's screen finds the day marked and turns it
		// off again; displayInterstitial then shows no ad.
		GuesYourSongs.ShowAds = true;
		PlayScreen2 next = open(startApp(), R.id.btnplay, PlayScreen2.class);
		assertFalse(GuesYourSongs.ShowAds);
		next.displayInterstitial();
		assertFalse(GuesYourSongs.bAdShowed);
	}
}
