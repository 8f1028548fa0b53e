/*
 * Shows a call screen that plays a remote clip while the device camera fills the view. onCreate
 * opens the small preview camera, sets the music stream to level 20 and starts the clip at
 * MainActivity.videoUrl. When the player reports the clip is prepared, the connected flag is set,
 * the full camera replaces the preview and the status text is hidden. The call ends when the clip
 * completes, when playback fails, on hang-up, or 30 seconds after onCreate if the clip has been
 * prepared by then. onStop releases both cameras, and onRestart retakes whichever one matches the
 * connected flag.
 */
package tech.almenex.livevideocall;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.cameraview.CameraView;

public class CallActivity extends AppCompatActivity {

    VideoView videoView;
    ImageView hangupButton, micButton, volumeButton;
    CameraView cameraMain, cameraPreview;
    TextView statusText;
    /**
     * Set only by the prepared listener; it decides which camera onRestart reopens and whether the
     * 30-second timer ends the call.
     */
    boolean connected = false;
    AudioManager audioManager;
    boolean isSpeakerOn = true;
    /**
     * Shared by the volume and mic buttons, so a press on either one decides which branch the next
     * press on the other takes.
     */
    boolean isAudioOn = true;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.callactivity);
        cameraMain = findViewById(R.id.camera);
        cameraPreview = findViewById(R.id.camera1);
        statusText = findViewById(R.id.txt_con);
        micButton = findViewById(R.id.btn_mic);
        volumeButton = findViewById(R.id.btn_vol);
        // The preview camera runs while the clip loads; the prepared listener later swaps it for
        // cameraMain.
        cameraPreview.start();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
        videoView = findViewById(R.id.wb_vid);
        hangupButton = findViewById(R.id.btn_red);
        try {
            // Built on the thread running onCreate, the main thread, so the timer's run can call
            // finish and show a Toast directly; onDestroy removes its pending callback.
            handler = new Handler();
            // Ends a connected call after 30 seconds
            handler.postDelayed(new Runnable() {
                public void run() {
                    // If the clip has not been prepared within 30 seconds, the timer does nothing
                    // and the screen stays until completion, error or hang-up.
                    if (connected) {
                        finish();
                        Toast.makeText(CallActivity.this, "All Line Busy", Toast.LENGTH_SHORT).show();
                    }
                }
            }, 30000);
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            Log.e("---vvh---","URL : "+MainActivity.videoUrl);
            // videoUrl is set by MainActivity.startCall just before it starts this activity.
            Uri video = Uri.parse(MainActivity.videoUrl);
            videoView.setMediaController(null);
            videoView.setVideoURI(video);
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    Log.e("---vvh---","onCompletion");
                    finish();
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    finish();
                    Log.e("---vvh---","onError");
                    Toast.makeText(CallActivity.this, "All Line Busy", Toast.LENGTH_SHORT).show();
                    // Returning false tells the player the error was not handled here.
                    return false;
                }
            });
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.e("---vvh---","onPrepared");
                    // The call counts as connected here rather than at videoView.start(), so the
                    // timer and onRestart treat the call as live only once the clip is ready.
                    connected = true;
                    cameraMain.start();
                    // Only one camera runs at a time: the preview is stopped and hidden as the
                    // full-screen camera opens.
                    cameraPreview.stop();
                    cameraMain.setVisibility(View.VISIBLE);
                    cameraPreview.setVisibility(View.GONE);
                    statusText.setVisibility(View.GONE);
                }

            });
            videoView.start();

        } catch (Exception e) {
            Toast.makeText(CallActivity.this, "Error connecting", Toast.LENGTH_SHORT).show();
        }

        hangupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Muting sets STREAM_MUSIC to 0, which also silences the clip; unmuting restores
                // level 20, the same level onCreate set.
                if (isAudioOn){
                    volumeButton.setImageResource(R.drawable.btn_vol_mute);
                    isAudioOn = false;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }else {
                    volumeButton.setImageResource(R.drawable.btn_vol);
                    isAudioOn = true;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
                }
            }
        });
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the volume button: it also acts on STREAM_MUSIC rather than on a
                // microphone setting, and flips the same isAudioOn flag.
                if (isAudioOn){
                    micButton.setImageResource(R.drawable.btn_mic_mute);
                    isAudioOn = false;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }else {
                    micButton.setImageResource(R.drawable.btn_mic);
                    isAudioOn = true;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, so the 30-second timer cannot call finish
        // on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // onStop has already stopped both cameras; stopping them again here does no harm.
        cameraMain.stop();
        cameraPreview.stop();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // The cameras are freed while the call is in the background and taken back on return.
        cameraMain.stop();
        cameraPreview.stop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reopens only the camera that was visible when the activity stopped, keeping the
        // one-camera-at-a-time rule from onPrepared.
        if (connected) {
            cameraMain.start();
        } else {
            cameraPreview.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // do nothing
    }

}
