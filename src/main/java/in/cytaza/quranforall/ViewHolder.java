/*
 * Holds one row's views as the row's tag so SurahAdapter binds recycled rows without looking them
 * up again.
 */
package in.cytaza.quranforall;

import android.view.View;
import android.widget.TextView;

class ViewHolder{
	
	final SurahAdapter adapter;
	TextView arabicText;
	TextView translationText;
	TextView ayaNumber;
	View thumbnail;
	
	ViewHolder(SurahAdapter adapter)
	{
		this.adapter=adapter;
	}

}
