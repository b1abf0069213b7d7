/*
 * Plays one video, whose path comes from the launching intent's "path" extra, on a
 * VideoResizeSurfaceView, with seek, skip, orientation and overlay controls. onCreate binds views,
 * creates the shared static MediaPlayer and registers the surface callback. surfaceCreated then
 * attaches the surface and prepares the player, and onPrepared starts playback and a background
 * thread, the activity's own run, that moves both progress bars once a second. Separately, a
 * single-thread scheduler sends a message every 200 ms to TimeUpdateHandler, which rewrites the
 * time labels on the main thread. The player and many views are static so the static show and hide
 * helpers can reach them, and onDestroy releases the player only if this instance is still the one
 * recorded in activity.
 */
package belsavan.plyvid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.IllegalFormatConversionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Extra_activiry extends Activity implements
        OnCompletionListener, OnErrorListener, OnInfoListener,
        OnPreparedListener, OnSeekCompleteListener,
        OnVideoSizeChangedListener, SurfaceHolder.Callback, View.OnClickListener, Runnable {

    /**
     * Playback phase: -1 before any surface exists, 0 once surfaceCreated begins preparing, and 2
     * after onPrepared starts playback; updatePlayIcon shows the pause image only for 2.
     */
    public static int playState = -1;
    private static ScaleType scaleType;
    public static boolean flag;
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class, and
     * the overlay hide task is posted on it.
     */
    public static Handler handler = new Handler();
    /**
     * Set to the most recently created instance in initViews; onDestroy compares against it to
     * decide whether this instance still owns the shared mediaPlayer.
     */
    public static Activity activity;
    public static MediaPlayer mediaPlayer;
    public static VideoResizeSurfaceView surfaceView;
    public static RelativeLayout.LayoutParams videoLayoutParams;
    public static LinearLayout bottomControl;
    public static ImageView playButton;
    /**
     * Rebuilt by createHideTask before each parentView tap, so toggleControls has a runnable to
     * remove and re-post when it shows the overlay.
     */
    public static Runnable hideControlsTask;
    public static LinearLayout titleContainer;
    public static RelativeLayout forwardOverlay;
    public static SeekBar brightnessSeek;
    public static SeekBar volumeSeek;
    public static ImageView brightnessIcon;
    public static ImageView volumeIcon;
    SurfaceHolder surfaceHolder;
    TextView currentTimeText;
    TextView totalTimeText;
    TextView currentTimeText2;
    TextView totalTimeText2;
    SeekBar progressSeek;
    SeekBar secondProgressSeek;
    ImageView backIcon;
    TextView titleText;
    ImageView fullscreenButton;
    ImageView thumbImage;
    RelativeLayout parentView;
    ImageView ratioIcon;
    ImageButton prevButton;
    ImageButton nextButton;
    ImageButton forwardButton;
    ImageButton rewindButton;
    ScheduledExecutorService scheduler;
    /**
     * As an instance field it is created on the thread that builds the activity, so its messages
     * are handled there even though they are sent from the scheduler thread.
     */
    Handler timeHandler = new TimeUpdateHandler();
    /**
     * Becomes true only after prepare succeeds, so a surface recreated later only reattaches the
     * display and is not prepared again.
     */
    private boolean isReady = false;
    /**
     * Player position taken at the moment of a skip click, used as the base for the forward or
     * rewind step.
     */
    private int lastPosition;
    Display display;
    int videoHeight = 0;
    int videoWidth = 0;
    boolean isFullscreen = false;
    boolean isActive = false;
    /**
     * Skip distances in milliseconds, so each forward or rewind click moves 5 seconds.
     */
    private int rewindStep = 5000;
    private int forwardStep = 5000;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Visibility of bottomControl alone decides the direction. The show branch cancels any pending
     * hide and posts it again for 2000 ms, so the overlay disappears two seconds after the latest
     * show; the hide branch leaves any posted task in place.
     */
    public static void toggleControls() {
        if (bottomControl.getVisibility() == View.VISIBLE) {
            updatePlayIcon();
            bottomControl.setVisibility(View.INVISIBLE);
            titleContainer.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
        } else {
            updatePlayIcon();
            playButton.setVisibility(View.VISIBLE);
            bottomControl.setVisibility(View.VISIBLE);
            titleContainer.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideControlsTask);
            handler.postDelayed(hideControlsTask, 2000L);
        }
    }

    /**
     * Only the playing phase (2) gets the pause image; -1 and 0 both show the play image.
     */
    public static void updatePlayIcon() {
        if (playState == 2)
            playButton.setImageResource(R.drawable.click_video_pause_selector);
        else
            playButton.setImageResource(R.drawable.click_video_play_selector);
    }

    /**
     * Runs on the thread started in onPrepared. Once a second it copies the current position into
     * both seek bars, whose max is the duration, and it stops when the position reaches the
     * duration read at the start, when the shared player is nulled, or on any exception. Example:
     * with a duration of 60000 and a position of 59500, one more pass reads 60000 and the loop
     * ends.
     */
    @Override
    public void run() {
        if (mediaPlayer != null) {
            int mCurrentPosition = mediaPlayer.getCurrentPosition(); // In milliseconds
            int mDuration = mediaPlayer.getDuration(); // In milliseconds

            // Checking the player on every pass lets the loop end after onDestroy sets mediaPlayer
            // to null.
            while (mediaPlayer != null && mCurrentPosition < mDuration) {
                try {
                    Thread.sleep(1000);
                    mCurrentPosition = mediaPlayer.getCurrentPosition();
                    progressSeek.setProgress(mCurrentPosition);
                    secondProgressSeek.setProgress(mCurrentPosition);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    /**
     * Updates the labels only while the player reports playing, so while paused the last shown
     * time stays.
     */
    private void updateTimeText() {

        // An IllegalFormatConversionException from the format call is caught and ignored, which
        // leaves the labels unchanged for that tick.
        try {
            if (mediaPlayer != null) {
                int minutes;
                int seconds;
                if (mediaPlayer.isPlaying()) {

                    float currentPosition = mediaPlayer.getCurrentPosition();
                    // Example: 125400 ms gives 125 whole seconds, and 125 % 60 = 5; in minutes
                    // 125400 / 60000 = 2.09, truncated to 2, so the text is "02 : 05 ". Minutes
                    // wrap at 60 because hours are not shown.
                    seconds = (int) (currentPosition / 1000) % 60;
                    minutes = (int) (((currentPosition / (1000 * 60)) % 60));
                    String timeText = String.format("%02d : %02d ", minutes, seconds);
                    currentTimeText.setText(timeText);


                    totalTimeText.setText(VideoListAdapter.formatDuration(mediaPlayer.getDuration()));

                    // The second pair of labels shows the same values as the first.
                    currentTimeText2.setText(timeText);
                    totalTimeText2.setText(VideoListAdapter.formatDuration(mediaPlayer.getDuration()));

                }
            }
        } catch (IllegalFormatConversionException e) {
        }
    }

    /**
     * Order matters: initViews creates the scheduler and player that initListeners and initSeekBar
     * then use. Playback begins later, from the surface callback registered in initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_test);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        init();
        initViews();
        initListeners();
        initSeekBar();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the scheduler ends the 200 ms label ticks for this instance.
        scheduler.shutdownNow();
        // A newer instance may already own the shared player.
        if (activity == this) {
            // Setting the field to null after release also lets the progress loop in run see that
            // the player is gone and stop.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void init() {

    }

    /**
     * If setting the data source fails, finish() is requested, but the method still goes on to
     * register the player listeners.
     */
    public void initViews() {
        activity = this;
        surfaceView = (VideoResizeSurfaceView) findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        forwardOverlay = (RelativeLayout) findViewById(R.id.forward);
        forwardOverlay.setVisibility(View.GONE);

        // Kept static as RelativeLayout params because the surface sits inside a RelativeLayout.
        videoLayoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();

        playButton = (ImageView) findViewById(R.id.start);
        fullscreenButton=(ImageView)findViewById(R.id.fullscreen);
        progressSeek=(SeekBar)findViewById(R.id.progress);
        secondProgressSeek=(SeekBar)findViewById(R.id.progress1);
        currentTimeText=(TextView)findViewById(R.id.current);
        totalTimeText=(TextView)findViewById(R.id.total);
        currentTimeText2=(TextView)findViewById(R.id.current1);
        totalTimeText2=(TextView)findViewById(R.id.total1);
        bottomControl=(LinearLayout)findViewById(R.id.bottom_control);
        titleText=(TextView)findViewById(R.id.title);
        backIcon=(ImageView)findViewById(R.id.back);
        thumbImage=(ImageView)findViewById(R.id.thumb);
        parentView=(RelativeLayout)findViewById(R.id.parentview);
        titleContainer=(LinearLayout)findViewById(R.id.title_container);
        prevButton=(ImageButton)findViewById(R.id.btn_pre);
        nextButton=(ImageButton)findViewById(R.id.btnNext);
        forwardButton=(ImageButton)findViewById(R.id.btn_forward);
        rewindButton=(ImageButton)findViewById(R.id.btn_backword);
        brightnessIcon=(ImageView)findViewById(R.id.brightness);
        brightnessSeek=(SeekBar)findViewById(R.id.broght_seek);
        volumeIcon=(ImageView)findViewById(R.id.volume);
        volumeSeek=(SeekBar)findViewById(R.id.volume_seek);
        ratioIcon=(ImageView)findViewById(R.id.ratio);
        // One worker thread; it is used only for the time-label tick scheduled in initListeners.
        scheduler = Executors.newScheduledThreadPool(1);

        // Create a new media player and set the listeners
        mediaPlayer = new MediaPlayer();

        try {

            // A missing or unusable path throws here, and the catch below logs it and closes the
            // activity.
            mediaPlayer.setDataSource(getIntent().getStringExtra("path"));
            Log.d("TAG", "init1233: "+ Environment.getExternalStorageDirectory().getPath() +"/screencast/2016-03-22-10-54-37.mp4");
        } catch (Exception e) {
        	 Log.v("CUSTOM_VIDEO_PLAYER", e.getMessage() );
            finish();
        }
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        display = getWindowManager().getDefaultDisplay();

    }


    @SuppressLint("WrongConstant")
    public void initListeners() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volume seek range matches the music stream's maximum index.
        volumeSeek.setMax(maxVolume);
        secondProgressSeek.setProgress(0);
        progressSeek.setProgress(0);
        // Refresh the time labels every 200 ms on the UI thread
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                timeHandler.sendMessage(timeHandler.obtainMessage());
            }
        }, 200, 200, TimeUnit.MILLISECONDS);
        backIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        parentView.setOnClickListener(this);
    } 

    public void initSeekBar() {
        progressSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser) {
                try {
                      if (mediaPlayer != null) {
                        // Updates from run() arrive with fromUser false, so they never feed back
                        // into a seek.
                        if (!fromUser) {
                            // We're not interested in programmatically generated changes to
                            // the progress bar's position.
                            return;

                        } else {
                            Log.e("progressdvvvddsdsdsdsv", String.valueOf(progress));
                            int max_time = mediaPlayer.getDuration();
                            int musicProgress = mediaPlayer.getCurrentPosition();
                            Log.e("musictimeghsufeghh", String.valueOf(max_time + "  " + musicProgress));
                            mediaPlayer.seekTo(progress);
                            // The label shows the position read before seekTo, not the new target.
                            currentTimeText.setText(VideoListAdapter.formatDuration(musicProgress));

                        }
                    }
                } catch (Exception e) {
                    Log.e("seek bar", "" + e);
                }

            }
        });
    }
    
    
    
    

    /**
     * The holder is attached every time a surface is created. Preparation is synchronous here, and
     * playback itself begins in onPrepared.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // This is all we have to do for the surface,
        // the rest is handled by the media player
        mediaPlayer.setDisplay(holder);
        // A surface made again, after the user comes back, only gets the display.
        if (isReady) {
            return;
        }
        playState = 0;
        try {
            mediaPlayer.prepare();
            isReady = true;
        } catch (Exception e) {
            // A preparation failure closes the activity, and isReady stays false.
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Nothing to do here
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Nothing to do here
    }

    /**
     * Dispatches on the clicked view's id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            Log.e("next", "next");
            onBackPressed();
        } else if (v.getId() == R.id.start) {
            // Play button clicks are not handled
        } else if (v.getId() == R.id.btnNext) {
       Log.e("next", "next");
        } else if (v.getId() == R.id.btn_pre) {
           Log.e("next", "next");
        } else if (v.getId() == R.id.btn_forward) {
          if (mediaPlayer != null) {
                lastPosition = mediaPlayer.getCurrentPosition();
                // The target is clamped to the duration: at 58000 with a duration of 60000, 63000
                // is too far, so it seeks to 60000.
                if (lastPosition + forwardStep <= mediaPlayer.getDuration()) {
                    mediaPlayer.seekTo(lastPosition + forwardStep);
                } else {
                    mediaPlayer.seekTo(mediaPlayer.getDuration());
                }
            }
       } else if (v.getId() == R.id.btn_backword) {
          if (mediaPlayer != null) {
                lastPosition = mediaPlayer.getCurrentPosition();
                // The target is clamped at zero: at 3000, 3000 - 5000 = -2000, so it seeks to 0.
                if (lastPosition - rewindStep >= 0) {
                    mediaPlayer.seekTo(lastPosition - rewindStep);
                } else {
                    mediaPlayer.seekTo(0);
                }
            }
       } else if (v.getId() == R.id.fullscreen) {
           // isFullscreen tracks the last requested orientation, so the first click asks for
           // landscape and the next for portrait.
           if(isFullscreen)
           {
               setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
           }
           else
           {
               setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
           }
           isFullscreen=!isFullscreen;
        } else if (v.getId() == R.id.parentview) {

            // The pending hide task is dropped and a fresh one created before toggling, so
            // toggleControls always has a runnable to post.
            handler.removeCallbacks(hideControlsTask);
            createHideTask();
            toggleControls();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Logs only two error kinds. Returning false means MediaPlayer then calls the completion
        // listener, and onCompletion here does nothing.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Server Died "+ extra);
        } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
        	Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Error Unknown "+ extra);
        }
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Do nothing
    }

    /**
     * Records the video size, marks the phase as playing, sizes both seek bars to the duration in
     * milliseconds, starts playback, then launches the per-second progress loop.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {

        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        playState = 2;
        progressSeek.setMax(mp.getDuration());
        secondProgressSeek.setMax(mp.getDuration());
        mp.start();
        // The thread runs this activity's own run method.
        Thread t = new Thread(this);
        t.start();

        playButton.setVisibility(View.GONE);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    /**
     * Every message, whatever it holds, triggers one refresh of the time labels.
     */
    class TimeUpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Extra_activiry.this.updateTimeText();
        }
    }
    
    
    /**
     * Each call makes a new Runnable, so only the task removed just before this call is cancelled,
     * and the new one is the one toggleControls posts.
     */
    public static void createHideTask() {
        hideControlsTask = new Runnable() {
            @Override
            public void run() {
                hideControls();
            }
        };
    }

    /**
     * Hides the same three views as the hide branch of toggleControls, but without refreshing the
     * play icon.
     */
    public static void hideControls() {
        bottomControl.setVisibility(View.INVISIBLE);
        titleContainer.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
    }


    /**
     * Current laid-out size of the shared surface; it is 0 before the first layout.
     */
    public static int getSurfaceWidth() {
        return surfaceView.getWidth();
    }

    public static int getSurfaceHeight() {
        return surfaceView.getHeight();
    }
}
