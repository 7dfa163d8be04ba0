/*
 * Shows one surah as a list that pairs Arabic text with the selected translation, and offers
 * speech, sharing, settings and about actions. loadVerses reads the surah number from the
 * launching intent, the translation id from the "prefs" file and the Arabic font from the default
 * preferences. It then queries both databases ordered by _aid, binds the results to the list and
 * publishes the translation lines in the static surahTexts. onCreate starts a voice-data check,
 * and onActivityResult creates the TextToSpeech engine when that check returns. The settings
 * screen also returns through onActivityResult, which reapplies the background and reloads the
 * verses. The speaker menu item starts a DisplaySurahSpeaker thread and later raises the
 * stopRequested flag, which isStopRequested exposes.
 */
package in.cytaza.quranforall;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Locale;

import in.cytaza.util.ShareHelper;
import in.cytaza.util.Sharer;

public class DisplaySurahContent extends Activity implements TextToSpeech.OnInitListener {
    private ListView verseList;
    private SurahAdapter verseAdapter;
    private String[] translationTexts;
    private String[] arabicTexts;
    /**
     * loadVerses sets this on every call to the translation lines of the shown surah. Because it
     * is static, it can be read without a reference to this activity.
     */
    public static String[] surahTexts = null;
    private SQLiteDatabase transDb;
    private QuranDbHelper transHelper;
    private Cursor cursor;
    /**
     * The engine is created only after the voice-data check passes, so this stays null until then
     * and onDestroy checks for that.
     */
    TextToSpeech tts;
    private Thread speakerThread;
    /**
     * The speaker menu sets this when speech is switched off while the thread is alive. Within
     * this class it is only ever set to true.
     */
    private boolean stopRequested;
    
    /**
     * Reads trans_text from every row in cursor order. An empty cursor yields two single-space
     * strings rather than an empty array.
     */
    private String[] readTransTexts(Cursor cursor) {
        String[] transTexts = null;
        if (cursor.getCount() != 0) {
            transTexts = new String[cursor.getCount()];
            cursor.moveToFirst();
            int linesOfTransExtracted = 0;
            do {
                transTexts[linesOfTransExtracted++] = cursor.getString(cursor
                        .getColumnIndex("trans_text"));
            } while (cursor.moveToNext());
        } else {
            transTexts = new String[] { " ", " " };
        }
        return transTexts;
    }

