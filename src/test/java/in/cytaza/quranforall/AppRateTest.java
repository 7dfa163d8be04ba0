/*
 * Drives AppRate through repeated launches of MainActivity and expects the rate prompt on the
 * fifth launch; it then checks each button and the crash flag. prompt() counts only a dialog that
 * is still showing, and launch() clears Robolectric's dialog record first, so a null prompt means
 * this launch showed none.
 */
package in.cytaza.quranforall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRateTest {
	private Throwable handedOn;

	@Before
	public void setUp() {
		TestData.reset();
		TestData.downloaded("en.sahih", "English");
		// Set before any launch, so AppRate.init wraps this recorder, and handedOn shows whether a
		// crash still reaches it.
		Thread.setDefaultUncaughtExceptionHandler((thread, exception) -> handedOn = exception);
	}

	/** Launches MainActivity as the user does. */
	private MainActivity launch() {
		ShadowDialog.reset();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void answer(int button) {
		prompt().getButton(button).performClick();
		TestData.idle();
	}

	private static AlertDialog prompt() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	private void launchTimes(int launches) {
		for (int i = 0; i < launches; i++) {
			launch();
		}
	}

	@Test
	public void theFifthLaunchAsksAndRateOpensTheStorePage() {
		launchTimes(4);
		assertNull(prompt());
		MainActivity fifth = launch();
		answer(AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(fifth).getNextStartedActivity();
		// The fifth launch can start other screens too, so intents are skipped until the store
		// page's ACTION_VIEW.
		while (!Intent.ACTION_VIEW.equals(store.getAction())) {
			store = shadowOf(fifth).getNextStartedActivity();
		}
		assertEquals("market://details?id=in.cytaza.quranforall", store.getDataString());
		launchTimes(10);
		assertNull(prompt());
	}

	@Test
	public void laterAsksAgainAfterAsManyLaunchesAndNoThanksAsksNoMore() {
		launchTimes(5);
		// Later sets launch_count back to 0, so the next four launches count 1 to 4 and the fifth
		// reaches 5 again.
		answer(AlertDialog.BUTTON_NEUTRAL);
		launchTimes(4);
		assertNull(prompt());
		launch();
		answer(AlertDialog.BUTTON_NEGATIVE);
		launchTimes(5);
		assertNull(prompt());
	}

	@Test
	public void afterACrashItDoesNotAsk() {
		launch();
		RuntimeException crash = new RuntimeException("crash");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertTrue(handedOn == crash);
		launchTimes(5);
		assertNull(prompt());
	}
}
