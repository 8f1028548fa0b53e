/*
 * Robolectric tests that walk the app the way a user would: launch the manifest's launcher, click
 * views, and build each activity from the intent the previous one recorded. Delayed work runs only
 * when the paused main looper is idled for a set time. MainActivity's static video fields are
 * shared across screens, so they are reset before each test. Interstitials are swapped for Mockito
 * spies through reflection, so their show and load calls can be checked in order.
 */
package tech.almenex.livevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.cameraview.CameraView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import tech.almenex.livevideocall.SplashExit.ad_SplashActivity;
import tech.almenex.livevideocall.SplashExit.ad_StartingActivity;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Loopback base for clip URLs; the clip number is cut out between this prefix and the
     * four-character ".mp4" suffix.
     */
    static final String HOST = "http://127.0.0.1/vid/";

    /**
     * The fields set here are statics on MainActivity, so each test sets them rather than
     * inheriting them; clearing videoUrl lets a test tell whether a click set it.
     */
    @Before
    public void pointVideoHostHere() {
        MainActivity.videoHost = HOST;
        MainActivity.videoUrl = null;
    }

    /** Starts the activity that the manifest's launcher names, as Android does. */
    static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager resolves the launcher intent from the manifest, so this starts
        // whatever activity is declared as launcher.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            // The class comes from the intent's component name, so the caller's T is trusted
            // through an unchecked cast.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup drives the activity through create, start, resume and visible, so views and
            // listeners exist on return.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds the activity that the given one has just started. */
    static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started activity is built
        // at most once; it is null when nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    static <T extends Activity> T click(Activity from, int id) {
        from.findViewById(id).performClick();
        return next(from);
    }

    static void idle(int seconds) {
        // Advances the main looper's clock and runs every task posted to fire within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static MainActivity main() {
        Activity splash = launch();
        // Six seconds lets the splash's delayed start of the starting screen run.
        idle(6);
        return click(next(splash), R.id.btn_start);
    }

    static CallActivity call() {
        return click(main(), R.id.btn_start);
    }

    static int resId(Drawable drawable) {
        // The shadow records which resource a drawable was inflated from, so icons compare as
        // resource ids.
        return shadowOf(drawable).getCreatedFromResId();
    }

    static ShadowVideoView video(CallActivity call) {
        return shadowOf((VideoView) call.findViewById(R.id.wb_vid));
    }

    static int music(Activity activity) {
        return activity.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** Puts a spy in place of the screen's interstitial, so that its loads and shows are seen. */
    static InterstitialAd spyAd(Activity activity) throws Exception {
        // getDeclaredField finds only fields declared on the activity's own class and throws
        // NoSuchFieldException otherwise.
        Field field = activity.getClass().getDeclaredField("mInterstitialAdMob");
        field.setAccessible(true);
        // Mockito's spy copies the instance's state, including its listener and loaded flag;
        // writing it back makes the activity call the spy.
        InterstitialAd ad = spy((InterstitialAd) field.get(activity));
        field.set(activity, ad);
        return ad;
    }

    @Test
    public void launcherOpensStartingScreenAfterSixSeconds() {
        Activity splash = launch();
        assertTrue(splash instanceof ad_SplashActivity);
        // At five seconds nothing has started yet; the sixth second starts the starting screen.
        idle(5);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle(1);
        assertTrue(next(splash) instanceof ad_StartingActivity);

        // A splash left with back and destroyed before its timer runs must start nothing once six
        // seconds pass.
        ActivityController<ad_SplashActivity> left = Robolectric.buildActivity(ad_SplashActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        idle(6);
        assertNull(shadowOf(left.get()).peekNextStartedActivity());
    }

    @Test
    public void startingScreenLeadsToMain() {
        assertTrue(main() instanceof MainActivity);
    }

    @Test
    public void startCallPicksAnEvenClipOnTheHostAndOpensTheCall() {
        MainActivity main = main();
        assertTrue(click(main, R.id.btn_start) instanceof CallActivity);
        for (int i = 0; i < 200; i++) {
            main.findViewById(R.id.btn_start).performClick();
            // The intent is consumed each time, so every iteration checks the intent from its own
            // click.
            assertEquals(CallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            String clip = MainActivity.videoUrl.substring(HOST.length(), MainActivity.videoUrl.length() - 4);
            assertEquals(HOST + clip + ".mp4", MainActivity.videoUrl);
            int n = Integer.parseInt(clip);
            assertTrue(n + " is not an even number 0 to 50", n >= 0 && n <= 50 && n % 2 == 0);
        }
    }

    @Test
    public void guideOpensTheGrid() {
        assertTrue(click(main(), R.id.guide) instanceof NineActivity);
    }

    @Test
    public void callConnectsWhenTheClipIsPrepared() {
        CallActivity call = call();
        View camera = call.findViewById(R.id.camera);
        View preview = call.findViewById(R.id.camera1);
        View status = call.findViewById(R.id.txt_con);
        // Before the clip is prepared, the main camera is hidden and the preview and connecting
        // text show.
        assertEquals(View.GONE, camera.getVisibility());
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(MainActivity.videoUrl, video(call).getVideoURIString());

        // Calls the listener that CallActivity registered, as the player would once the clip is
        // ready.
        video(call).getOnPreparedListener().onPrepared(null);
        assertTrue(call.connected);
        assertEquals(View.VISIBLE, camera.getVisibility());
        assertEquals(View.GONE, preview.getVisibility());
        assertEquals(View.GONE, status.getVisibility());
    }

    @Test
    public void callFreesTheCameraInTheBackgroundAndTakesItBackOnReturn() {
        MainActivity main = main();
        main.findViewById(R.id.btn_start).performClick();
        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        CallActivity call = controller.get();
        // The mocks are put in after setup, so only lifecycle calls made from here on reach them.
        CameraView camera = call.cameraMain = mock(CameraView.class);
        CameraView preview = call.cameraPreview = mock(CameraView.class);
        // Before connection only the preview camera is stopped and restarted.
        controller.pause().stop();
        verify(preview).stop();
        controller.restart().resume();
        verify(preview).start();

        video(call).getOnPreparedListener().onPrepared(null);
        // Clears earlier calls so the checks below count only the connected pause and resume.
        clearInvocations(camera, preview);
        controller.pause().stop();
        verify(camera).stop();
        controller.restart().resume();
        verify(camera).start();
        // Once connected, resume starts only the main camera.
        verify(preview, never()).start();
    }

    @Test
    public void callEndsOnCompletionErrorAndTimerOnlyWhenConnected() {
        CallActivity call = call();
        // Completion and error both finish the call; an error also shows the busy toast.
        video(call).getOnCompletionListener().onCompletion(null);
        assertTrue(call.isFinishing());

        call = call();
        video(call).getOnErrorListener().onError(null, 1, 0);
        assertTrue(call.isFinishing());
        assertEquals("All Line Busy", ShadowToast.getTextOfLatestToast());

        // The toast is cleared so the null check covers only the unconnected call.
        ShadowToast.reset();
        call = call();
        // Without a prepared clip, thirty seconds pass with no finish and no toast.
        idle(30);
        assertFalse(call.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());

        call = call();
        video(call).getOnPreparedListener().onPrepared(null);
        // Once connected, the timer ends the call at exactly thirty seconds: 29 seconds is not
        // enough, 30 is.
        idle(29);
        assertFalse(call.isFinishing());
        idle(1);
        assertTrue(call.isFinishing());
        assertEquals("All Line Busy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callWithoutVideoUrlSaysErrorConnecting() {
        // A bare intent, with videoUrl left null by the setup method, gives the error toast.
        start(new Intent(RuntimeEnvironment.getApplication(), CallActivity.class));
        assertEquals("Error connecting", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hangUpFinishesTheCall() {
        CallActivity call = call();
        call.findViewById(R.id.btn_red).performClick();
        assertTrue(call.isFinishing());
    }

    @Test
    public void volumeAndMicShareOneState() {
        CallActivity call = call();
        ImageView volume = call.findViewById(R.id.btn_vol);
        ImageView mic = call.findViewById(R.id.btn_mic);
        // Music volume must start above zero for the muted and restored values to differ.
        int on = music(call);
        assertTrue(on > 0);

        volume.performClick();
        assertEquals(0, music(call));
        assertEquals(R.drawable.btn_vol_mute, resId(volume.getDrawable()));

        // The mic button unmutes what the volume button muted, so both buttons toggle one shared
        // mute state.
        mic.performClick();
        assertEquals(on, music(call));
        assertEquals(R.drawable.btn_mic, resId(mic.getDrawable()));

        mic.performClick();
        assertEquals(0, music(call));
        assertEquals(R.drawable.btn_mic_mute, resId(mic.getDrawable()));
    }

    @Test
    public void everyCardOpensItsOwnGuidePage() {
        NineActivity grid = click(main(), R.id.guide);
        // Eleven cards map to seven titles: text3, text4, text5 and text7 repeat, while every
        // image is distinct.
        int[] cards = {R.id.card1, R.id.card2, R.id.card3, R.id.card4, R.id.card5, R.id.card6, R.id.card7, R.id.card8, R.id.card9, R.id.card10, R.id.card11};
        int[] titles = {R.string.text1, R.string.text2, R.string.text3, R.string.text4, R.string.text5, R.string.text6, R.string.text7, R.string.text5, R.string.text4, R.string.text3, R.string.text7};
        int[] images = {R.drawable.d11, R.drawable.d22, R.drawable.d33, R.drawable.d44, R.drawable.d55, R.drawable.d66, R.drawable.d77, R.drawable.d88, R.drawable.d99, R.drawable.d100, R.drawable.d111};
        for (int i = 0; i < cards.length; i++) {
            TenthActivity page = click(grid, cards[i]);
            // The static selectedIndex has to equal the card's position, 0 to 10.
            assertEquals(i, NineActivity.selectedIndex);
            assertEquals(grid.getString(titles[i]), ((TextView) page.findViewById(R.id.txt)).getText().toString());
            assertEquals(images[i], resId(page.findViewById(R.id.img).getBackground()));
        }
        grid.findViewById(R.id.ivback).performClick();
        assertTrue(grid.isFinishing());
    }

    @Test
    public void guidePageUsesTheFontAssetAndGoesBack() {
        TenthActivity page = click(click(main(), R.id.guide), R.id.card2);
        TextView title = page.findViewById(R.id.txt);
        // The shadow typeface reports the asset path it was loaded from as the family name.
        assertEquals("ios_semi_bold.otf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        page.findViewById(R.id.ivback).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void interstitialsShowOnlyWhenLoadedAndLoadAgainAfterClosing() throws Exception {
        Activity splash = launch();
        InterstitialAd ad = spyAd(splash);
        // The splash loads its ad during creation, so it is already loaded when spied.
        assertTrue(ad.isLoaded());
        idle(6);
        InOrder order = inOrder(ad);
        // After six seconds the ad is shown and then loaded again, and ends up loaded.
        order.verify(ad).show();
        order.verify(ad).loadAd(any());
        assertTrue(ad.isLoaded());

        MainActivity main = click(next(splash), R.id.btn_start);
        ad = spyAd(main);
        click(main, R.id.btn_start);
        verify(ad).show();
        assertTrue(ad.isLoaded());
        // Forcing an unloaded ad checks that the guide still opens without a second show; verify
        // without a count means exactly once.
        doReturn(false).when(ad).isLoaded();
        assertTrue(click(main, R.id.guide) instanceof NineActivity);
        verify(ad).show();

        // Another click builds a fresh grid, whose card click must show its ad and then reload it.
        NineActivity grid = click(main, R.id.guide);
        ad = spyAd(grid);
        click(grid, R.id.card5);
        order = inOrder(ad);
        order.verify(ad).show();
        order.verify(ad).loadAd(any());
    }
}
