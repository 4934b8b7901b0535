/*
 * Shows a full-screen-capable video player for one video whose URL and title arrive as the intent
 * extras "path" and "title". onCreate lays out the screen and calls setup, which wires the top
 * bar, creates the sensor manager and auto-fullscreen listener, sets player options and starts the
 * player. onResume then registers that listener for the accelerometer, and onPause releases all
 * videos and unregisters it. setup must run before onResume, because mSensorManager is only
 * assigned there.
 */
package com.veltarex.appPlatform.ui._showFile;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.veltarex.appPlatform.R;

import api.app.AbsBaseActivity;

public class AttachmentVideoPlayer extends AbsBaseActivity {

    private SensorManager mSensorManager;
    private JZVideoPlayer.JZAutoFullscreenListener mSensorEventListener;
    private ImageView mViewTopBack;
    private TextView tv_top_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_player);

        setup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sensor accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mSensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
        mSensorManager.unregisterListener(mSensorEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void setup() {
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_top_title.setText("视频");

        mViewTopBack = (ImageView) findViewById(R.id.iv_top_back);
        mViewTopBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses the overridden onBackPressed, so the top-bar button behaves like the
                // hardware back key.
                onBackPressed();
            }
        });

        // 屏幕传感器监听器
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensorEventListener = new JZVideoPlayer.JZAutoFullscreenListener();

        // 播放器全局配置
        JZVideoPlayer.SAVE_PROGRESS = false;
        JZVideoPlayer.FULLSCREEN_ORIENTATION = 0;
        JZVideoPlayer.NORMAL_ORIENTATION = 1;

        Intent intent = getIntent();
        // A missing extra yields null, and an extra that is not a String throws ClassCastException
        // at this cast.
        String videourl = (String) intent.getSerializableExtra("path");
        String videoname = (String)intent.getSerializableExtra("title");

        JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);

        JZVideoPlayer.setVideoImageDisplayType(1);
        jzVideoPlayerStandard.setUp(videourl, 0, videoname);
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity stays open; only otherwise does it
        // close.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

}
