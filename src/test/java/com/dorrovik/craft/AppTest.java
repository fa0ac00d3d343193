/*
 * Drives the splash, the game activity and the native-ad overlay under Robolectric, with TTAdSdk's
 * static getAdManager mocked so every request goes to a mock TTAdNative that never answers on its
 * own. Each test captures the listener the app handed to that mock and calls it with the answer it
 * needs. It then checks where the splash hands over, what is added to or removed from the view
 * tree, and the shared Ads timestamps. The main looper's clock is moved by hand to reach delayed
 * steps such as the 3000 ms fallback and the one-second close after a click.
 */
package com.dorrovik.craft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.game.rsckmnq.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/** The splash, the game and the native-ad overlay, with the ad SDK answering as each test needs. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * createAdNative answers with adNative in setUp, so every loader the app builds is this one
     * mock and the captors below can find its listeners.
     */
    private final TTAdManager manager = mock(TTAdManager.class);
    private final TTAdNative adNative = mock(TTAdNative.class);
    private MockedStatic<TTAdSdk> sdk;

    @Before
    public void setUp() {
        when(manager.createAdNative(any())).thenReturn(adNative);
        // A static mock must be closed after each test, as tearDown does, or the next mockStatic
        // of the same class on this thread fails.
        sdk = mockStatic(TTAdSdk.class);
        sdk.when(TTAdSdk::getAdManager).thenReturn(manager);
        // Ads keeps its timestamps in statics that outlive a test, so zeroing them makes
        // onPauseTime 0 mean never backgrounded and lets lastAdTime > 0 prove a close in this
        // test.
        Ads.onPauseTime = 0;
        Ads.lastAdTime = 0;
    }

    @After
    public void tearDown() {
        sdk.close();
    }

    // --- the splash

    @Test
    public void loadedSplashAdShowsAndItsSkipHandsOverToTheGame() {
        // setup() runs create, start and resume, so the splash has already asked for its ad.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        verify(manager).requestPermissionIfNecessary(splash);
        TTSplashAd ad = mock(TTSplashAd.class);
        View adView = new View(splash);
        when(ad.getSplashView()).thenReturn(adView);
        // Answering the captured listener with an ad must put that ad's view straight into
        // splash_container.
        splashListener().onSplashAdLoad(ad);
        assertSame(splash.findViewById(R.id.splash_container), adView.getParent());

        ArgumentCaptor<TTSplashAd.AdInteractionListener> interaction =
                ArgumentCaptor.forClass(TTSplashAd.AdInteractionListener.class);
        verify(ad).setSplashInteractionListener(interaction.capture());
        // While the ad is showing the splash has started nothing; only the skip below hands over.
        assertNull(shadowOf(splash).getNextStartedActivity());
        interaction.getValue().onAdSkip();
        assertHandedToGame(splash);
    }

    @Test
    public void splashWithoutAdHandsOverOnceOnEachAnswer() {
        // A mock ad returns null from getSplashView, so this is an ad without a view.
        TTSplashAd noView = mock(TTSplashAd.class);
        // Each answer must lead straight to the game: an error, a timeout, a null ad, and an ad
        // that has no view.
        List<Consumer<TTAdNative.SplashAdListener>> answers = Arrays.asList(
                l -> l.onError(40000, "error"), l -> l.onTimeout(), l -> l.onSplashAdLoad(null),
                l -> l.onSplashAdLoad(noView));
        for (Consumer<TTAdNative.SplashAdListener> answer : answers) {
            // Each round builds a fresh splash; splashListener takes the latest captured listener,
            // because the shared mock collects every request.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            answer.accept(splashListener());
            assertHandedToGame(splash);
            // The 3000 ms fallback does not jump a second time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // getNextStartedActivity pops the queue, so any second start would show up here as a
            // non-null intent.
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
        // Not back from the background, so no native ad.
        verify(adNative, never()).loadNativeExpressAd(any(), any());
    }

    @Test
    public void splashWithNoCallbackHandsOverAfter3Seconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no answer from the mocked loader, nothing has started at 2900 ms and the handover
        // comes at 3000 ms, counted from setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertHandedToGame(splash);
    }

    @Test
    public void jumpWhilePausedIsFinishedOnResume() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // An answer that lands while the splash is paused must not start the game then; the
        // handover waits for resume.
        controller.pause();
        splashListener().onTimeout();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.resume();
        assertHandedToGame(controller.get());
    }

    @Test
    public void backAndHomeAreConsumedOnTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Returning true means the splash consumes back and home, and it must stay unfinished.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(splash.isFinishing());
    }

    // --- back from the background

    @Test
    public void gameBackFromBackgroundShowsSplashThenNativeAdWhenNoSplashAd() {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        // The first resume after create starts nothing, because mFromSplash begins true.
        assertNull(shadowOf(game.get()).getNextStartedActivity());
        // Pausing stamps onPauseTime, and the next resume, no longer flagged, starts the splash.
        game.pause().stop();
        assertTrue(Ads.onPauseTime > 0);
        game.restart().resume();
        Intent splashIntent = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());

        // The game is paused and stopped again, as it would be while the splash is in front.
        game.pause().stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        // With onPauseTime set and no splash ad, the error puts the native overlay on the game,
        // which onCreate stored in Ads.activity.
        splashListener().onError(40000, "error");
        assertNotNull(game.get().findViewById(R.id.native_insert_ad_root));
        Intent back = assertHandedToGame(splash);
        // Delivering the handover intent through newIntent sets mFromSplash, so this resume starts
        // no second splash.
        game.newIntent(back).restart().resume();
        assertNull(shadowOf(game.get()).getNextStartedActivity());
    }

    // --- the native-ad overlay

    @Test
    public void nativeAdIsSizedToTheScreenAndCentredInTheOverlay() {
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        NativeAds.show(game);
        int withOverlay = decor.getChildCount();
        // A second show while the overlay is up adds no second overlay to the decor view, yet it
        // still requests another ad, as times(2) checks.
        NativeAds.show(game);
        assertEquals(withOverlay, decor.getChildCount());

        ArgumentCaptor<AdSlot> slot = ArgumentCaptor.forClass(AdSlot.class);
        verify(adNative, times(2)).loadNativeExpressAd(slot.capture(), any());
        DisplayMetrics dm = game.getResources().getDisplayMetrics();
        // The slot asks for 99% of the screen width and 86% of its height in dp; for example 1080
        // px at density 3 is 360 dp, giving 356.4 dp, and 1920 px gives 640 dp, giving 550.4 dp.
        assertEquals(dm.widthPixels / dm.density * 0.99, slot.getValue().getExpressViewAcceptedWidth(), 0.01);
        assertEquals(dm.heightPixels / dm.density * 0.86, slot.getValue().getExpressViewAcceptedHeight(), 0.01);

        TTNativeExpressAd ad = mock(TTNativeExpressAd.class);
        nativeListener().onNativeExpressAdLoad(Collections.singletonList(ad));
        // The app renders the loaded ad itself; the mock never calls back, so render success is
        // driven by hand below.
        verify(ad).render();
        View adView = new View(game);
        interaction(ad).onRenderSuccess(adView, 300, 500);
        assertSame(game.findViewById(R.id.native_container), adView.getParent());
        // The rendered view goes into native_container with centre gravity.
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) adView.getLayoutParams()).gravity);
    }

    @Test
    public void clickClosesTheOverlayOneSecondLater() {
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        TTNativeExpressAd ad = showLoaded(game);
        interaction(ad).onAdClicked(null, 0);
        // A click does not close at once: the overlay is still there at 999 ms and gone at 1000
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNotNull(game.findViewById(R.id.native_insert_ad_root));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertClosed(game, ad);
    }

    @Test
    public void dislikeClosesTheOverlay() {
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        TTNativeExpressAd ad = showLoaded(game);
        ArgumentCaptor<TTAdDislike.DislikeInteractionCallback> dislike =
                ArgumentCaptor.forClass(TTAdDislike.DislikeInteractionCallback.class);
        // The dislike callback is registered with the game activity.
        verify(ad).setDislikeCallback(eq(game), dislike.capture());
        dislike.getValue().onSelected(0, "Close", false);
        assertClosed(game, ad);
    }

    @Test
    public void failuresRemoveTheOverlay() {
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        TTNativeExpressAd ad = showLoaded(game);
        // A render failure destroys the ad and removes the overlay.
        interaction(ad).onRenderFail(null, "fail", 1);
        verify(ad).destroy();
        assertNull(game.findViewById(R.id.native_insert_ad_root));

        // Load errors, a null list and an empty list must each remove the overlay that show has
        // just added.
        List<Consumer<TTAdNative.NativeExpressAdListener>> answers = Arrays.asList(
                l -> l.onError(40000, "error"), l -> l.onNativeExpressAdLoad(null),
                l -> l.onNativeExpressAdLoad(Collections.emptyList()));
        for (Consumer<TTAdNative.NativeExpressAdListener> answer : answers) {
            NativeAds.show(game);
            assertNotNull(game.findViewById(R.id.native_insert_ad_root));
            answer.accept(nativeListener());
            assertNull(game.findViewById(R.id.native_insert_ad_root));
        }
        // None of these failures counts as a closed ad, so lastAdTime keeps its setUp value of 0.
        assertEquals(0, Ads.lastAdTime);
    }

    /**
     * Returns the listener from the latest loadSplashAd call, and fails unless the app passed a
     * 3000 ms timeout.
     */
    private TTAdNative.SplashAdListener splashListener() {
        ArgumentCaptor<TTAdNative.SplashAdListener> listener =
                ArgumentCaptor.forClass(TTAdNative.SplashAdListener.class);
        verify(adNative, atLeastOnce()).loadSplashAd(any(), listener.capture(), eq(3000));
        return listener.getValue();
    }

    /**
     * Returns the listener from the latest loadNativeExpressAd call.
     */
    private TTAdNative.NativeExpressAdListener nativeListener() {
        ArgumentCaptor<TTAdNative.NativeExpressAdListener> listener =
                ArgumentCaptor.forClass(TTAdNative.NativeExpressAdListener.class);
        verify(adNative, atLeastOnce()).loadNativeExpressAd(any(), listener.capture());
        return listener.getValue();
    }

    /**
     * Shows the overlay and brings one mock ad through load and render success, for the tests that
     * close it.
     */
    private TTNativeExpressAd showLoaded(Activity game) {
        NativeAds.show(game);
        TTNativeExpressAd ad = mock(TTNativeExpressAd.class);
        nativeListener().onNativeExpressAdLoad(Collections.singletonList(ad));
        interaction(ad).onRenderSuccess(new View(game), 300, 500);
        return ad;
    }

    /**
     * Plain verify means exactly one call, so this fails if the app set the interaction listener
     * more than once.
     */
    private static TTNativeExpressAd.ExpressAdInteractionListener interaction(TTNativeExpressAd ad) {
        ArgumentCaptor<TTNativeExpressAd.ExpressAdInteractionListener> listener =
                ArgumentCaptor.forClass(TTNativeExpressAd.ExpressAdInteractionListener.class);
        verify(ad).setExpressInteractionListener(listener.capture());
        return listener.getValue();
    }

    /**
     * A closed overlay means the ad was destroyed, the overlay root is gone and lastAdTime was
     * stamped.
     */
    private static void assertClosed(Activity game, TTNativeExpressAd ad) {
        verify(ad).destroy();
        assertNull(game.findViewById(R.id.native_insert_ad_root));
        assertTrue(Ads.lastAdTime > 0);
    }

    /**
     * Pops the splash's next started intent and checks that it targets MainActivity and that the
     * splash is finishing. It returns the intent so a test can deliver it to the game.
     */
    private static Intent assertHandedToGame(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }
}