    private void applyBackground() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String bg = prefs.getString("bgcolor", "#FFFFFF");
        // Color.parseColor throws IllegalArgumentException for a value it cannot parse. With no
        // saved value, the background is white.
        verseList.setBackgroundColor(Color.parseColor(bg));
    }

    private void loadVerses() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String translationPref = "selectedTranslation";        
        // The translation id comes from the private "prefs" file that AvailableTranslations
        // writes, not from the default preferences used for the font and background.
        String selectedTranslation = getSharedPreferences("prefs", Activity.MODE_PRIVATE).getString(translationPref, "");     
        String selectedArabicFont = prefs.getString("quran_fonts", "none");
        Intent intent = getIntent();
        // The caller sets both extras. DisplaySurahName passes the one-based position twice: as a
        // string for the queries and as an int for the long-click listener.
        String selectedSurah = intent.getStringExtra("SelectedSurah");
        int surahNumber = intent.getIntExtra("SURAH_POSITION", 0);
        
        transHelper = new QuranDbHelper(getBaseContext());
        transDb = transHelper.getReadableDatabase();
        
        QuranDatabaseHelper helper = new QuranDatabaseHelper(getBaseContext());
        SQLiteDatabase db = helper.getReadableDatabase();
        
        // Retrieve the Arabic Text to display
        String[] arProjection = { "trans_text" };
        String arSelection = "_id=? AND _sid=?";
        String[] selectionArgs = { selectedArabicFont, selectedSurah };        
    
        // Rows are matched with the chosen font as _id and the surah as _sid. Both queries sort by
        // _aid, so arabicTexts and translationTexts follow the same order of that column.
        cursor = db.query("quran_arabic_table", arProjection, arSelection, selectionArgs, null, null, "_aid", null);
        arabicTexts = readTransTexts(cursor);
        cursor.close();
        db.close();
        
        String[] projection = { "trans_text" };
        String selection = "_id=? AND _sid=?";
        String[] translationSelectionArgs = { selectedTranslation, selectedSurah };
        
        // Retrieve the selected translation
        cursor = transDb.query("trans_table", projection, selection, translationSelectionArgs, null, null, "_aid", null);
        translationTexts = readTransTexts(cursor);
        // This shares the array itself, so surahTexts and translationTexts refer to the same
        // object.
        surahTexts = translationTexts;
        cursor.close();
        transDb.close();
            
        verseAdapter = new SurahAdapter(this, arabicTexts, translationTexts, false);
        verseList.setAdapter(verseAdapter);
        // A long press on a verse is handled by VerseShareListener, which receives the one-based
        // surah number.
        verseList.setOnItemLongClickListener(new VerseShareListener(this, surahNumber));
    }
    
    /**
     * Scrolls the list to the given position with an animation.
     */
    protected void scrollTo(int pos) {
        verseList.smoothScrollToPosition(pos);
    }

    protected void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }
    
    protected boolean isStopRequested() {
        return stopRequested;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 0:
            // Request 0 is the voice-data check started in onCreate. If it passes, the engine is
            // created with this activity as its listener, so onInit runs when setup ends.
            // Otherwise the installer opens and no engine is created on this visit.
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                tts = new TextToSpeech(this, this);
            } else {
                Intent install = new Intent();
                install.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(install);
            }
            break;
        case 1:  // prefs screen
            // Request 1 is the settings screen opened from the menu. Reapplying the background and
            // reloading the verses picks up a new background colour, font or translation.
            applyBackground();
            loadVerses();
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etatable);
        verseList = (ListView) findViewById(R.id.listView2);
        applyBackground();
        loadVerses();
        
        Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(checkIntent, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.home, menu);

        // The shared home menu includes the translations and language items, and both are hidden
        // and disabled on this screen.
        MenuItem language = menu.findItem(R.id.translations);
        language.setVisible(false).setEnabled(false);
        MenuItem trans = menu.findItem(R.id.language);
        trans.setVisible(false).setEnabled(false);

        return true;
    }
    
    @Override
    protected void onDestroy() {
        if (tts != null) {
            tts.stop();
            // stop ends any speech in progress before shutdown releases the engine.
            tts.shutdown();
        }
        super.onDestroy();
    }

    // Implements TextToSpeech.OnInitListener.
    public void onInit(int status) {
        // status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.
        if (status == TextToSpeech.SUCCESS) {
            // Speech uses UK English at 0.7 times the normal rate.
            tts.setLanguage(Locale.UK);
            tts.setSpeechRate(0.7f);
        } else if (status == TextToSpeech.ERROR) {
            Toast.makeText(this, "Sorry! Text To Speech failed...", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
        case R.id.menu_item_speaker:
            DisplaySurahSpeaker theSpeaker = new DisplaySurahSpeaker(this);
            // The condensed title holds the toggle state. "off" means speech is idle, so a tap
            // switches it on and starts a new speaker thread; any other value is treated as on.
            if ("off".contentEquals(item.getTitleCondensed())) {
                item.setTitleCondensed("on");
                item.setIcon(R.drawable.ic_action_volume_on);
                speakerThread = new Thread(theSpeaker);
                speakerThread.start();
            } else {
                // The flag is raised only when it is not already set and the thread is still
                // running. The item switches back to off in either case.
                if (!isStopRequested() && speakerThread.isAlive()) {
                    setStopRequested(true);
                }
                item.setTitleCondensed("off");
                item.setIcon(R.drawable.ic_action_volume_off);
            }
            result = true;
            break;
        case R.id.menu_item_share:
            // Only apps whose package or activity name contains one of the shareTargets keywords
            // are offered.
            Sharer shareHelper = ShareHelper.getInstance();
            shareHelper.shareText(
                    Sharer.shareTargets,
                    this,
                    "http://play.google.com/store/apps/details?id=in.cytaza.quranforall",
                    (String) getResources().getText(R.string.send_to));
            result = true;
            break;
        case R.id.prefs:
            Intent prefsActivity = new Intent(this, SettingsActivity.class);
            // The settings screen is started for result 1, so onActivityResult reloads this screen
            // when settings close.
            startActivityForResult(prefsActivity, 1);
            result = true;
            break;
        case R.id.abtUS:
        	Intent i = new Intent(this, AboutUs.class);
            startActivity(i);
            result = true;
            break;
        }
        
        return result;
    }
}
