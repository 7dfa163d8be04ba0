/*
 * Shows one surah as a list of Arabic lines with the chosen translation. onCreateView restores the
 * shared scroll position, styles the list and asks the host activity to refresh. It then loads the
 * verses for the surah number in its arguments and scrolls back to the stored place. loadVerses
 * reads each database under its own ShareHelper lock, opening and closing it inside that block,
 * and publishes the list and the translation texts through MainActivity's static fields.
 * onSaveInstanceState writes the scroll position both to those statics and to the Bundle.
 */
package in.cytaza.quranforall;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import in.cytaza.util.ShareHelper;

public class VerseListFragment extends Fragment {

	private QuranDbHelper translationHelper;
	private Cursor cursor;
	private QuranDatabaseHelper quranDbHelper;
	private SurahAdapter adapter;
	private String[] translationText;
	private ListView listView;
	private String[] arabicText;

    /**
     * bgcolor must be a colour string that Color.parseColor accepts, such as "#FFFFFF"; anything
     * else makes it throw IllegalArgumentException.
     */
    private void applyBackgroundColor() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String colorString = sharedPreferences.getString("bgcolor", "#FFFFFF");//White is the default color
        listView.setBackgroundColor(Color.parseColor(colorString));
    }

    /**
     * selectedSurah is the 1-based surah number as text. Both queries filter by it and sort by
     * _aid, so both arrays come back in verse order.
     */
    private void loadVerses(String selectedSurah) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences userPrefs = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        String selectedArabicFont = pref.getString("quran_fonts", "none");
        String selectedTranslation = userPrefs.getString("selectedTranslation", "");

        String[] columns = { "trans_text" };

        synchronized (ShareHelper.arabicDbLock) {
            Log.d("MainActivity", "ShareHelper.arabicDbLock is locked");
            quranDbHelper = new QuranDatabaseHelper(getActivity().getBaseContext());
            SQLiteDatabase db = quranDbHelper.getReadableDatabase();
            // The quran_fonts preference, "none" if unset, selects the _id of the Arabic rows.
            cursor = db.query("quran_arabic_table",
                    columns, "_id=? AND _sid=?",
                    new String[]{selectedArabicFont, selectedSurah}, null,
                    null, "_aid", null);
            arabicText = ShareHelper.readTransTexts(cursor);
            cursor.close();
            db.close();
            Log.d("MainActivity", "ShareHelper.arabicDbLock is released");
        }
        synchronized (ShareHelper.translationDbLock) {
            Log.d("MainActivity", "ShareHelper.translationDbLock is locked");
            translationHelper = new QuranDbHelper(getActivity().getBaseContext());
            SQLiteDatabase db = translationHelper.getReadableDatabase();
            // The cursor field is reused; the Arabic cursor was already closed above.
            cursor = db.query("trans_table",
                    columns, "_id=? AND _sid=?",
                    new String[]{selectedTranslation, selectedSurah}, null,
                    null, "_aid", null);
            translationText = ShareHelper.readTransTexts(cursor);
            cursor.close();
            db.close();
            Log.d("MainActivity", "ShareHelper.translationDbLock is released");
        }
        adapter = new SurahAdapter(getActivity(), arabicText, translationText, false);
        listView.setAdapter(adapter);

        MainActivity.surahTexts = translationText;
        MainActivity.surahListView = listView;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        // Saved values override the statics, so a recreated fragment returns to where
        // onSaveInstanceState left it.
        if (savedInstanceState != null) {
            MainActivity.ayaPosition = savedInstanceState.getInt("SAVED_INDEX");
            MainActivity.topPosition = savedInstanceState.getInt("SAVED_TOP");
        }

        // Initialize the view and listView
        View rootView = inflater.inflate(R.layout.etatable, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView2);

        applyBackgroundColor();

        // The host must implement Refreshable and also be a MainActivity, or these casts throw
        // ClassCastException.
        Refreshable callback = (Refreshable) getActivity();

        callback.refresh();


        // The arguments must carry surah_position, a 0-based index. For example, position 0 titles
        // the screen with surahNames[0] and loads _sid "1".
        int surahPosition = getArguments().getInt("surah_position");

        String[] surahNames = ((MainActivity)getActivity()).loadSurahNames();
        String selectedSurah = surahNames[surahPosition];
        listView.setOnItemLongClickListener(new VerseLongClickListener(this));

        this.getActivity().setTitle(selectedSurah);

		loadVerses(Integer.toString(surahPosition + 1));
        // Scrolls only after the adapter is set, restoring the first visible row and its pixel
        // offset.
        listView.setSelectionFromTop(MainActivity.ayaPosition, MainActivity.topPosition);
		return rootView;
	}
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Records the first visible row and the top of its view, or 0 when the list has no
        // children, so the same offset can be restored.
        MainActivity.ayaPosition = listView.getFirstVisiblePosition();
        View view = listView.getChildAt(0);
        MainActivity.topPosition = (view == null) ? 0 : view.getTop();
        savedInstanceState.putInt("SAVED_INDEX", MainActivity.ayaPosition);
        savedInstanceState.putInt("SAVED_TOP", MainActivity.topPosition);
        super.onSaveInstanceState(savedInstanceState);
    }
}
