/*
 * Tests of HighScores: each mode's list, read from a file named Game plus the game type + 1 and
 * ranked best first; the best 50 written back when the screen stops; posting a score to the games
 * service; and RemoveAds' note on today's ads. Score files hold entries of score,name or
 * score,name,1, each ended by *.
 */
package com.pellania.guessmysongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


public class HighScoresTest extends AppTest {

	/**
	 * Rank, name and score of a row, space-separated.
	 */
	static String row(ListView list, int position) {
		return text(list, position, R.id.ItemName) + " " + text(list, position, R.id.ItemType) + " "
				+ text(list, position, R.id.ItemPrice);
	}

	@Test
	public void listsTheModesScoresBestFirst() throws Exception {
		// Game type 2 reads file Game3; the list puts 120 before 30, with ranks from 1.
		writeFile("Game3", "30,Bob,1*120,Ann*");
		GuesYourSongs.iGameType = 2;
		HighScores scores = open(startApp(), R.id.btnScores, HighScores.class);
		assertEquals(2, scores.lvScores.getAdapter().getCount());
		assertEquals("1 Ann 120", row(scores.lvScores, 0));
		assertEquals("2 Bob 30", row(scores.lvScores, 1));

		// Help swaps the scores for the help panel; Done closes the screen.
		scores.btnHelp.performClick();
		assertEquals(View.VISIBLE, scores.layoutHelp.getVisibility());
		assertEquals(View.GONE, scores.layoutScores.getVisibility());
		scores.btnDone.performClick();
		assertTrue(scores.isFinishing());
	}

	@Test
	public void theScoreFileKeepsTheTopFiftyInOrder() throws Exception {
		// Four entries and 48 more make 52; the ended game's score 6 makes 53 rows.
		StringBuilder lines = new StringBuilder("5,Bob,1*-1,Eve,1*7,Cy*5,Dee,1*");
		for (int i = 0; i < 48; i++) lines.append("1,P").append(i).append(",1*");
		writeFile("Game2", lines.toString());
		GuesYourSongs.iGameType = 1;
		// With GameEnded set, the screen adds the player's final score to the list as it opens.
		GuesYourSongs.GameEnded = true;
		GuesYourSongs.PlayerName = "Ann";
		GuesYourSongs.PlayerFinalScore = 6;
		ActivityController<HighScores> screen = Robolectric.buildActivity(HighScores.class).setup();
		ListView list = screen.get().lvScores;
		assertEquals(53, list.getAdapter().getCount());
		assertEquals("1 Cy 7", row(list, 0));
		assertEquals("2 Ann 6", row(list, 1));
		assertEquals("3 Bob 5", row(list, 2));
		// Equal scores keep their file order, and -1 comes last at rank 53.
		assertEquals("4 Dee 5", row(list, 3));
		assertEquals("53 Eve -1", row(list, 52));

		screen.pause().stop();
		String kept = readFile("Game2");
		// Only the best 50 of 53 are written back: 7, 6, 5, 5 and 46 of the 1s; split drops the
		// empty piece after the last *, so 50 entries give 50. The new score keeps a ,1 mark and
		// an entry without one stays without.
		assertEquals(50, kept.split("\\*").length);
		assertTrue(kept.startsWith("7,Cy*6,Ann,1*5,Bob,1*5,Dee,1*1,P0,1*"));
	}

	@Test
	public void postsANewScoreWhenSignedIn() throws Exception {
		// The first entry has the ,1 mark, which lets it be posted; the second lacks it and counts
		// as old.
		writeFile("Game2", "40,Ann,1*30,Bob*");
		GuesYourSongs.iGameType = 1;
		ActivityController<HighScores> screen = Robolectric.buildActivity(HighScores.class).setup();
		HighScores scores = screen.get();
		// Before sign-in a row only brings this toast.
		scores.lvScores.performItemClick(null, 0, 0);
		assertEquals("Sorry man you have to sign in first!", ShadowToast.getTextOfLatestToast());

		// Here the sign-in connects at once and shows the sign-out button.
		scores.gSignInButton.performClick();
		idle(0);
		assertEquals("User is connected!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, scores.btnSignout.getVisibility());
		scores.lvScores.performItemClick(null, 1, 0);
		assertEquals("This is an old score...", ShadowToast.getTextOfLatestToast());
		scores.lvScores.performItemClick(null, 0, 0);
		// Confirming the post dialog posts the marked score.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Whoop whoop your score is posted!", ShadowToast.getTextOfLatestToast());

		scores.btnVisit.performClick();
		// Visit starts the leaderboard for a result; the intent names the mode's board and carries
		// the posted score, 40.
		Intent board = shadowOf(scores).getNextStartedActivityForResult().intent;
		assertEquals("YOUR_LEADERBOARD_ID_2", board.getStringExtra("leaderboard"));
		assertEquals("[40]", board.getStringExtra("scores"));
		scores.btnSignout.performClick();
		assertEquals("You are now disconnected!", ShadowToast.getTextOfLatestToast());

		// A ConnectionResult with no PendingIntent has no resolution, so nothing can start and the
		// failure ends in a message dialog.
		scores.onConnectionFailed(new ConnectionResult(8, null));
		assertEquals("sign_in_other_error",
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());

		screen.pause().stop();
		// The posted score is saved without its ,1 mark, so from then on it is old.
		assertEquals("40,Ann*30,Bob*", readFile("Game2"));
	}

	static String info(RemoveAds screen) {
		// RemoveAds sets a bare TextView as its content, the content frame's only child.
		return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	@Test
	public void removeAdsTellsWhetherAdsAreOffToday() throws Exception {
		HighScores scores = open(startApp(), R.id.btnScores, HighScores.class);
		assertTrue(info(open(scores, R.id.btnRemove, RemoveAds.class)).endsWith("Ads are on today."));
		// WriteFile marks the day, so a RemoveAds opened afterwards reads that ads are off.
		GuesYourSongs.WriteFile(scores);
		assertTrue(info(open(scores, R.id.btnRemove, RemoveAds.class)).endsWith("Ads are off for today."));
	}
}
