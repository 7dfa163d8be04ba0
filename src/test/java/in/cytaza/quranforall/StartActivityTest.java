/*
 * Tests StartActivity's routing and the import of the Arabic text. With no translation chosen,
 * StartActivity finishes and starts LangActivity. On the first run it also writes the default
 * settings and starts QuranDbService, which the test runs by hand to create arabic.db. With a
 * chosen translation it opens MainActivity instead.
 */
package in.cytaza.quranforall;

import static in.cytaza.quranforall.TestData.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Before
	public void setUp() {
		TestData.reset();
	}

	/**
	 * Every route must finish StartActivity; the class name of the screen it started is returned.
	 */
	private String opened(Activity activity) {
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstRunAppliesTheDefaultsAndImportsTheArabicTextWhileTheUserPicksALanguage() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals(LangActivity.class.getName(), opened(start));
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context());
		// The defaults are present right after the first start, before any settings screen has
		// been opened.
		assertEquals("2", settings.getString("mode", null));
		assertEquals("uthmani", settings.getString("quran_fonts", null));
		assertEquals(20, settings.getInt("TranslationTextSize", 0));
		Intent service = shadowOf(context()).getNextStartedService();
		assertEquals(QuranDbService.class.getName(), service.getComponent().getClassName());

		assertFalse(context().getDatabasePath("arabic.db").exists());
		// Robolectric does not run started services, so the service is run here, and only then
		// does arabic.db exist.
		Robolectric.buildIntentService(QuranDbService.class, service).create().handleIntent();
		assertTrue(context().getDatabasePath("arabic.db").exists());

		start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals(LangActivity.class.getName(), opened(start));
		// Once arabic.db exists, a second start starts no import service.
		assertNull(shadowOf(context()).getNextStartedService());

		TestData.downloaded("en.sahih", "English");
		// Surahs 1 and 2 must come out with 7 and 286 verses from the imported text.
		for (int surah = 1; surah <= 2; surah++) {
			Intent intent = new Intent(context(), DisplaySurahContent.class).putExtra("SelectedSurah", "" + surah);
			DisplaySurahContent content = Robolectric.buildActivity(DisplaySurahContent.class, intent).setup().get();
			ListView verses = (ListView) content.findViewById(R.id.listView2);
			assertEquals(surah == 1 ? 7 : 286, verses.getAdapter().getCount());
		}
	}

	@Test
	public void anArabicTextThatCouldNotBeReadIsImportedOnTheNextOpen() {
		Context withoutTheAsset = new ContextWrapper(context()) {
			@Override
			public AssetManager getAssets() {
				// The system's assets lack the app's zip, so opening it fails and the helper
				// throws SQLException.
				return Resources.getSystem().getAssets();
			}
		};
		try {
			new QuranDatabaseHelper(withoutTheAsset).getReadableDatabase();
			fail();
		} catch (SQLException expected) {
		}
		// A new helper on the real context imports the text again, giving one row per verse of the
		// Quran.
		SQLiteDatabase db = new QuranDatabaseHelper(context()).getReadableDatabase();
		assertEquals(6236, DatabaseUtils.queryNumEntries(db, "quran_arabic_table"));
		db.close();
	}

	@Test
	public void aChosenTranslationOpensTheMainScreen() {
		TestData.choose("en.sahih", "English");
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), opened(start));
	}
}
