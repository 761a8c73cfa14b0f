/*
 * Tests of the menu's game choice: the saved useless points read at start, locked and unlocked
 * modes in GameSelect, reloading the whole library, and the Play button's minimum of 41 songs.
 */
package com.pellania.guessmysongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;


public class GameSelectTest extends AppTest {

	static int background(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void readsTheSavedUselessPointsAtStart() throws Exception {
		// The keeptrack file holds the useless points as plain text; startApp reads it into the
		// static count.
		writeFile("keeptrack", "12");
		startApp();
		assertEquals(12, GuesYourSongs.iUselessPoints);
	}

	@Test
	public void anUnlockedModeBecomesTheGameType() {
		MyMusic music = startApp();
		// Set after the menu starts so the saved count can't replace it.
		GuesYourSongs.iUselessPoints = 22;
		GameSelect select = open(music, R.id.btntype, GameSelect.class);
		assertEquals("Earn useless points to unlock the next game modes, you currently need 3",
				select.txtuseless.getText().toString());
		// Locked modes are shaded with this translucent black; with 22 points the sixth mode is
		// open and the fifth still locked.
		int shaded = Color.argb(99, 0, 0, 0);
		assertNotEquals(shaded, background(select.txt6));
		assertEquals(shaded, background(select.txt5));

		// A locked mode leaves the game type and the screen as they were, even a second later.
		select.txt5.performClick();
		idle(1000);
		assertEquals(0, GuesYourSongs.iGameType);
		assertFalse(select.isFinishing());

		select.txt6.performClick();
		// txt6 picks game type 5, the short clips of PlayScreen6; within the second the screen
		// closes and the menu's colour bar turns translucent red.
		assertEquals(5, GuesYourSongs.iGameType);
		idle(1000);
		assertTrue(select.isFinishing());
		assertEquals(Color.parseColor("#99FF0000"), background(music.findViewById(R.id.txtMenuColor)));
	}

	@Test
	public void allSongsReloadsTheList() {
		song("Zebra", "audio/mpeg", 185000);
		song("Apple", "audio/ogg", 65000);
		ActivityController<MyMusic> app = launch();
		MyMusic music = app.get();
		GameSelect select = open(music, R.id.btntype, GameSelect.class);
		select.txtClick.performClick();
		// Confirming closes the screen; the list is read again when the menu resumes, so both
		// songs show, the ogg one too.
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(select.isFinishing());
		app.pause().resume();
		assertEquals(2, ((ListView) music.findViewById(R.id.lvMusic)).getAdapter().getCount());
	}

	@Test
	public void playNeedsMoreThanFortySongs() {
		// 40 songs is one too few: Play only shows the "Please load more songs." dialog.
		songs(40);
		MyMusic music = startApp();
		music.findViewById(R.id.btnplay).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please load more songs.", shadowOf(dialog).getTitle().toString());

		song("One more", "audio/mpeg", 185000);
		music = startApp();
		// Game type 3 opens the memory mode's PlayScreen4 once a 41st song is in.
		GuesYourSongs.iGameType = 3;
		open(music, R.id.btnplay, PlayScreen4.class);
	}
}
