/*
 * Checks that both verse screens, MainActivity and DisplaySurahContent, apply changed settings
 * when control comes back from SettingsActivity. changeSettings plays the whole round trip by
 * hand: it takes the request with code 1, builds SettingsActivity from its intent, clicks
 * preference rows by position, finishes the screen and hands RESULT_CANCELED back to the caller.
 * assertNewSettings then reads the first verse row the screen draws.
 */
package in.cytaza.quranforall;

import static in.cytaza.quranforall.TestData.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Before
	public void setUp() {
		TestData.reset();
		TestData.downloaded("en.sahih", "English");
	}

	/**
	 * Depth-first search that returns the first SeekBar under view, or null when there is none.
	 */
	private static SeekBar seekBarIn(View view) {
		if (view instanceof SeekBar) {
			return (SeekBar) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			SeekBar found = seekBarIn(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Opens Settings from the screen's menu, picks "Arabic only", the largest translation size and
	 * no verse numbers, then goes back.
	 */
	private void changeSettings(Activity screen) {
		// Drains one activity started during setup, so the next check reads the settings request.
		shadowOf(screen).getNextStartedActivity();
		screen.onOptionsItemSelected(TestData.menu(screen).findItem(R.id.prefs));
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(1, request.requestCode);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, request.intent).setup().get();
		ListView preferences = settings.getListView();

		// Rows follow the preference order: 0 is the mode list, 4 the size dialog and 5 the
		// verse-number toggle, as the first verse row checked below bears out.
		shadowOf(preferences).performItemClick(0);
		AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
		modes.getListView().performItemClick(null, 0, 0);
		// The list preference posts its dismiss to a window that is not attached here.
		modes.dismiss();
		idle();

		shadowOf(preferences).performItemClick(4);
		AlertDialog size = (AlertDialog) ShadowDialog.getLatestDialog();
		SeekBar seekBar = seekBarIn(size.getWindow().getDecorView());
		// The bar's maximum is the preference's max - min, so this picks the largest size, and the
		// positive button stores progress + min.
		seekBar.setProgress(seekBar.getMax());
		size.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		shadowOf(preferences).performItemClick(5);
		settings.finish();
		// A finish without setResult gives RESULT_CANCELED, which is what the screen would
		// receive, and it must still reload.
		shadowOf(screen).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		idle();
	}

	private static void assertNewSettings(ListView verses) {
		View row = verses.getAdapter().getView(0, null, verses);
		assertEquals(View.VISIBLE, row.findViewById(R.id.text1).getVisibility());
		// In Arabic-only mode the translation is hidden, yet it still carries the chosen size.
		assertEquals(View.GONE, row.findViewById(R.id.text2).getVisibility());
		assertEquals(40f, ((TextView) row.findViewById(R.id.text2)).getTextSize(), 0.01f);
		assertEquals(View.GONE, row.findViewById(R.id.thumbnail).getVisibility());
	}

	@Test
	public void mainScreenReloadsTheVersesWithTheNewSettings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		changeSettings(main);
		assertNewSettings((ListView) main.findViewById(R.id.listView2));
	}

	@Test
	public void surahScreenReloadsTheVersesWithTheNewSettings() {
		Intent intent = new Intent(TestData.context(), DisplaySurahContent.class).putExtra("SelectedSurah", "1");
		DisplaySurahContent content = Robolectric.buildActivity(DisplaySurahContent.class, intent).setup().get();
		changeSettings(content);
		assertNewSettings((ListView) content.findViewById(R.id.listView2));
	}
}
