/*
 * Shows a full-screen ad image passed in the intent under "ad_data", counts down from six seconds
 * once the image has loaded, and then moves on to MainActivity. Tapping the image opens the ad's
 * page through AppUiHelper instead, and tapping the countdown text skips at once. The countdown
 * timer and mHandler are shared state, and each exit path cancels the timer and clears mHandler's
 * messages so that only one navigation happens.
 */
package com.veltarex.appPlatform.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.HomeHeadLineListBean;
import com.veltarex.appPlatform.helper.AppUiHelper;

import api.app.AbsBaseActivity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ADActivity extends AbsBaseActivity {
    public static final String FROM_AD = "from_ad";
    @BindView(R.id.iv_ad)
    ImageView mIVad;
    @BindView(R.id.tv_progress)
    TextView mProgress;
    private int displaySecond = 6;
    private ADCountDownTimer mCountDownTimer;
    private HomeHeadLineListBean.DataBean mADBean;
    /**
     * Carries the delayed doSkip posted from onTick; clearing its messages is how the other exit
     * paths cancel that pending skip.
     */
    private Handler mHandler = new Handler() {
    };

    @OnClick(R.id.iv_ad)
    public void toAD() {
        // The timer and any pending doSkip are stopped first so the main screen is not opened on
        // top of the ad page.
        mCountDownTimer.cancel();
        mHandler.removeCallbacksAndMessages(null);
        AppUiHelper.openShareWebPage(this, FROM_AD, mADBean, null);
        finish();
    }

    @OnClick(R.id.tv_progress)
    public void skip() {
        // stop the countdown so it does not skip a second time
        mCountDownTimer.cancel();
        // Clearing the handler also drops a doSkip already posted by onTick, so skipping near the
        // end does not navigate twice.
        mHandler.removeCallbacksAndMessages(null);
        doSkip();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        ButterKnife.bind(this);

        mADBean = (HomeHeadLineListBean.DataBean) getIntent().getSerializableExtra("ad_data");

        mCountDownTimer = new ADCountDownTimer(displaySecond * 1000, 1000);

        // The skip text appears and the countdown starts only once the image has finished loading.
        ImageLoader.getInstance().displayImage(mADBean.title_img, mIVad, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mProgress.setVisibility(View.VISIBLE);
                mCountDownTimer.start();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cancelling the display task keeps the load listener from starting the timer after the
        // activity is gone.
        ImageLoader.getInstance().cancelDisplayTask(mIVad);
        mCountDownTimer.cancel();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    class ADCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public ADCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining time is shown as whole seconds by truncating, e.g. 4990 ms shows 4. A tick
            // that lands strictly between 1000 and 2000 ms, e.g. 1990, shows 1, stops the timer
            // and posts doSkip one second later through mHandler, so the final skip comes from the
            // handler rather than onFinish.
            if (millisUntilFinished > 1000 && millisUntilFinished < 2000) {
                mProgress.setText(String.format(getString(R.string.skip), (long) (millisUntilFinished / 1000D)));
                mCountDownTimer.cancel();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doSkip();
                    }
                }, 1000);
            } else {
                mProgress.setText(String.format(getString(R.string.skip), (long) (millisUntilFinished / 1000D)));
            }
        }

        @Override
        public void onFinish() {
            doSkip();//finish
            mCountDownTimer.cancel();
        }
    }

    void doSkip() {
        Intent intent = new Intent(ADActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.push_null_in_350, R.anim.push_null_350);
        finish();
    }
}
