/*
 * A full-screen camera scanner that decodes a code, beeps and vibrates, then returns the text to
 * the caller as a RESULT_OK extra under scanResultKey. The camera opens only once a preview
 * surface exists: onResume opens it at once if the surface survived, otherwise it waits for
 * surfaceCreated. initCamera then opens the driver and creates the CaptureActivityHandler. onPause
 * quits that handler and closes the driver, so each resume starts a fresh one. The handler and
 * viewfinder are exposed through getHandler and getViewfinderView, and handleDecode receives the
 * decoded Result.
 */
package com.veltarex.zxing;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.zxing.camera.CameraManager;
import com.veltarex.zxing.decoding.CaptureActivityHandler;
import com.veltarex.zxing.decoding.InactivityTimer;
import com.veltarex.zxing.view.ViewfinderView;

import api.app.AbsBaseActivity;
import g.api.tools.AppTools;
import g.api.views.systembar.SystemBarTintManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Vector;

/**
 * Zxing扫描二维码
 */
public class ZxingScannerActivity extends AbsBaseActivity implements
        SurfaceHolder.Callback {

    private CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether onResume can open the
     * camera immediately.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private ImageView flashLight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxing_activity_scanner_main);

        // CameraManager is initialized before any later CameraManager.get() call in this activity,
        // including the flash toggle.
        CameraManager.init(getApplication());
        initViews();
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void setSystemUIBackground(SystemBarTintManager stMng) {
        stMng.setStatusBarTintColor(Color.BLACK);
        stMng.setNavigationBarTintColor(Color.BLACK);
    }

    private void initViews() {
        TextView t = (TextView) findViewById(R.id.tv_top_title);
        t.setText("扫一扫");
        t = (TextView) findViewById(R.id.tv_top_back);
        t.setTextColor(AppTools.createColorStateList(Color.WHITE, Color.argb(153, 255, 255, 255),
                Color.argb(153, 0, 0, 0), Color.WHITE));
        t.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewfinderView = (ViewfinderView) findViewById(R.id.mo_scanner_viewfinder_view);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_scanner_frame);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl.getLayoutParams();
        // The scan frame is a square two thirds of the screen width, for example 720 x 720 px on a
        // display 1080 px wide.
        int w = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        lp.width = w;
        lp.height = w;

        flashLight = (ImageView) findViewById(R.id.mo_scanner_light);
        flashLight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While a capture handler exists, the button is disabled for 1000 ms after each
                // tap and re-enabled by a delayed post on that handler. Without a handler the
                // light still toggles, but taps are not throttled.
                if (captureHandler != null) {
                    v.setClickable(false);
                    captureHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            flashLight.setClickable(true);
                        }
                    }, 1000l);
                }
                toggleFlash();
            }
        });

        // The scan line slides from the top of its parent to 90% of its height in 4 s, then
        // restarts, without end.
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(4000);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.RESTART);
        View scanLine = findViewById(R.id.mo_scanner_line);
        scanLine.startAnimation(mAnimation);
    }

    /**
     * Starts true, and a true value means the next tap turns the light on, so it is true while the
     * light is off.
     */
    boolean flashOn = true;

    private void toggleFlash() {
        if (flashOn) {
            flashOn = false;
            CameraManager.get().openLight();
            flashLight.setImageResource(R.mipmap.zxing_scan_btn_flash_off);
        } else {
            flashOn = true;
            CameraManager.get().closeLight();
            flashLight.setImageResource(R.drawable.zxing_xml_scan_btn_flash_on);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.mo_scanner_preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface already exists the camera can open now; otherwise opening waits for
        // surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is skipped in silent or vibrate ringer mode, while vibration stays on in every
        // mode.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Quitting and clearing the handler lets initCamera build a new one on the next resume,
        // after the driver is reopened.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // The inactivity timer and the beep player live for the whole activity, so they are
        // released here rather than in onPause.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            // If the driver fails to open, no capture handler is created and getHandler keeps
            // returning null.
            CameraManager.get().openDriver(holder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next onResume registers for a new surface instead of opening the
        // camera on a destroyed one.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return captureHandler;
    }

    public void resetScanner() {
    }

    /**
     * 接收结果
     */
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        // The Result's text is re-decoded and then returned to the caller under scanResultKey
        // before the activity finishes.
        String v = result.toString();
        v = decodeResult(v);

        Intent data = new Intent();
        data.putExtra(scanResultKey, v);
        setResult(RESULT_OK, data);
        finish();
    }

    public static String scanResultKey = "ZXING_SCAN_RESULT_DATA";

    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // Routing the volume keys to the music stream makes them control the stream the beep
            // plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.zxing_scanner_beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On a load failure the player is dropped, so playBeepAndVibrate skips the sound.
                mediaPlayer = null;
            }
        }
    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding on completion lets the same prepared player beep again on the next start.
            mediaPlayer.seekTo(0);
        }
    };

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // A 200 ms vibration runs whenever vibrate is set, and onResume always sets it.
            vibrator.vibrate(200L);
        }
    }

    /**
     * 解析扫描的结果，转码失败时返回空字符串
     */
    private String decodeResult(String stringExtra) {
        String s = "";
        try {
            Charset set = Charset.forName("ISO-8859-1");
            // Text that fits ISO-8859-1 is treated as GB2312 bytes misread as Latin-1 and is
            // re-decoded; plain ASCII comes out unchanged because both charsets map it
            // identically.
            if (set.newEncoder().canEncode(stringExtra)) {// 是ISO8859-1形式就转化为其他，否则直接显示
                stringExtra = new String(stringExtra.getBytes("ISO-8859-1"),
                        "GB2312");
                Log.i("1234      ISO8859-1", stringExtra);
            } else {
                Log.i("1234      stringExtra", stringExtra);
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            // Returns an empty string when either charset is unsupported.
            return s;
        }
        return stringExtra;
    }

}
