package in.cytaza.quranforall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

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
		DisplaySurahContent.surahTexts = null;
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
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Answers the screen's voice-data check as an installed engine does. */
	static void passVoiceCheck(Activity activity) {
		Intent check = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		idle();
	}

	/** What the engine has spoken, once the speaker thread has spoken count texts. */
	static List<String> spoken(TextToSpeech tts, int count) throws InterruptedException {
		for (int i = 0; i < 100 && shadowOf(tts).getSpokenTextList().size() < count; i++) {
			Thread.sleep(20);
		}
		return shadowOf(tts).getSpokenTextList();
	}

	/** Installs an app that takes shared text. */
	static void installShareApp(Activity activity, String packageName) {
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = packageName;
		app.activityInfo.name = packageName + ".ShareActivity";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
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
