/*
 * Opens the tapped surah. It first zeroes MainActivity's shared scroll index and offset, so
 * VerseListFragment's setSelectionFromTop starts the new surah at its top.
 */
package in.cytaza.quranforall;

import android.view.View;
import android.widget.AdapterView;

class  SurahClickListener implements
        AdapterView.OnItemClickListener {
    final MainActivity activity;
    SurahClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent,
            final View view, final int position, final long id) {
        MainActivity.ayaPosition = 0;
        MainActivity.topPosition = 0;
        activity.selectSurah(position);
    }
}
