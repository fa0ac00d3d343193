/*
 * Shows a native express ad in a full-screen overlay over the activity's decor view. show() tears
 * down any previous overlay and its ad, inflates the overlay layout into the decor view by
 * resource name, and requests one ad sized from the screen in dp. On load it wires the interaction
 * and dislike callbacks and then renders, and the rendered view is centred in the container. The
 * static nativeView and nativeAd fields carry state between calls and callbacks. The error and
 * load callbacks and the delayed click close compare nativeView with the overlay captured at
 * request time, so a late response cannot remove a newer overlay.
 */
package com.dorrovik.craft;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.game.rsckmnq.BuildConfig;

import java.util.List;

public class NativeAds {

    private static String TAGLOG = "crazyNativeAds";
    /**
     * Root of the overlay now in the decor view, or null when none is shown, so at most one
     * overlay exists at a time.
     */
    private static ViewGroup nativeView;
    /** The ad loaded into nativeView, destroyed when a later show() replaces the overlay. */
    private static TTNativeExpressAd nativeAd;

    public static void show(Activity activity) {

        // The old overlay and its ad go first, so a repeated call replaces the overlay instead of
        // stacking a second one; the ad is destroyed before its view is detached.
        if (nativeView != null) {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            getDecorView(activity).removeView(nativeView);
            nativeView = null;
        }
        // Cleared even when no overlay existed, so nativeAd is only set again once a new ad loads.
        nativeAd = null;

        // Passing the decor view as root attaches the inflated layout straight to it, so the
        // overlay covers the whole window; the names are resolved at run time through
        // getIdentifier.
        LayoutInflater.from(activity).inflate(getLayoutResourceId("native_insert_ad_layout", activity), getDecorView(activity));
        nativeView = activity.findViewById(getIdResourceId("native_insert_ad_root", activity));
        // Callbacks act only while this overlay is still the shown one, not after a later show().
        final ViewGroup overlay = nativeView;
        // Final so that onRenderSuccess can add the rendered view into this container later.
        final FrameLayout nativeShowArea = activity.findViewById(getIdResourceId("native_container", activity));

        // 屏幕宽高sizeInDp
        float expressViewWidth = 0;
        float expressViewHeight = 0;
        // The display metrics give the raw pixel size and density that the dp sizes below are
        // derived from.
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        float screenWidthPx = dm.widthPixels;
        float screenHeightPx = dm.heightPixels;
        final float density = dm.density;
        // sdk接收dp大小
        expressViewWidth = (float) (screenWidthPx / density * 0.99);
        expressViewHeight = (float) (screenHeightPx / density * 0.86);

        // One ad is requested, with an express size in dp and an image size of 640 x 320.
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(
                new AdSlot.Builder()
                        .setCodeId(BuildConfig.mttFeedListAdID)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                        .setImageAcceptedSize(640, 320)
                        .build(), new TTAdNative.NativeExpressAdListener() {

                    @Override
                    public void onError(int code, String message) {
                        Log.d(TAGLOG, "onError, " + code + ", " + message);
                        // A response for an overlay that a later show() has already replaced is
                        // ignored, leaving the newer overlay in place.
                        if (nativeView != overlay) {
                            return;
                        }
                        getDecorView(activity).removeView(nativeView);
                        nativeView = null;
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        Log.d(TAGLOG, "onNativeAdLoad");
                        if (nativeView != overlay) {
                            return;
                        }
                        // A null or empty list means nothing to show, so the overlay is removed
                        // right away and not left blank.
                        if (ads == null || ads.size() == 0) {
                            Log.d(TAGLOG, "onNativeAdLoad null");
                            getDecorView(activity).removeView(nativeView);
                            nativeView = null;
                            return;
                        }
                        // Only the first entry is used, which matches the ad count of 1 in the
                        // request.
                        final TTNativeExpressAd ad = ads.get(0);
                        // Kept in the static field so the next show() can destroy it.
                        nativeAd = ad;
                        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                Log.d(TAGLOG, "onAdClicked");

                                // Closes the overlay one second after a click, on the main thread.
                                // The nativeView check skips the close if another path already
                                // removed the overlay or a later show() replaced it, and lastAdTime
                                // is only updated when this close actually happens.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The capture ad is never null here, so the check that
                                        // counts is nativeView == overlay, which skips the close
                                        // when the overlay was already removed or replaced.
                                        if( ad != null && nativeView == overlay){
                                            ad.destroy();
                                            getDecorView(activity).removeView(nativeView);
                                            nativeView = null;
                                            Ads.lastAdTime = System.currentTimeMillis();
                                        }
                                    }
                                }, 1000);
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                Log.d(TAGLOG, "onAdShow");
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                Log.d(TAGLOG, "onRenderFail, " + msg + ", " + code);

                                // The teardown is posted to the UI thread because the decor view's
                                // children may only be changed there.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if( ad != null ){
                                            ad.destroy();
                                        }
                                        getDecorView(activity).removeView(nativeView);
                                        nativeView = null;
                                    }
                                });
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                Log.d(TAGLOG, "onRenderSuccess, " + width + ", " + height);
                                // The rendered view keeps the size the SDK gave it and is centred
                                // inside the full-size container.
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.gravity = Gravity.CENTER;
                                nativeShowArea.addView(view, layoutParams);
                            }
                        });

                        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onShow() {
                                Log.d(TAGLOG, "onShow");
                            }

                            @Override
                            public void onSelected(int position, String value, boolean enforce) {
                                Log.d(TAGLOG, "onSelected");
                                // A dislike choice closes the overlay at once, with no delay, and
                                // records lastAdTime just as the delayed click close does.
                                ad.destroy();
                                getDecorView(activity).removeView(nativeView);
                                nativeView = null;
                                Ads.lastAdTime = System.currentTimeMillis();
                            }

                            @Override
                            public void onCancel() {
                                Log.d(TAGLOG, "onCancel");
                            }
                        });
                        // Rendering is asynchronous; its result comes back through onRenderSuccess
                        // or onRenderFail above.
                        ad.render();
                    }
                });
    }

    /**
     * Resolves a layout by name in the app's own package; getIdentifier returns 0 when no such
     * resource exists.
     */
    private static int getLayoutResourceId(String layoutResName, Activity activity) {
        final String packageName = activity.getPackageName();
        return activity.getResources().getIdentifier(layoutResName, "layout", packageName);
    }

    /**
     * Same lookup as for layouts, but for view ids.
     */
    private static int getIdResourceId(String idResName, Activity activity) {
        final String packageName = activity.getPackageName();
        return activity.getResources().getIdentifier(idResName, "id", packageName);
    }

    /**
     * The decor view is the window's top-level view; the cast lets the overlay be added to and
     * removed from it.
     */
    private static ViewGroup getDecorView(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }
}
