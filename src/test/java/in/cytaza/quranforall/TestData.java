package in.cytaza.quranforall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/**
 * Test helper: a user who has downloaded a translation, with the app's static state as on a fresh
 * start.
 */
final class TestData {

	static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	static void reset() {
		MainActivity.surahPosition = 0;
		MainActivity.ayaPosition = 0;
		MainActivity.topPosition = 0;
		DisplaySurahContent.surahNames = null;
	}

	/** Stores a translation of every verse, "<id> s:a", and chooses it as the download does. */
	static void downloaded(String id, String language) {
		PreferenceManager.setDefaultValues(context(), R.xml.settings, false);
		SQLiteDatabase arabic = new QuranDatabaseHelper(context()).getReadableDatabase();
		SQLiteDatabase db = new QuranDbHelper(context()).getWritableDatabase();
		Cursor verses = arabic.rawQuery("SELECT _sid, _aid FROM quran_arabic_table", null);
		SQLiteStatement insert = db.compileStatement("INSERT INTO trans_table VALUES (?, ?, ?, ?)");
		db.beginTransaction();
		while (verses.moveToNext()) {
			insert.bindString(1, id);
			insert.bindLong(2, verses.getInt(0));
			insert.bindLong(3, verses.getInt(1));
			insert.bindString(4, id + " " + verses.getInt(0) + ":" + verses.getInt(1));
			insert.executeInsert();
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		verses.close();
		arabic.close();
		db.close();
		choose(id, language);
	}

	static void choose(String id, String language) {
		context().getSharedPreferences("prefs", 0).edit().putString("selectedTranslation", id).putString("language", language).commit();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
	}

	/** The options menu the screen shows; one built from the screen's own code if none was kept. */
	static Menu menu(Activity activity) {
		Menu menu = shadowOf(activity).getOptionsMenu();
		if (menu == null) {
			menu = new RoboMenu(activity);
			activity.onCreateOptionsMenu(menu);
		}
		return menu;
	}

	/** The text of a row's TextView, as the list shows it. */
	static String text(ListView list, int position, int textViewId) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(textViewId)).getText().toString();
	}
}
