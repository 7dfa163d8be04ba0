/*
 * On a long press, shares the Arabic and translation text from the pressed row's text1 and text2
 * views with a surah:verse reference, where the verse is position + 1. For example, surah 2, row 0
 * gives 2:1. Returning true consumes the long press.
 */
package in.cytaza.quranforall;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import in.cytaza.util.ShareHelper;
import in.cytaza.util.Sharer;

class VerseShareListener implements AdapterView.OnItemLongClickListener{
	
	final DisplaySurahContent owner;
	private final int surahNumber;
	
	VerseShareListener(DisplaySurahContent activity, int surahNumber){
		owner=activity;
		this.surahNumber=surahNumber;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View v,int position, long id) {
		TextView tv1=(TextView)v.findViewById(R.id.text1);
		String verseToShare=tv1.getText().toString();
		
		TextView tv2=(TextView)v.findViewById(R.id.text2);
		String translationToShare=tv2.getText().toString();
		
		ShareHelper.getInstance().shareText(Sharer.shareTargets, owner,verseToShare+"\n\n"+translationToShare+"\n\n"+"Al-Quran verse "+Integer.toString(surahNumber)+":"+Integer.toString(position+1)+"\n\n\n"+"Shared via Quran For All"+"\n\n"+"Download it here ... "+"\n"+"http://goo.gl/8rzcsS", (String) owner.getResources().getText(R.string.send_to));
		return true;
		
	}	

}
