/*
 * Shares a long-pressed verse. It copies the Arabic and translation text from the row's two
 * TextViews, adds a surah:verse reference and a sign-off, and passes the message to the
 * ShareHelper singleton with the send_to title.
 */
package in.cytaza.quranforall;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import in.cytaza.util.ShareHelper;
import in.cytaza.util.Sharer;

class  VerseLongClickListener implements AdapterView.OnItemLongClickListener {

    final VerseListFragment fragment;

    VerseLongClickListener(VerseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent,
                                   final View view, final int position, final long rowId) {
        String arabicText = ((TextView) view.findViewById(R.id.text1))
                .getText().toString();
        String translationText = ((TextView) view.findViewById(R.id.text2))
                .getText().toString();
        Sharer helper = ShareHelper.getInstance();
        // The reference is MainActivity.surahPosition + 1 and the row position + 1; for example,
        // surah index 1 and row 4 give 2:5.
        helper.shareText(Sharer.shareTargets, fragment.getActivity(),
                arabicText + "\n\n" + translationText
                        + "\n\nAl-Quran verse " + Integer.toString(MainActivity.surahPosition+1)
                        + ":" + Integer.toString(position + 1)
                         + "\n\n\nShared via Quran For All"
                         + "\n\nDownload it here ... \nhttp://goo.gl/8rzcsS\n",
                	(String)fragment.getResources().getText(R.string.send_to));
        // Returning true consumes the long press, so no ordinary click follows.
        return true;
    }
}
