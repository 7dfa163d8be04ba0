/*
 * Drives a translation download from the start screen to the main screen under Robolectric, with a
 * local HTTP server answering for the translation host. setUp resets the app's static state,
 * starts the server and puts its address in the "translation.url" system property. tearDown stops
 * the server and clears the property, so no test sees another's host. The tests then check the
 * paths requested, the rows in trans_table, the toast shown and the "selectedTranslation"
 * preference.
 */
package in.cytaza.quranforall;

import static in.cytaza.quranforall.TestData.context;
import static in.cytaza.quranforall.TestData.idle;
import static in.cytaza.quranforall.TestData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.cytaza.contracts.Selectable;

@RunWith(RobolectricTestRunner.class)
public class TranslationDownloadTest {
	private HttpServer host;
	/**
	 * Paths of the requests the server handled, in order, so a test can expect exactly one fetch
	 * or none.
	 */
	private final List<String> requests = new ArrayList<String>();

	/** Serves surah 1 in the translation host's form, one element a line. */
	@Before
	public void setUp() throws Exception {
		TestData.reset();
		// Port 0 lets the system pick a free port, which is read back below when the URL is built.
		host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The context matches every path under /host/, including /host/twice/; a path such as
		// /none/... matches no context, and the server answers it with a 404.
		host.createContext("/host/", exchange -> {
			requests.add(exchange.getRequestURI().getPath());
			StringBuilder xml = new StringBuilder("<quran>\n<sura index=\"1\">\n");
			// Seven aya elements for surah 1, each with the text "Sahih 1:n", so stored rows can
			// be checked by value.
			for (int aya = 1; aya <= 7; aya++) {
				xml.append("<aya index=\"" + aya + "\" text=\"Sahih 1:" + aya + "\"/>\n");
			}
			// Under /host/twice/ a second aya 7 is added, making eight elements, which the failure
			// test expects the table to refuse.
			if (exchange.getRequestURI().getPath().startsWith("/host/twice/")) {
				xml.append("<aya index=\"7\" text=\"Sahih 1:7\"/>\n");
			}
			byte[] body = xml.append("</sura>\n</quran>\n").toString().getBytes("UTF-8");
			// The declared length must equal the bytes written below.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		host.start();
		// The trailing /host/ means a request for en.sahih.xml arrives as /host/en.sahih.xml, the
		// path the first test expects.
		System.setProperty("translation.url", "http://127.0.0.1:" + host.getAddress().getPort() + "/host/");
	}

	@After
	public void tearDown() {
		host.stop(0);
		System.clearProperty("translation.url");
	}

	private static long storedVerses() {
		SQLiteDatabase db = new QuranDbHelper(context()).getReadableDatabase();
		// Counts every row in trans_table, whichever translation it belongs to.
		long count = DatabaseUtils.queryNumEntries(db, "trans_table");
		db.close();
		return count;
	}

	/** Taps the row showing text and returns the screen it opens. */
	private static Intent tap(ListActivity screen, String text) {
		ListView list = screen.getListView();
		// Every row whose item equals the text is clicked. If none matches, getNextStartedActivity
		// returns null.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(list.getAdapter().getItem(i))) {
				shadowOf(list).performItemClick(i);
			}
		}
		return shadowOf(screen).getNextStartedActivity();
	}

	private static DownloadTranslation chooseSaheehInternational() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Setting up StartActivity starts the language list, whose intent is taken here.
		LangActivity languages = Robolectric.buildActivity(LangActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
		Intent translators = tap(languages, "English");
		TranslatorActivity translations = Robolectric.buildActivity(TranslatorActivity.class, translators).setup().get();
		return Robolectric.buildActivity(DownloadTranslation.class, tap(translations, "Saheeh International")).setup().get();
	}

	/** Lets the download task run until it closes its screen. */
	private static void waitUntilFinishing(DownloadTranslation download) throws InterruptedException {
		// Waits at most 200 rounds of 20 ms. Each round idles the main looper so that results
		// posted by the download task run.
		for (int i = 0; i < 200 && !download.isFinishing(); i++) {
			Thread.sleep(20);
			idle();
		}
	}

	@Test
	public void choosingATranslationDownloadsItAndOpensTheMainScreen() throws Exception {
		DownloadTranslation download = chooseSaheehInternational();
		// The progress dialog is already shown once the download screen has been set up.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		waitUntilFinishing(download);
		assertEquals(Arrays.asList("/host/en.sahih.xml"), requests);
		assertEquals(7, storedVerses());
		Intent main = shadowOf(download).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertEquals("Al-Fatihah", activity.getActionBar().getTitle());
		ListView verses = (ListView) activity.findViewById(R.id.listView2);
		assertTrue(text(verses, 0, R.id.text1).startsWith("بِسۡمِ"));
		assertEquals("Sahih 1:1", text(verses, 0, R.id.text2));
	}

	@Test
	public void aTranslationThatCouldNotBeStoredIsNotChosen() throws Exception {
		// Kept so the loop can build its URLs from the server's address after it replaces the
		// property.
		String host = System.getProperty("translation.url");
		// Unreachable, an error page, and a verse sent twice, which the table refuses.
		for (String url : new String[] { "http://127.0.0.1:1/host/", host.replace("/host/", "/none/"), host + "twice/" }) {
			System.setProperty("translation.url", url);
			DownloadTranslation download = chooseSaheehInternational();
			waitUntilFinishing(download);
			assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(download).getNextStartedActivity());
			// The empty default shows that no translation was written to the preferences.
			assertEquals("", context().getSharedPreferences("prefs", 0).getString("selectedTranslation", ""));
			assertEquals(0, storedVerses());
		}
	}

	@Test
	public void anUpgradeRecreatesBothTables() {
		QuranDbHelper helper = new QuranDbHelper(context());
		SQLiteDatabase db = helper.getWritableDatabase();
		// Calling the upgrade directly must leave trans_table empty and meta_table holding its 106
		// rows again.
		helper.onUpgrade(db, 1, 2);
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "trans_table"));
		assertEquals(106, DatabaseUtils.queryNumEntries(db, "meta_table"));
		db.close();
	}

	@Test
	public void withoutANetworkNothingIsDownloaded() {
		ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen give up as soon as it is set up.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Activity download = chooseSaheehInternational();
		assertEquals("No Network", ShadowToast.getTextOfLatestToast());
		// No waiting is needed here because the screen finishes during setup.
		assertTrue(download.isFinishing());
		assertEquals(0, storedVerses());
		assertTrue(requests.isEmpty());
	}

	@Test
	public void aTranslationAlreadyStoredIsNotStoredAgain() {
		final List<Integer> progress = new ArrayList<Integer>();
		// Records each progress value reported; getProgress returns the latest value, or 0 before
		// any.
		Selectable callback = new Selectable() {
			public Integer getProgress() {
				return progress.isEmpty() ? 0 : progress.get(progress.size() - 1);
			}

			public void updateProgress(Integer... values) {
				progress.add(values[0]);
			}
		};
		new TranslationDownloader().importTranslation(new QuranDbHelper(context()), "en.sahih", callback);
		assertEquals(7, storedVerses());
		// A second import of the same translation must leave the count at 7 and still end with
		// progress 100.
		new TranslationDownloader().importTranslation(new QuranDbHelper(context()), "en.sahih", callback);
		assertEquals(7, storedVerses());
		assertEquals(100, (int) progress.get(progress.size() - 1));
	}
}
