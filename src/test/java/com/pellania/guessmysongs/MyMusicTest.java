/*
 * Tests of MyMusic, the menu's library list and player: which songs it lists and how it shows
 * them, the storage permission request, search, sort, playback controls with repeat and
 * wrap-around, and the release of the player and its bar thread when the screen closes.
 */
package com.pellania.guessmysongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class MyMusicTest extends AppTest {

	/**
	 * Of these four only Zebra and the long title are expected in the list; the ogg song and the
	 * one-second song are left out.
	 */
	void library() {
		song("Zebra", "audio/mpeg", 185000);
		song("Apple", "audio/ogg", 65000);
		song("AUD-20200101-WA0001", "audio/mpeg", 1000);
		song("A Very Long Title That Goes On And On", "audio/mpeg", 5000);
	}

	void assertListed(MyMusic music) {
		ListView list = music.findViewById(R.id.lvMusic);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Zebra", text(list, 0, R.id.ItemName));
		// 185000 ms shows as 3:05 and 5000 ms as 0:05, minutes then two-digit seconds.
		assertEquals("3:05", text(list, 0, R.id.ItemQty));
		// The title is cut to its first 30 characters.
		assertEquals("A Very Long Title That Goes On", text(list, 1, R.id.ItemName));
		assertEquals("0:05", text(list, 1, R.id.ItemQty));
		assertEquals("Songs in list: 2", ((TextView) music.findViewById(R.id.txtSongName)).getText().toString());
	}

	@Test
	public void listsTheMp3Songs() {
		library();
		assertListed(startApp());

		song("No length", "audio/mpeg", null);
		MyMusic music = startApp();
		ListView list = music.findViewById(R.id.lvMusic);
		// A null duration shows as 0:00, in the full list and in search results alike.
		assertEquals("0:00", text(list, 2, R.id.ItemQty));
		music.edtSearch.setText("no length");
		assertEquals("0:00", text(list, 0, R.id.ItemQty));
	}

	@Test
	public void asksForTheStoragePermissionThenLists() {
		library();
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		MyMusic music = startApp();
		// Without the permission the menu asks for it and sets no adapter.
		assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
				shadowOf(music).getLastRequestedPermission().requestedPermissions[0]);
		assertNull(((ListView) music.findViewById(R.id.lvMusic)).getAdapter());
		String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

		music.onRequestPermissionsResult(MyMusic.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE, permissions,
				new int[] {PackageManager.PERMISSION_DENIED});
		// A denial leaves the list empty and shows only a toast.
		assertEquals("GET_ACCOUNTS Denied", ShadowToast.getTextOfLatestToast());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		music.onRequestPermissionsResult(MyMusic.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE, permissions,
				new int[] {PackageManager.PERMISSION_GRANTED});
		// A grant in the result callback loads the list.
		assertListed(music);
	}

	@Test
	public void searchesTitlesInAnyCase() {
		library();
		MyMusic music = startApp();
		ListView list = music.findViewById(R.id.lvMusic);
		// Search ignores case, and a blank search shows the whole list again.
		music.edtSearch.setText("zEB");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Zebra", text(list, 0, R.id.ItemName));
		music.edtSearch.setText("  ");
		assertListed(music);

		music.edtSearch.setText("nothing like it");
		// With nothing matching, Play starts nothing and its image stays up.
		music.imgPlay.performClick();
		assertEquals(View.VISIBLE, music.imgPlay.getVisibility());
	}

	@Test
	public void sortsByTitle() {
		library();
		MyMusic music = startApp();
		music.findViewById(R.id.btnSort).performClick();
		ListView list = music.findViewById(R.id.lvMusic);
		// Sorting by title puts the long title, starting with A, before Zebra.
		assertEquals("A Very Long Title That Goes On", text(list, 0, R.id.ItemName));
		assertEquals("Zebra", text(list, 1, R.id.ItemName));
	}

	@Test
	public void playsTheTappedSongThenTheNext() {
		songs(3);
		MyMusic music = startApp();
		ListView list = music.findViewById(R.id.lvMusic);
		TextView name = music.findViewById(R.id.txtSongName);
		list.performItemClick(null, 1, 0);
		idle(0);
		assertEquals("Song B1", name.getText().toString());
		// The length shown is the player's, 5 s from the media info, not the 185 s in the library.
		assertEquals("0:05", ((TextView) music.findViewById(R.id.txtSongLength)).getText().toString());
		music.findViewById(R.id.imgPause).performClick();
		assertEquals(View.VISIBLE, music.findViewById(R.id.imgPlay).getVisibility());
		music.findViewById(R.id.imgForward).performClick();
		// Forward and back wrap round the list: after the third song comes the first, and before
		// the first the third.
		assertEquals("Song C2", name.getText().toString());
		music.findViewById(R.id.imgForward).performClick();
		assertEquals("Song A0", name.getText().toString());
		music.findViewById(R.id.imgBack).performClick();
		assertEquals("Song C2", name.getText().toString());
		music.chkRepeat.setChecked(true);
		// With repeat on, the song's end after 5 s plays it again; with it off the next song
		// starts, wrapping to the first.
		idle(5000);
		assertEquals("Song C2", name.getText().toString());
		music.chkRepeat.setChecked(false);
		idle(5000);
		assertEquals("Song A0", name.getText().toString());
		((SeekBar) music.findViewById(R.id.seekVolume)).setProgress(3);
		// The volume bar sets the music stream's volume to its value.
		assertEquals(3, music.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

		// The song before was the list's third; a search leaves one.
		music.edtSearch.setText("A0");
		music.findViewById(R.id.imgBack).performClick();
		// After the search, back shows the row count in the name field instead of a title.
		assertEquals("Songs in list: 1", name.getText().toString());
	}

	@Test
	public void aSongThatCantBeOpenedPlaysNothing() {
		song("Broken", "audio/mpeg", 185000);
		unplayable();
		MyMusic music = startApp();
		((ListView) music.findViewById(R.id.lvMusic)).performItemClick(null, 0, 0);
		idle(0);
		// Nothing played, so the name field keeps the list count and pause still shows the play
		// image.
		assertEquals("Songs in list: 1", ((TextView) music.findViewById(R.id.txtSongName)).getText().toString());
		music.imgPause.performClick();
		assertEquals(View.VISIBLE, music.imgPlay.getVisibility());
	}

	@Test
	public void closingTheScreenEndsItsPlayerAndThread() throws Exception {
		songs(3);
		ActivityController<MyMusic> app = launch();
		MyMusic music = app.get();
		((ListView) music.findViewById(R.id.lvMusic)).performItemClick(null, 1, 0);
		idle(0);
		Field field = MyMusic.class.getDeclaredField("mMediaPlayer");
		field.setAccessible(true);
		MediaPlayer player = (MediaPlayer) field.get(music);
		assertTrue(player.isPlaying());
		app.pause().stop().destroy();
		// Destroying the screen releases its player, whose shadow then reports END, and the bar
		// thread stops within 3 s.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		music.BarThread.join(3000);
		assertFalse(music.BarThread.isAlive());
	}
}
