/*
 * Robolectric base for the app's tests: it fakes the phone's media library with a content provider
 * over the static songs list, gives the media player fixed durations, grants storage permission
 * and resets the app's static game state before each test. Tests fill the library with song or
 * songs, start the menu with startApp or launch, and reach other screens through open or play,
 * which click a menu button and build the screen from the intent that click fired. Screens opened
 * that way are kept in games so the @After step can stop them. Game clocks tick on their own
 * threads, so waitFor sleeps in real time and then runs the main looper.
 */
package com.pellania.guessmysongs;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The app in its host: a phone with a media library of songs, storage permission granted. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Rows of the fake library, each {id, title, mime type, duration in ms or null, file path,
	 * is_music}; static so the provider Robolectric builds can read it, and cleared by phone
	 * before each test.
	 */
	static final List<Object[]> songs = new ArrayList<Object[]>();

	/** The phone's media library. */
	public static class Media extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		/**
		 * Ignores the uri, projection, selection and sort order and returns every row, so any
		 * filtering or sorting the app shows is its own.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "title", "mime_type", "duration", "_data", "is_music"});
			for (Object[] song : songs) cursor.addRow(song);
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	static void song(String title, String mime, Integer millis) {
		// The id and the file name both come from the row's index, so the third song added is id 2
		// at /sdcard/Music/2.mp3; millis fills the duration column, while the length heard in
		// playback comes from the media info set in phone.
		songs.add(new Object[] {songs.size(), title, mime, millis, "/sdcard/Music/" + songs.size() + ".mp3", 1});
	}

	/** The phone can't open the files of the songs so far. */
	static void unplayable() {
		// Only songs already added get the IOException, so call this after the songs it should
		// spoil; a song added later opens normally.
		for (Object[] song : songs) ShadowMediaPlayer.addException(DataSource.toDataSource(
				RuntimeEnvironment.getApplication(), Uri.parse((String) song[4])), new IOException("unreadable"));
	}

	static void songs(int count) {
		// The letter cycles with the index, e.g. 0 gives "Song A0", 2 gives "Song C2" and 27 gives
		// "Song B27", so each title is distinct.
		for (int i = 0; i < count; i++) song("Song " + (char) ('A' + i % 26) + i, "audio/mpeg", 185000);
	}

	@Before
	public void phone() {
		songs.clear();
		// Songs last 5 s, the app's own sounds 300 ms.
		Set<DataSource> sounds = new HashSet<DataSource>();
		for (int sound : new int[] {R.raw.ding, R.raw.wrong, R.raw.tadaa})
			sounds.add(DataSource.toDataSource("android.resource://com.pellania.guessmysongs/" + sound));
		// Every data source reports 300 ms if it is one of the three raw sounds and 5000 ms
		// otherwise, whatever the duration column says.
		ShadowMediaPlayer.setMediaInfoProvider(
				source -> new ShadowMediaPlayer.MediaInfo(sounds.contains(source) ? 300 : 5000, 0));
		// Registered under the "media" authority, the one MediaStore uses, so the app's media
		// queries reach Media.
		Robolectric.setupContentProvider(Media.class, "media");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		// The app's static state lives as long as the process: each test starts a new one.
		GuesYourSongs.iGameType = 0;
		GuesYourSongs.bShowAll = false;
		GuesYourSongs.bChanged = false;
		GuesYourSongs.ShowAds = true;
		GuesYourSongs.GameEnded = false;
		GuesYourSongs.range.clear();
	}

	/**
	 * Controllers of the screens opened by open, for stopGames to shut after the test.
	 */
	static final List<ActivityController<?>> games = new ArrayList<ActivityController<?>>();

	@After
	public void stopGames() {
		// Stopping a game screen ends its timer thread.
		for (ActivityController<?> game : games) game.pause().stop();
		games.clear();
	}

	/** Opens the screen that a button starts, through the manifest. */
	static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		// Pops the intent the click fired; if the click started nothing this is null and the next
		// line fails.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Resolving through the package manager checks that the manifest declares the screen and
		// the intent reaches it, not just that the intent names the class.
		assertEquals(screen.getName(), from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		// setup runs create, start and resume, so the screen is live and its clock started.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		games.add(controller);
		// Runs what the new screen posted for now, such as an opening dialog.
		idle(0);
		return controller.get();
	}

	/** Starts a game of gameType from the Play button, with 41 songs listed. */
	static <T extends Activity> T play(int gameType, Class<T> screen) {
		// 41 is the smallest library the Play button accepts, as GameSelectTest shows.
		songs(41);
		GuesYourSongs.iGameType = gameType;
		return open(startApp(), R.id.btnplay, screen);
	}

	/** Waits up to 8 s for the game's clock to bring done about. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 160 tries of 50 ms give the 8 s; each pause is real time so the clock's thread can tick,
		// and idle then runs what it posted to the main looper.
		for (int i = 0; i < 160 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle(0);
		}
		// Fails the test if done still doesn't hold after the last try.
		assertTrue(done.getAsBoolean());
	}

	static AlertDialog waitForDialog(String title) throws InterruptedException {
		// Looks at the latest dialog only: an older dialog with the title, covered by a newer one,
		// doesn't count.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Returns the controller so tests can pause, resume or destroy the menu.
	 */
	static ActivityController<MyMusic> launch() {
		ActivityController<MyMusic> app = Robolectric.buildActivity(MyMusic.class).setup();
		idle(0);
		return app;
	}

	static MyMusic startApp() {
		return launch().get();
	}

	static void idle(long millis) {
		// Moves the main looper's clock forward by millis and runs every task due by then; 0 runs
		// only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void writeFile(String name, String text) throws IOException {
		// Mode 0 is private mode, so the file is replaced, not appended to.
		FileOutputStream file = RuntimeEnvironment.getApplication().openFileOutput(name, 0);
		file.write(text.getBytes());
		file.close();
	}

	static String readFile(String name) throws IOException {
		// The \A delimiter makes the whole file one token; an empty file has no token and next
		// throws.
		return new Scanner(RuntimeEnvironment.getApplication().openFileInput(name)).useDelimiter("\\A").next();
	}

	/** Presses a button of the dialog on top. */
	static void press(int button) {
		// Only the latest dialog is reached, so an earlier one can't be pressed once another
		// covers it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle(0);
	}

	/** The text of view id in row position of a list. */
	static String text(ListView list, int position, int id) {
		// A null convertView makes the adapter build a fresh row for position.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
