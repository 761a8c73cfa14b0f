/*
 * Tests of the memory mode, PlayScreen4, where the player rebuilds the order of the clips heard
 * from a list of 30 names, and of the practice mode, PlayScreen5, with its rounds of five answer
 * buttons. Clicks go straight to list rows and image buttons, and clip playback driven by the
 * clock is awaited with waitFor.
 */
package com.pellania.guessmysongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class MemoryAndPracticeTest extends AppTest {

	static void pick(PlayScreen4 game, int clip) {
		// songSelectedNames holds the clips in the order played and songChoiceNames the names
		// offered; clicking the row with clip's name adds it to the chosen list.
		int position = Arrays.asList(game.songChoiceNames).indexOf(game.songSelectedNames[clip]);
		game.lvSelection.performItemClick(null, position, 0);
	}

	@Test
	public void memoryScoresFoundInPlaceAndListens() throws Exception {
		PlayScreen4 game = play(3, PlayScreen4.class);
		// Confirming the opening dialog plays the clips, the first listen.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("1", game.txtPlayed.getText().toString());
		assertEquals(30, game.lvSelection.getAdapter().getCount());
		pick(game, 0);
		pick(game, 1);
		pick(game, 5);
		pick(game, 2);
		// Removing row 2 drops clip 5, so after clip 4 is picked the chosen list is clips 0, 1, 2,
		// 4.
		game.lvChosen.performItemClick(null, 2, 0);
		pick(game, 4);
		ListView chosen = game.lvChosen;
		assertEquals(4, chosen.getAdapter().getCount());
		assertEquals(game.songSelectedNames[2], text(chosen, 2, R.id.ItemName));
		game.btnPlay.performClick();
		// Play again counts a second listen.
		assertEquals("2", game.txtPlayed.getText().toString());
		// The clips start over, one every 1.5 s.
		waitFor(() -> game.iSongNumber > 0);
		// A further second stays inside the next gap, so iSongNumber is still 1.
		Thread.sleep(1000);
		idle(0);
		assertEquals(1, game.iSongNumber);

		game.btnSubmit.performClick();
		idle(300);
		AlertDialog end = waitForDialog("Game Finished");
		// All four picks were played, and three sit in their own place; clip 4 in the fourth place
		// is not exact.
		assertEquals("Your results are as follow...\nSongs identified: 4\nExact matches: 3\nListen attempts: 2"
				+ "\nThis gives a final score of 161\nIf you want to save this score just enter your name or something",
				shadowOf(end).getMessage().toString());
	}

	@Test
	public void memoryWithoutAListen() throws Exception {
		PlayScreen4 game = play(3, PlayScreen4.class);
		// Cancelling the opening dialog plays nothing, so no listen is counted; a single pick then
		// scores 35.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		pick(game, 0);
		game.btnSubmit.performClick();
		idle(300);
		assertTrue(shadowOf(waitForDialog("Game Finished")).getMessage().toString()
				.contains("Listen attempts: 0\nThis gives a final score of 35\n"));
	}

	@Test
	public void practiceRounds() throws Exception {
		PlayScreen5 game = play(4, PlayScreen5.class);
		Button[] buttons = {game.btn1, game.btn2, game.btn3, game.btn4, game.btn5};
		// img3 plays the round's third song, index 2, so btn3 is right.
		game.img3.performClick();
		assertEquals(2, game.iPlayedSong);
		// A wrong guess hides btn1.
		game.btn1.performClick();
		assertEquals(View.INVISIBLE, game.btn1.getVisibility());
		String[] round = game.songChoiceNames;
		game.btn3.performClick();
		idle(300);
		// Without Continue the round stays the same, and two presses of the right button complete
		// one song.
		game.btn3.performClick();
		idle(300);
		assertEquals("1", game.txtNumberSongsComplete.getText().toString());
		assertEquals(round, game.songChoiceNames);

		game.imgNext.performClick();
		round = game.songChoiceNames;
		// With Continue checked a right guess completes the song and moves to a new round.
		game.chkContinue.setChecked(true);
		buttons[game.iPlayedSong].performClick();
		idle(300);
		assertEquals("2", game.txtNumberSongsComplete.getText().toString());
		assertNotEquals(round, game.songChoiceNames);
		// Previous brings back the round before, whose first name goes on btn1.
		game.imgPrevious.performClick();
		assertEquals(round[0], game.btn1.getText().toString());

		game.imgPause.performClick();
		assertEquals(View.VISIBLE, game.imgPlay.getVisibility());

		GuesYourSongs.iUselessPoints = 7;
		// Reset, once confirmed, sets the useless points to 0 and saves that to keeptrack.
		game.txtReset.performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, GuesYourSongs.iUselessPoints);
		assertEquals(0, Integer.parseInt(readFile("keeptrack")));
	}

	@Test
	public void practiceWithSongsThatCantBeOpened() {
		songs(41);
		unplayable();
		GuesYourSongs.iGameType = 4;
		PlayScreen5 game = open(startApp(), R.id.btnplay, PlayScreen5.class);
		// With songs that can't be opened, pausing still shows the play image.
		game.imgPause.performClick();
		assertEquals(View.VISIBLE, game.imgPlay.getVisibility());
	}
}
