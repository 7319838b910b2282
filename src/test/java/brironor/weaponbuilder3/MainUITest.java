/*
 * Drives mainUI through Robolectric to check its two buttons, the back key and the rating prompt.
 * launch() builds a resumed activity. idleFor() moves the main looper's clock forward and runs
 * tasks that come due, such as the one-second fill posted by InterstitialAd.loadAd. field() reads
 * private fields by reflection. Within one test, stored preferences persist across launches, so
 * launch counts and elapsed days add up.
 */
package brironor.weaponbuilder3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Instrumenting the app package makes RateMeMaybe's System.currentTimeMillis read Robolectric's
 * clock, which idleFor advances.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "brironor.weaponbuilder3")
public class MainUITest {
    private static mainUI launch() {
        return Robolectric.buildActivity(mainUI.class).setup().get();
    }

    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Follows the private fields sh and then soundPool; the shadow records which raw resources
     * were played.
     */
    private static ShadowSoundPool sounds(mainUI activity) throws Exception {
        return shadowOf((SoundPool) field(field(activity, "sh"), "soundPool"));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each started screen is checked
     * once.
     */
    private static void assertStarted(mainUI activity, Class<?> screen) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void button1BeforeAdFillStartsNewBuildAtOnce() throws Exception {
        mainUI activity = launch();
        activity.findViewById(R.id.button1).performClick();
        assertStarted(activity, NewMoveActivity.class);
        assertTrue(sounds(activity).wasResourcePlayed(R.raw.rack));
        assertTrue(sounds(activity).wasResourcePlayed(R.raw.shoot));
    }

    @Test
    public void button1AfterAdFillStartsNewBuildWhenAdCloses() {
        mainUI activity = launch();
        // After a second the posted fill has run, so the ad counts as loaded and the click shows
        // it instead of starting a screen.
        idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.button1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Runs the onAdClosed post queued by show(); only then does NewMoveActivity start.
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(activity, NewMoveActivity.class);
    }

    @Test
    public void button2StartsLoadBuild() throws Exception {
        mainUI activity = launch();
        activity.findViewById(R.id.button2).performClick();
        assertStarted(activity, NewLoadBuild.class);
        assertTrue(sounds(activity).wasResourcePlayed(R.raw.rack));
        assertFalse(sounds(activity).wasResourcePlayed(R.raw.shoot));
    }

    @Test
    public void backKeyMovesTaskToBack() {
        mainUI activity = launch();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ratePromptShowsWhenDueAndEndsOnceRated() {
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idleFor(Duration.ofDays(1));
        // Launches two to four keep the count under the minimum, so there is no dialog yet.
        for (int launch = 2; launch < 5; launch++) {
            launch();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        mainUI fifth = launch();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Rate this app", shadowOf(prompt).getTitle().toString());
        assertTrue(shadowOf(prompt).getMessage().toString().contains("used it 5 times!"));

        // This stores the rated flag and starts the store intent. The later 30 days and six
        // launches exceed what notNowWaitsForNextPromptMinimums needs for a new prompt, so only
        // the flag keeps one from showing.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(Duration.ofDays(30));
        Intent store = shadowOf(fifth).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=brironor.weaponbuilder3", store.getDataString());
        for (int launch = 0; launch < 6; launch++) {
            launch();
        }
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void notNowWaitsForNextPromptMinimums() {
        launch();
        idleFor(Duration.ofDays(1));
        for (int launch = 2; launch <= 5; launch++) {
            launch();
        }
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The prompt already reset the since-prompt count and stamped its time, so five launches
        // with no time passing are not enough.
        for (int launch = 0; launch < 5; launch++) {
            launch();
        }
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
        // Ten days later, the sixth launch since the prompt meets both next-prompt minimums and
        // shows a new dialog.
        idleFor(Duration.ofDays(10));
        launch();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != first);
    }
}
