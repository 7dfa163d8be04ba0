/*
 * Follows a surah from the name list to its own screen. Tapping row 111 must start
 * DisplaySurahContent, which the test then builds from that very intent. On that screen it checks
 * the verse rows, the speaker toggle reading every verse in order, and a long press that shares a
 * verse through the one share app installed.
 */
package in.cytaza.quranforall;

import static in.cytaza.quranforall.TestData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplaySurahNameTest {

	@Test
	public void aTappedSurahOpensWithItsVersesSpeakerAndSharing() throws Exception {
		TestData.reset();
		TestData.downloaded("en.sahih", "English");
		DisplaySurahName names = Robolectric.buildActivity(DisplaySurahName.class).setup().get();
		ListView list = names.getListView();
		assertEquals(114, list.getAdapter().getCount());
		// Rows are zero-based, so row 111 is surah 112, whose four verses are checked below.
		assertEquals("Al-Ikhlas", list.getAdapter().getItem(111));
		shadowOf(list).performItemClick(111);
		Intent opened = shadowOf(names).getNextStartedActivity();
		assertEquals(DisplaySurahContent.class.getName(), opened.getComponent().getClassName());

		DisplaySurahContent content = Robolectric.buildActivity(DisplaySurahContent.class, opened).setup().get();
		ListView verses = (ListView) content.findViewById(R.id.listView2);
		assertEquals(4, verses.getAdapter().getCount());
		assertEquals("en.sahih 112:4", text(verses, 3, R.id.text2));

		TestData.passVoiceCheck(content);
		MenuItem speaker = TestData.menu(content).findItem(R.id.menu_item_speaker);
		content.onOptionsItemSelected(speaker);
		assertEquals("on", speaker.getTitleCondensed());
		List<String> spoken = TestData.spoken(content.tts, 4);
		assertEquals("en.sahih 112:1", spoken.get(0));
		assertEquals("en.sahih 112:4", spoken.get(3));
		content.onOptionsItemSelected(speaker);
		assertEquals("off", speaker.getTitleCondensed());

		TestData.installShareApp(content, "com.facebook.katana");
		// Row 1 is the second verse, so the shared text carries 112:2.
		verses.getOnItemLongClickListener().onItemLongClick(verses, verses.getAdapter().getView(1, null, verses), 1, 1);
		// The share is wrapped in a started chooser, and the intent for the app is its
		// EXTRA_INTENT.
		Intent share = shadowOf(content).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.facebook.katana", share.getPackage());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("en.sahih 112:2\n\nAl-Quran verse 112:2"));
	}
}
