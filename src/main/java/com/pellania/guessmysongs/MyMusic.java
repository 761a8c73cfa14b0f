/*
 * A music-player screen that lists the device's music from the media store, plays a chosen track
 * with a MediaPlayer and opens the guessing-game screens. Allsongs or Searchsongs fill three
 * parallel arrays, with names, file paths and formatted lengths at the same index for one track.
 * FillList hands the names and lengths to the list, and playSong loads the path at an index. A
 * background thread polls the player about once a second and posts position updates to the UI
 * thread through a Handler. The volatile flags bReady, bPaused and TrackActive are shared between
 * that thread and the UI thread; playSong clears bReady before it swaps players, and onPrepared
 * sets it again.
 */
package com.pellania.guessmysongs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;
import java.util.Scanner;

public class MyMusic extends Activity {
    Button btnPlay, btnGameType, btnSort, btnScores;
    ImageView imgNext, imgPrevious, imgPlay, imgPause;
    SeekBar seekTrack, seekVol;
    EditText edtSearch;
    TextView txtProgress, txtSongName, txtSongLength;
    /**
     * Static so that the static ChangeColor can reach it; it holds the view from the most recent
     * onCreate.
     */
    static TextView txtMenuColor;
    /**
     * Parallel arrays: index i of each describes the same track. After Allsongs they are the very
     * arrays held in GuesYourSongs, so a sort reorders both. After Searchsongs they are new arrays
     * holding only the matches.
     */
    String[] songpaths, songNames, songLengths;
    ListView mListView;
    static AdapterLayout adapter;
    /**
     * Read by the progress thread. It turns true when the pause icon is tapped and false when
     * playback resumes or a newly loaded song is prepared.
     */
    volatile boolean bPaused = false;
    /**
     * iSongNumber indexes the current arrays. iPreviousSong keeps only one step back, and the back
     * button does not update it, so pressing back twice replays the same song.
     */
    int iSongNumber = 0, iPreviousSong = 0;
    Random rNextSong = new Random();
    /**
     * Name of the private file whose first integer onCreate reads into
     * GuesYourSongs.iUselessPoints.
     */
    String FILENAME = "keeptrack";
    CheckBox chkShuffle, chkRepeat;
    AudioManager audioManager;
    String sSong;
    Thread BarThread;
    /**
     * Loop condition of the progress thread; onDestroy and onBackPressed set it false so the loop
     * ends.
     */
    volatile boolean TrackActive = true;
    /**
     * Current playback position in whole seconds, written by the progress thread. The track seek
     * bar compares against it so that the thread's own setProgress(iPosition) does not cause a
     * seek.
     */
    int iPosition;
    private MediaPlayer mMediaPlayer;
    private Handler progressBarHandler = new Handler();
    /**
     * False from the start of playSong until onPrepared runs, which keeps the progress thread off
     * a player that is being replaced.
     */
    volatile boolean bReady = true;
    /**
     * Length of the current song in whole seconds; it is also the seek bar's maximum.
     */
    int iCurrentSongDuration;
    /**
     * Request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    /**
     * Finds the views, wires their listeners and starts the progress thread. The song lists load
     * here only when storage permission is already held; otherwise onRequestPermissionsResult
     * loads them once the user grants it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_music);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Stored for later use through GuesYourSongs; the scores button starts HighScores from it.
        GuesYourSongs.mContext = this;
        // The useless points that GuesYourSongs.StorePoints saved; none saved yet is 0.
        try (Scanner scPoints = new Scanner(openFileInput(FILENAME))) {
            GuesYourSongs.iUselessPoints = scPoints.nextInt();
        } catch (Exception e) {
            GuesYourSongs.iUselessPoints = 0;
        }

        edtSearch = findViewById(R.id.editText);
        txtMenuColor = findViewById(R.id.txtMenuColor);
        txtProgress = findViewById(R.id.txtSongPos);
        txtSongLength = findViewById(R.id.txtSongLength);
        txtSongName = findViewById(R.id.txtSongName);
        mListView = findViewById(R.id.lvMusic);
        btnGameType = findViewById(R.id.btntype);
        btnPlay = findViewById(R.id.btnplay);
        btnSort = findViewById(R.id.btnSort);
        btnScores = findViewById(R.id.btnScores);
        seekTrack = findViewById(R.id.seekBar);
        seekVol = findViewById(R.id.seekVolume);
        imgNext = findViewById(R.id.imgForward);
        imgPause = findViewById(R.id.imgPause);
        imgPlay = findViewById(R.id.imgPlay);
        imgPrevious = findViewById(R.id.imgBack);
        chkShuffle = findViewById(R.id.chkShuffle);
        chkRepeat = findViewById(R.id.chkRepeat);
        // An unprepared player exists before any song is chosen, so the handlers and the progress
        // thread have an object to refer to.
        mMediaPlayer = new MediaPlayer();
        GuesYourSongs.mpWrong = MediaPlayer.create(this, R.raw.wrong);
        if(checkPermissionREAD_EXTERNAL_STORAGE(this)) {
            Allsongs();
            FillList();
            GuesYourSongs.CreateList();
        }
        // Any text that is not blank filters the list by title. Blank or empty text restores the
        // full list. The untrimmed text is passed on, so " a" matches only titles containing a
        // space followed by an a, in either case.
        edtSearch.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {
                if (edtSearch.getText().toString().trim().length() > 0) {
                    Searchsongs(edtSearch.getText().toString());
                } else {
                    Allsongs();
                }
                FillList();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}

            public void onTextChanged(CharSequence s, int start, int before, int count){}

        });
        // The volume bar spans the music stream's own range and starts at its current level. Flag
        // 0 in setStreamVolume shows no system UI and plays no sound.
        seekVol.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekVol.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        seekVol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) { }
            public void onStartTrackingTouch(SeekBar seekBar) { }
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress, 0);
            }
        });

        seekTrack.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) { }
            public void onStartTrackingTouch(SeekBar seekBar) { }
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in seconds and seekTo takes milliseconds, so 75 becomes 75000. The
                // progress thread sets the bar to iPosition, which gives a difference of 0 and no
                // seek, so only a move to another value seeks.
                if((progress - iPosition) != 0){
                    mMediaPlayer.seekTo(progress*1000);
                }
            }
        });
        // The clicked position indexes the arrays currently shown. After a search these are the
        // filtered arrays, so the same index still finds the right path.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int i, long l) {
                iPreviousSong = iSongNumber;
                iSongNumber = i;
                playSong(iSongNumber);
            }
        });
        // When nothing is paused, a random song is picked; with no song listed (Random.nextInt
        // rejects a bound of zero) there is none to pick, and nothing plays.
        imgPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!bPaused && songNames.length == 0) return;
                if (!bPaused){
                    iPreviousSong = iSongNumber;
                    iSongNumber = rNextSong.nextInt(songNames.length);
                    playSong(iSongNumber);
                }
                else {
                    // Resumes the player already loaded rather than loading the song again.
                    mMediaPlayer.start();
                    bPaused = false;
                }
                imgPlay.setVisibility(View.GONE);
                imgPause.setVisibility(View.VISIBLE);
            }
        });
        imgPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMediaPlayer.pause();
                imgPlay.setVisibility(View.VISIBLE);
                imgPause.setVisibility(View.GONE);
                bPaused = true;
            }
        });
        // Shuffle may pick the same index again. Otherwise the index advances and wraps: with 5
        // songs, index 4 becomes 5, which is past the end, so it is reset to 0.
        imgNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(songNames.length>0) {
                    iPreviousSong = iSongNumber;
                    if (chkShuffle.isChecked()) {
                        iSongNumber = rNextSong.nextInt(songNames.length);
                    } else {
                        iSongNumber++;
                    }
                    if (iSongNumber > songNames.length - 1) {
                        iSongNumber = 0;
                    }
                    playSong(iSongNumber);
                }
            }
        });
        // Goes to the single remembered index; iPreviousSong itself is left unchanged.
        imgPrevious.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                iSongNumber = iPreviousSong;
                playSong(iSongNumber);
            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pauses through the pause icon's handler so the icons and bPaused stay in step
                // with the player.
                if (mMediaPlayer.isPlaying()) {
                    imgPause.performClick();
                }

                Intent PlayerIntent = new Intent("android.intent.guessmysongs.PlayScreen") ;
                // Game types 0 to 5 each map to their own screen action. Any other value keeps the
                // default PlayScreen action created just above.
                switch(GuesYourSongs.iGameType){
                    case 0: PlayerIntent = new Intent("android.intent.guessmysongs.PlayScreen") ; break;
                    case 1: PlayerIntent = new Intent("android.intent.guessmysongs.PlayScreen2"); break;
                    case 2: PlayerIntent = new Intent("android.intent.guessmysongs.PlayScreen3"); break;
                    case 3: PlayerIntent = new Intent("android.intent.guessmysongs.PlayScreen4"); break;
                    case 4: PlayerIntent = new Intent("android.intent.guessmysongs.PlayScreen5"); break;
                    case 5: PlayerIntent = new Intent("android.intent.guessmysongs.PlayScreen6"); break;
                }
                // The game opens only with 41 or more listed songs. At exactly 40 the dialog is
                // shown instead.
                if(GuesYourSongs.iCount > 40) {
                    startActivity(PlayerIntent);
                }
                else{MoreSongsDialog();
                }
            }
        });
        btnGameType.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent PlayerIntent = new Intent("android.intent.guessmysongs.GameSelect" ) ;
                startActivity(PlayerIntent);
            }
        });
        btnSort.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SortArrays();
                FillList();
            }
        });
        btnScores.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent PlayerIntent = new Intent( GuesYourSongs.mContext, HighScores.class );
                GuesYourSongs.mContext.startActivity(PlayerIntent);
            }
        });
        // One progress thread is started for each onCreate. The SoundPool plays up to 10 streams
        // at once, and the load result is the id stored in sndYay.
        CreateThread();
        GuesYourSongs.mainSounds = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        GuesYourSongs.sndYay = GuesYourSongs.mainSounds.load(this, R.raw.tadaa, 1);
    }
    /**
     * Returns true when songs can be read now: on versions below Android 6.0, where permissions
     * are granted at install, or when the permission is already granted. Otherwise it asks for the
     * permission, through the explanation dialog when the system says a rationale should be shown,
     * and returns false. False here means the answer is still pending, not that it was denied; the
     * answer arrives in onRequestPermissionsResult.
     */
    public boolean checkPermissionREAD_EXTERNAL_STORAGE(final Context context)
    {
        if(Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M)
        {
            if (ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showDialog("External storage", context, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    ActivityCompat
                            .requestPermissions(
                                    (Activity) context,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
    /**
     * Runs the same three loading steps as onCreate once the storage permission is granted. An
     * empty results array, which is what a cancelled request yields, counts as a refusal.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Allsongs();
                    FillList();
                    GuesYourSongs.CreateList();
                } else {
                    Toast.makeText(this, "GET_ACCOUNTS Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * The dialog offers only a confirm button. Dismissing it, which setCancelable allows, sends no
     * request, and the lists stay unloaded.
     */
    public void showDialog(String msg, final Context context,
                           final String permission) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(true);
        alertBuilder.setTitle("PLEASE READ!!!");
        alertBuilder.setMessage("Permission to access your songs is necessary. Please allow the following permission and restart the app for changes to take effect.");
        alertBuilder.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions((Activity) context,
                                new String[] { permission },
                                MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                    }
                });
        alertBuilder.create().show();
    }
    /**
     * Reloads the full list when GuesYourSongs.bChanged is set. The flag is read here and not
     * cleared, so every resume reloads while it stays true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(GuesYourSongs.bChanged){
            Allsongs();
            FillList();
        }
    }
    /**
     * Shown when iCount is 40 or fewer. Its one button only closes the dialog.
     */
    public void MoreSongsDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Please load more songs."); //Set Alert dialog title here
        alert.setMessage("You need more mp3 format music on your phone for this game to work. Preferably more than 40 songs. You currently have only " + GuesYourSongs.iCount + ".");
        alert.setPositiveButton("Fine!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogBox, int id) {
            }
        });

