/*
 * Tests MainActivity with only the en.sahih translation downloaded; setUp builds it fresh for each
 * test. The tests cover the drawer of surah names, reopening on the last surah, the speaker item,
 * sharing a verse and the app, switching translations through AvailableTranslations, and the
 * language and about items. Robolectric does not run the screens MainActivity starts, so each test
 * builds the started activity from its intent and hands any result back by hand.
 */
package in.cytaza.quranforall;

import static in.cytaza.quranforall.TestData.idle;
import static in.cytaza.quranforall.TestData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Kept so that a test can take the activity through pause, stop and destroy, as when a screen
	 * closes.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		TestData.reset();
		TestData.downloaded("en.sahih", "English");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private ListView verses() {
		return (ListView) activity.findViewById(R.id.listView2);
	}

	private MenuItem menuItem(int id) {
		return TestData.menu(activity).findItem(id);
	}

	@Test
	public void drawerListsTheSurahNamesOfTheChosenLanguage() {
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		assertEquals(114, drawer.getAdapter().getCount());
		assertEquals("Al-Fatihah", text(drawer, 0, R.id.text2));
		assertEquals("An-Nas", text(drawer, 113, R.id.text2));
	}

	@Test
	public void tappingASurahShowsItsVersesAndTheSurahComesBackOnTheNextLaunch() {
		// Robolectric draws no frames, so the drawer slides without animation here.
		DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		drawerLayout.openDrawer(drawer, false);
		assertEquals("Quran For All", activity.getActionBar().getTitle());
		// Row 1 is the second surah; the title is checked after the drawer is closed and queued
		// work has run.
		shadowOf(drawer).performItemClick(1);
		drawerLayout.closeDrawer(drawer, false);
		idle();
		assertEquals("Al-Baqarah", activity.getActionBar().getTitle());
		assertEquals(286, verses().getAdapter().getCount());
		assertTrue(text(verses(), 0, R.id.text1).startsWith("الٓمٓ"));
		assertEquals("en.sahih 2:1", text(verses(), 0, R.id.text2));

		// The first screen goes through its full close before the second launch, as when the app
		// is left and opened again.
		controller.pause().stop().destroy();
		TestData.reset();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Al-Baqarah", activity.getActionBar().getTitle());
		assertEquals(286, verses().getAdapter().getCount());
	}

	@Test
	public void speakerReadsTheTranslationAloudAndTogglesItsIcon() throws Exception {
		TestData.passVoiceCheck(activity);
		MenuItem speaker = menuItem(R.id.menu_item_speaker);
		assertTrue(speaker.isVisible());

		activity.onOptionsItemSelected(speaker);
		assertEquals("on", speaker.getTitleCondensed());
		// Seven spoken lines, one for each verse of the first surah, in order.
		List<String> spoken = TestData.spoken(activity.tts, 7);
		assertEquals("en.sahih 1:1", spoken.get(0));
		assertEquals("en.sahih 1:7", spoken.get(6));

		activity.onOptionsItemSelected(speaker);
		assertEquals("off", speaker.getTitleCondensed());
	}

	@Test
	public void longPressOnAVerseSharesItWithItsReference() {
		// Drains an activity started during setup, so the next getNextStartedActivity sees only
		// what the long press starts.
		shadowOf(activity).getNextStartedActivity();
		ListView list = verses();
		TestData.installShareApp(activity, "org.example.notes");
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(2, null, list), 2, 2);
		// With only an app of another package installed, the long press must start nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		TestData.installShareApp(activity, "com.whatsapp");
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(2, null, list), 2, 2);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", share.getPackage());
		String sharedText = share.getStringExtra(Intent.EXTRA_TEXT);
		// Row 2 is verse 3; the shared text holds the translation, a blank line and then the
		// reference.
		assertTrue(sharedText, sharedText.contains("en.sahih 1:3\n\nAl-Quran verse 1:3"));

		activity.onOptionsItemSelected(menuItem(R.id.menu_item_share));
		share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The share menu item shares the app's store link instead of a verse.
		assertEquals("http://play.google.com/store/apps/details?id=in.cytaza.quranforall", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void pickingADownloadedTranslationReloadsTheVerses() {
		TestData.downloaded("ur.jalandhry", "اُردُو");
		TestData.choose("en.sahih", "English");
		activity.onOptionsItemSelected(menuItem(R.id.translations));
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The request also shows up among the plain started activities, and it is taken off that
		// list here.
		shadowOf(activity).getNextStartedActivity();
		AvailableTranslations translations = Robolectric.buildActivity(AvailableTranslations.class, intent).setup().get();
		ListView list = translations.getListView();
		// Finds the row by its text rather than by a fixed index, since the test does not set the
		// order of the two translations.
		int row = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("جالندہری".equals(list.getAdapter().getItem(i))) {
				row = i;
			}
		}
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(row);
		assertTrue(translations.isFinishing());
		// The translation screen finished without a result, so RESULT_CANCELED is handed back as
		// Android would; the verses must reload anyway.
		shadowOf(activity).receiveResult(intent, android.app.Activity.RESULT_CANCELED, null);
		idle();
		TextView translation = (TextView) verses().getAdapter().getView(0, null, verses()).findViewById(R.id.text2);
		assertEquals("ur.jalandhry 1:1", translation.getText().toString());
		// Only the horizontal bits of the gravity are compared, so any vertical flags set with
		// them do not matter.
		assertEquals(Gravity.RIGHT, translation.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals("الفاتحة", activity.getActionBar().getTitle());
		assertFalse(menuItem(R.id.menu_item_speaker).isVisible());
	}

	@Test
	public void theTranslationListShowsEveryStoredTranslationAndNoneWhenNoneIsStored() {
		SQLiteDatabase db = new QuranDbHelper(TestData.context()).getWritableDatabase();
		// An empty trans_table must give an empty list, not an error.
		db.delete("trans_table", null, null);
		assertEquals(0, Robolectric.buildActivity(AvailableTranslations.class).setup().get().getListView().getCount());
		// Copies every meta_table name into trans_table. The list must then hold one row per
		// distinct name, so a name stored twice appears once.
		db.execSQL("INSERT INTO trans_table SELECT _id, 1, 1, name FROM meta_table");
		long names = DatabaseUtils.longForQuery(db, "SELECT COUNT(DISTINCT name) FROM meta_table", null);
		db.close();
		assertTrue(names > 52);
		assertEquals(names, Robolectric.buildActivity(AvailableTranslations.class).setup().get().getListView().getCount());
	}

	@Test
	public void languageAndAboutOpenTheirScreens() {
		shadowOf(activity).getNextStartedActivity();
		activity.onOptionsItemSelected(menuItem(R.id.language));
		assertEquals(LangActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.onOptionsItemSelected(menuItem(R.id.abtUS));
		Intent about = shadowOf(activity).getNextStartedActivity();
		AboutUs aboutUs = Robolectric.buildActivity(AboutUs.class, about).setup().get();
		assertTrue(((TextView) aboutUs.findViewById(R.id.about)).getText().toString().contains("Version 1.0.1"));
	}
}
