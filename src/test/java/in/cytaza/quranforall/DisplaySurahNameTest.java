package in.cytaza.quranforall;

import static in.cytaza.quranforall.TestData.idle;
import static in.cytaza.quranforall.TestData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class DisplaySurahNameTest {

	@Test
	public void aTappedSurahOpensWithItsVersesSpeakerAndSharing() throws Exception {
		TestData.reset();
		TestData.downloaded("en.sahih", "English");
		DisplaySurahName names = Robolectric.buildActivity(DisplaySurahName.class).setup().get();
		ListView list = names.getListView();
		assertEquals(114, list.getAdapter().getCount());
		assertEquals("Al-Ikhlas", list.getAdapter().getItem(111));
		shadowOf(list).performItemClick(111);
		Intent opened = shadowOf(names).getNextStartedActivity();
		assertEquals(DisplaySurahContent.class.getName(), opened.getComponent().getClassName());

		DisplaySurahContent content = Robolectric.buildActivity(DisplaySurahContent.class, opened).setup().get();
		ListView verses = (ListView) content.findViewById(R.id.listView2);
		assertEquals(4, verses.getAdapter().getCount());
		assertEquals("en.sahih 112:4", text(verses, 3, R.id.text2));

		Intent check = shadowOf(content).getNextStartedActivity();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
		shadowOf(content).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		idle();
		MenuItem speaker = TestData.menu(content).findItem(R.id.menu_item_speaker);
		content.onOptionsItemSelected(speaker);
		assertEquals("on", speaker.getTitleCondensed());
		ShadowTextToSpeech tts = shadowOf(content.tts);
		for (int i = 0; i < 100 && tts.getSpokenTextList().size() < 4; i++) {
			Thread.sleep(20);
		}
		assertEquals("en.sahih 112:1", tts.getSpokenTextList().get(0));
		assertEquals("en.sahih 112:4", tts.getSpokenTextList().get(3));
		content.onOptionsItemSelected(speaker);
		assertEquals("off", speaker.getTitleCondensed());

		ResolveInfo gmail = new ResolveInfo();
		gmail.activityInfo = new ActivityInfo();
		gmail.activityInfo.packageName = "com.google.android.gm";
		gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
		shadowOf(content.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), gmail);
		verses.getOnItemLongClickListener().onItemLongClick(verses, verses.getAdapter().getView(1, null, verses), 1, 1);
		Intent share = shadowOf(content).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.google.android.gm", share.getPackage());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("en.sahih 112:2\n\nAl-Quran verse 112:2"));
	}
}
