/*
 * Shows a launch splash ad and then opens MainActivity. startGame() requests the ad with a
 * 3-second SDK timeout and also posts MSG_GO_MAIN after the same delay as a fallback, which moves
 * on only if no ad callback has arrived. next() leaves only when canJump is true. onResume sets
 * canJump and onPause clears it, so a call made while paused just sets the flag, and the next
 * resume completes the jump. When loading fails and Ads.onPauseTime is positive,
 * Ads.showNativeAds() runs before moving on.
 */
package com.dorrovik.craft;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.game.rsckmnq.BuildConfig;
import com.game.rsckmnq.R;

/**
 * 这个类没什么好说的，主要还是为了显示一个闪屏页
 */
public class SplashActivity extends Activity implements WeakHandler.IHandler {
    private static final String TAG = "crazySplashActivity";

    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 3000;
    /**
     * Message code of the fallback timer that handleMsg acts on.
     */
    private static final int MSG_GO_MAIN = 1;

    private FrameLayout mSplashContainer;
    //开屏广告加载后如果超时还没有获取到，跳过
    private boolean mHasLoaded;

    /**
     * True while the activity is resumed, or once a next() call has been deferred; a second next()
     * then starts MainActivity.
     */
    private boolean canJump = false;
    private TTAdNative mTTAdNative;
    /**
     * Delivers the delayed MSG_GO_MAIN to handleMsg; removeCallbacksAndMessages(null) on it
     * cancels that fallback.
     */
    private final WeakHandler mHandler =
            new WeakHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Hides the status and navigation bars so the splash fills the screen.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }

        mSplashContainer = findViewById(R.id.splash_container);

        startGame();
    }


    private void startGame() {
        // mTTAdNative must exist before loadSplashAd() uses it, so it is created first.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        //step2:请求广告之前进行权限申请
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);

        //防止开屏白屏，最多等待3秒
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);

        // 加载开屏广告
        loadSplashAd();

    }


    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        //step5:创建开屏广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(BuildConfig.mttSplashAdID)                   //广告id，可在平台创建，必须
                .setSupportDeepLink(true)                               //是否支持下载app直接打开
                .setImageAcceptedSize(1080, 1920)        //必须
                .build();

        // The same 3-second timeout is passed to the SDK, which reports an expired load through
        // onTimeout.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "SplashAd: onError, " + code + ", " + message);
                // Setting the flag stops handleMsg from calling next() a second time when the
                // fallback timer fires.
                mHasLoaded = true;

                if(Ads.onPauseTime>0)
                    Ads.showNativeAds();
                SplashActivity.this.next();
            }

            @Override
            public void onTimeout() {
                Log.d(TAG, "SplashAd: onTimeout");
                mHasLoaded = true;

                if(Ads.onPauseTime>0)
                    Ads.showNativeAds();
                SplashActivity.this.next();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "SplashAd: onSplashAdLoad");
                mHasLoaded = true;
                // An ad response arrived, so the fallback timer is cancelled and the ad's own skip
                // or time-over events drive the exit.
                mHandler.removeCallbacksAndMessages(null);
                if (ad == null) {

                    if(Ads.onPauseTime>0)
                        Ads.showNativeAds();
                    SplashActivity.this.next();
                    return;
                }
                View view = ad.getSplashView();
                if (view == null) {

                    if(Ads.onPauseTime>0)
                        Ads.showNativeAds();
                    SplashActivity.this.next();
                    return;
                }

                // The container is cleared so that only the splash view is shown.
                mSplashContainer.removeAllViews();
                //把SplashView 添加到ViewGroup中,注意开屏广告view：width >=70%屏幕宽；height >=50%屏幕高
                mSplashContainer.addView(view);

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "SplashAd: onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "SplashAd: onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "SplashAd: onAdSkip");
                        // Skipping and the countdown ending both lead on to MainActivity.
                        SplashActivity.this.next();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "SplashAd: onAdTimeOver");
                        SplashActivity.this.next();
                    }
                });
            }

        }, AD_TIME_OUT);
    }

    /**
     * The first call only sets canJump when it was false, and the second call performs the jump;
     * this also lets a call made while paused finish on resume.
     */
    private void next() {
        if (canJump) {
            Intent intent = new Intent(this, MainActivity.class);
            this.startActivity(intent);
            mSplashContainer.removeAllViews();

            this.finish();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A jump deferred while paused happens here, and any pending fallback message is dropped
        // first so that it cannot call next() again.
        if (canJump) {
            //这种情况下就自动跳转
            mHandler.removeCallbacksAndMessages(null);
            this.next();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clearing the flag keeps next() from starting MainActivity while the activity is not in
        // the foreground.
        canJump = false;
    }


    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_GO_MAIN:
                // Acts only if no ad callback has set mHasLoaded within the 3 seconds.
                if (!mHasLoaded) {
                    next();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截back按钮
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Back and home key events are consumed, so they cannot close the splash.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