        alert.show();
    }
    /**
     * Bubble sort of songNames in ascending String.compareTo order, which is case-sensitive by
     * character code, so "Zebra" comes before "apple". Each swap moves all three arrays at once to
     * keep them aligned. Swapping only on a strictly smaller name keeps equal names in their
     * order. iSongNumber is not adjusted, so afterwards it points at whatever track now sits at
     * that index.
     */
    public void SortArrays() {
        for (int t = 0; t < songNames.length - 1; t++) {
            for (int i = 0; i < songNames.length - t - 1; i++) {
                String temp3,temp2,tempStr;
                if (songNames[i + 1].compareTo(songNames[i])<0) {
                    temp3 = songLengths[i];
                    temp2 = songpaths[i];
                    tempStr = songNames[i];
                    songLengths[i] = songLengths[i + 1];
                    songpaths[i] = songpaths[i + 1];
                    songNames[i] = songNames[i + 1];
                    songLengths[i + 1] = temp3;
                    songpaths[i + 1] = temp2;
                    songNames[i + 1] = tempStr;
                }
            }
        }
    }
    /**
     * A null songNames, meaning nothing has loaded yet, leaves the list untouched. An empty array
     * detaches the adapter so the list shows nothing.
     */
    public void FillList(){
        if (songNames != null) {
            adapter = new AdapterLayout(getApplicationContext(), R.layout.adapter_layout, songNames,songLengths);
            mListView.setAdapter(adapter);
            if (songNames.length > 0) {
                mListView.setAdapter(adapter);
            } else {
                mListView.setAdapter(null);
            }
        }
    }
    /**
     * Uses the view stored by the latest onCreate. A game type outside 0 to 5 leaves the colour as
     * it was.
     */
    public static void ChangeColor(){
        switch (GuesYourSongs.iGameType){
            case 0: txtMenuColor.setBackgroundColor(Color.parseColor("#994169E1")); break;
            case 1: txtMenuColor.setBackgroundColor(Color.parseColor("#99FF00FF")); break;
            case 2: txtMenuColor.setBackgroundColor(Color.parseColor("#99FFD700")); break;
            case 3: txtMenuColor.setBackgroundColor(Color.parseColor("#99FF4500")); break;
            case 4: txtMenuColor.setBackgroundColor(Color.parseColor("#9932CD32")); break;
            case 5: txtMenuColor.setBackgroundColor(Color.parseColor("#99FF0000")); break;
        }
    }
    /**
     * Each pass of the loop, while the song is playing and ready, sleeps one second, reads the
     * position in whole seconds and posts a UI update. It exits once TrackActive turns false.
     */
    public void CreateThread(){
        TrackActive = true;
        BarThread = new Thread(new Runnable() {
            @SuppressWarnings("UnusedAssignment")
            public void run() {
                while (TrackActive) {     if(!bPaused && bReady) {
                    try {
                        Thread.sleep(1000);
                        // The flag is checked again after the sleep because playSong may have
                        // started a new song during that second. In that case the position
                        // restarts at 0.
                        if(bReady) {
                            iPosition = mMediaPlayer.getCurrentPosition() / 1000;
                        }
                        else {
                            iPosition = 0;
                        }
                    } catch (InterruptedException e) {
                        // Clears the interrupt status. The loop itself decides from TrackActive
                        // whether to go on, and onDestroy sets that flag before it interrupts.
                        Thread.interrupted();
                    } catch (IllegalStateException e) {
                        // The player was released after the readiness check (a new song).
                    }

                    // Views are touched only on the main thread, through the Handler created with
                    // the activity.
                    progressBarHandler.post(new Runnable() {
                        public void run() {
                            // A runnable that runs after onDestroy has cleared TrackActive skips
                            // the released player.
                            if(mMediaPlayer != null && TrackActive) {
                                if (mMediaPlayer.isPlaying()) {
                                    txtProgress.setText( ShowMinutes(mMediaPlayer .getCurrentPosition()) );
                                    seekTrack.setProgress(iPosition);
                                }
                            }
                        }
                    });
                    }
                }
                if(!TrackActive)
                {	Thread.currentThread().interrupt(); }
            }
        });
        BarThread.start();
    }
    /**
     * Formats milliseconds as m:ss, without capping the minutes. For example, 3,725,000 ms gives
     * 62 minutes and 3725 seconds, 3725 % 60 = 5, and so "62:05". 0 gives "0:00".
     */
    private String ShowMinutes(int millis) {
        int minutes = millis / 60000;
        int seconds = millis / 1000;
        String sSeconds = String.valueOf(seconds % 60);
        if (sSeconds.length() < 2) {
            sSeconds = "0" + sSeconds;
        }
        return String.valueOf(minutes) + ":" + sSeconds;
    }
    /**
     * Clears the flags before releasing the player, so the progress thread and any runnable
     * already posted skip it. System.exit then ends the whole process, so the calls after it do
     * not run.
     */
    @Override
    public void onBackPressed() {
        GuesYourSongs.mpWrong.release();
        bReady = false;
        TrackActive = false;
        mMediaPlayer.release();
        BarThread.interrupt();
        System.exit(0);
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        // A screen made anew (a rotation) starts its own thread and player: this one's end here.
        bReady = false;
        TrackActive = false;
        // The flags above are cleared before this release, so the thread's next checks skip the
        // player.
        mMediaPlayer.release();
        BarThread.interrupt();
        super.onDestroy();
    }
    /**
     * Two passes over one cursor: the first counts the rows that qualify, and the second fills
     * arrays of exactly that size. Both passes apply the same filter: the title must not contain
     * "AUD", and unless GuesYourSongs.bShowAll is set, the MIME type must contain "mpeg". Any
     * difference between them would overrun the arrays or leave null entries. The results go to
     * the GuesYourSongs arrays and iCount, which this activity's fields then share.
     */
    public void Allsongs() {
        String[] STAR = { "*" };

        Uri allaudiosong = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // The projection "*" returns every column, and the selection keeps only rows flagged as
        // music.
        String audioselection = MediaStore.Audio.Media.IS_MUSIC + " != 0";

        Cursor cursor = managedQuery(allaudiosong, STAR, audioselection, null,
                null);

        GuesYourSongs.iCount = cursor.getCount();
        GuesYourSongs.songNamesG = new String[1];
        GuesYourSongs.songpathsG = new String[1];
        GuesYourSongs.songLengthsG = new String[1];
        GuesYourSongs.iCount = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String songType = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));
                    String song_name2 = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    // A case-sensitive substring test, so "aud" in a title does not exclude it.
                    if(!song_name2.contains("AUD")) {
                        if(!GuesYourSongs.bShowAll) {
                            // audio/mpeg is the MIME type of MP3 files.
                            if(songType.contains("mpeg")){
                                GuesYourSongs.iCount=GuesYourSongs.iCount+1;
                            }
                        }
                        else{
                            GuesYourSongs.iCount=GuesYourSongs.iCount+1;
                        }
                    }
                } while (cursor.moveToNext());
            }
            // For example, 50 rows with 3 titles containing "AUD" and 7 other rows that are not
            // mpeg give 40 entries when not showing all. iCount becomes 40, and the game button
            // still shows the dialog.
            GuesYourSongs.songNamesG = new String[GuesYourSongs.iCount];
            GuesYourSongs.songpathsG = new String[GuesYourSongs.iCount];
            GuesYourSongs.songLengthsG = new String[GuesYourSongs.iCount];
            // Reset so that iCount serves as the write index in the second pass and ends equal to
            // the number of entries.
            GuesYourSongs.iCount = 0;
            if (cursor.moveToFirst()) {
                do {
                    String songType = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));
                    String song_name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    // A missing duration reads as 0.
                    int songlength = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    if(!song_name.contains("AUD")) {
                        if(!GuesYourSongs.bShowAll) {
                            if(songType.contains("mpeg")){
                                GuesYourSongs.songLengthsG[GuesYourSongs.iCount] = ShowMinutes(songlength);
                                // Titles over 30 characters keep their first 30; the stored path
                                // stays complete.
                                if(song_name.length()>30){
                                    song_name = song_name.substring(0,30);
                                }
                                GuesYourSongs.songNamesG[GuesYourSongs.iCount] = song_name;
                                // The DATA column holds the file path, which playSong later parses
                                // as a Uri.
                                GuesYourSongs.songpathsG[GuesYourSongs.iCount] = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                                GuesYourSongs.iCount=GuesYourSongs.iCount+1;
                            }
                        }
                        else{
                            GuesYourSongs.songLengthsG[GuesYourSongs.iCount] = ShowMinutes(songlength);
                            if(song_name.length()>30){
                                song_name = song_name.substring(0,30);
                            }
                            GuesYourSongs.songNamesG[GuesYourSongs.iCount] = song_name;
                            GuesYourSongs.songpathsG[GuesYourSongs.iCount] = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                            GuesYourSongs.iCount=GuesYourSongs.iCount+1;
                        }
                    }
                } while (cursor.moveToNext());
            }
        }
        songpaths = GuesYourSongs.songpathsG;
        songNames = GuesYourSongs.songNamesG;
        songLengths = GuesYourSongs.songLengthsG;
        txtSongName.setText("Songs in list: " + GuesYourSongs.iCount);
    }
    /**
     * Same two-pass counting and filling as Allsongs, but the only test is a case-insensitive
     * title match; there is no "AUD" or MIME filter. The results go only into this activity's
     * arrays, so GuesYourSongs.iCount and the shared arrays stay as Allsongs left them, and the
     * game's song count ignores the search.
     */
    public void Searchsongs(String sSearch) {
        String[] STAR = { "*" };

        Uri allaudiosong = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String audioselection = MediaStore.Audio.Media.IS_MUSIC + " != 0";

        Cursor cursor = managedQuery(allaudiosong, STAR, audioselection, null,
                null);

        int count = cursor.getCount();
        songNames = new String[count];
        songpaths = new String[count];
        songLengths = new String[count];

        count = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String song_name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    // toLowerCase uses the default locale, and an empty search string matches
                    // every title.
                    if(song_name.toLowerCase().contains(sSearch.toLowerCase())) {
                        count = count + 1;
                    }

                } while (cursor.moveToNext());
            }

            songNames = new String[count];
            songpaths = new String[count];
            songLengths = new String[count];

            count = 0;
            if (cursor.moveToFirst()) {
                do {
                    String song_name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    if(song_name.toLowerCase().contains(sSearch.toLowerCase())) {
                        int songlength = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                        songLengths[count] = ShowMinutes(songlength);
                        if (song_name.length() > 30) {
                            song_name = song_name.substring(0, 30);
                        }
                        songNames[count] = song_name;
                        songpaths[count] = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        count++;
                    }
                } while (cursor.moveToNext());
            }
        }
        // Shows the number of matches, not the size of the full list.
        txtSongName.setText("Songs in list: " + count);
    }
    /**
     * Callers always pass iSongNumber, so the path loaded and the name shown below refer to the
     * same entry. An index left from a longer list, before a search shrank it, plays nothing.
     */
    private void playSong(int iNumber) {
        if (iNumber >= songpaths.length) return;
        sSong = songpaths[iNumber];
        // Cleared before the old player is released, so the progress thread stops polling until
        // onPrepared sets it again.
        bReady=false;
        txtProgress.setText("0:00");

        imgPlay.setVisibility(View.GONE);
        imgPause.setVisibility(View.VISIBLE);

        if (mMediaPlayer != null) {
            // Only one player is held at a time; the old one is released before the next is
            // created.
            mMediaPlayer.release();
        }

        // MediaPlayer.create returns null when the file cannot be opened, which the else branch
        // handles.
        mMediaPlayer = MediaPlayer.create(this, Uri.parse(sSong));
        if(null != mMediaPlayer)
        {
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                public void onPrepared(MediaPlayer mp){
                mp.start();
                // For example, 215,400 ms becomes 215, so the seek bar's steps are whole seconds
                // that line up with iPosition.
                iCurrentSongDuration=mp.getDuration()/1000;

                seekTrack.setMax(iCurrentSongDuration);
                txtSongLength.setText(ShowMinutes(mMediaPlayer.getDuration()));
                // Re-enables polling by the progress thread and marks the song as playing, so the
                // play icon resumes rather than picks a new song.
                bReady = true;
                bPaused=false;
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer player)
                {
                    // Repeat reloads the same index. Otherwise the next icon's handler applies the
                    // shuffle choice or the wrap to index 0.
                    if(chkRepeat.isChecked()) {
                        playSong(iSongNumber);
                    }else {
                    imgNext.performClick();
                    }
                }
            });
            seekTrack.setProgress(0);
            txtSongName.setText(songNames[iSongNumber]);
        }
        else{
            // The file can't be opened: an idle player stands in until the next song.
            mMediaPlayer = new MediaPlayer();
        }
    }


}
