/*
 * Builds list rows pairing each Arabic text with the translation at the same index. It serves both
 * verses and, in single mode, the drawer's surah names. Row appearance comes from default shared
 * preferences when a row is first inflated and is kept in a ViewHolder stored as the view's tag.
 * Recycled rows only get new text, a number and an animation.
 */
package in.cytaza.quranforall;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;
import in.cytaza.util.ShareHelper;

public class SurahAdapter extends BaseAdapter{	

	Activity activity;
	String[] arabicTexts;
	String[] translations;
	private Boolean singleMode;
	private int lastAnimatedPosition =-1;
	
	public SurahAdapter(Activity activity, String[] arabicTexts, String[] translations, Boolean singleMode)
	{
		this.activity=activity;
		this.arabicTexts=arabicTexts;		
		this.translations=translations;
		this.singleMode=singleMode;		
		
	}
	@Override
	public int getCount() {
		// arabicTexts and translations share positions, so translations must be at least as long as
		// arabicTexts.
		return arabicTexts.length;
	}

	/**
	 * Items and ids are unused; rows are bound by position in the two arrays.
	 */
	@Override
	public Object getItem(int position) {			
		return null;
	}

	@Override
	public long getItemId(int position) {			
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		View vi=convertView;
		
		int arabicVisiblity=TextView.VISIBLE;
		int translationVisibility=TextView.VISIBLE;
		
		SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(activity);
		LayoutInflater inflater = activity.getLayoutInflater();		
		
		// The mode setting must be a decimal string or Integer.valueOf throws; the default 2 shows
		// both texts.
		Integer mode=Integer.valueOf(preferences.getString("mode", "2"));
		
		// Single mode forces 1, so only the translation view shows.
		if(singleMode) {
			mode=1;
		}
		
		ViewHolder holder;
		
		// Visibility, size, colour and alignment are set only here. A recycled row keeps what it
		// was built with, even after the preferences change.
		if(convertView==null)
		{
			Float sizeOfArabicText=Float.valueOf(preferences.getInt("ArabicTextSize",20));
			Float sizeOfTranslation=Float.valueOf(preferences.getInt("TranslationTextSize",20));
						
			// 0 shows only Arabic, 1 only the translation and 2 both; 3 and any other value hide
			// both texts.
			switch(mode)
			{
			case 0:
				arabicVisiblity=TextView.VISIBLE;
				translationVisibility=TextView.GONE;
				break;
			case 1:
				arabicVisiblity=TextView.GONE;
				translationVisibility=TextView.VISIBLE;
				break;
			case 2:
				arabicVisiblity=TextView.VISIBLE;
				translationVisibility=TextView.VISIBLE;
				break;
			case 3:
				arabicVisiblity=TextView.GONE;
				translationVisibility=TextView.GONE;
				break;			
			default:
				arabicVisiblity=TextView.GONE;
				translationVisibility=TextView.GONE;
			}
			
			vi = inflater.inflate(R.layout.listitem_row, null);			
			
			holder=new ViewHolder(this);
			
			holder.arabicText = (TextView)vi.findViewById(R.id.text1); 
			holder.arabicText.setTextColor(preferences.getInt("ArabicTextcolor",-7141368));
			holder.arabicText.setTextSize(TypedValue.COMPLEX_UNIT_SP,sizeOfArabicText);
			holder.arabicText.setVisibility(arabicVisiblity);
			
			holder.translationText = (TextView)vi.findViewById(R.id.text2);
			
			if(singleMode)
			{
				holder.translationText.setTextColor(Color.WHITE);
				// Single mode ignores the translation size and colour settings: white text at 20
				// sp.
				holder.translationText.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);	
			}
			else
			{
				holder.translationText.setTextColor(preferences.getInt("TranslationTextcolor",-13882330));
				holder.translationText.setTextSize(TypedValue.COMPLEX_UNIT_SP,sizeOfTranslation);	
			}			
			
			SharedPreferences settings = activity.getSharedPreferences("prefs", Activity.MODE_PRIVATE);		    
		    String language = settings.getString("language", "");
		   						    
		    // Single mode aligns English or Hindi text left. Other single-mode text, and any
		    // language ShareHelper reports as right-to-left, aligns right. Otherwise the layout's
		    // gravity stays.
		    if(singleMode && (language.contentEquals("English") || language.contentEquals("हिन्दी")))
		    {
		    	holder.translationText.setGravity(Gravity.LEFT);
		    }
		    else if(singleMode || ShareHelper.isRtlLanguage(language))
		    {
		    	holder.translationText.setGravity(Gravity.RIGHT);
		    }		
			
			holder.translationText.setVisibility(translationVisibility);
			
			holder.ayaNumber = (TextView)vi.findViewById(R.id.aya_no);			
			holder.thumbnail=vi.findViewById(R.id.thumbnail);			
			
			// The number thumbnail is hidden when show_aya_id is off; by default it shows.
			if(!preferences.getBoolean("show_aya_id", true))
		    {
		    	holder.thumbnail.setVisibility(View.GONE);		    
		    }
			
			vi.setTag(holder);			 
		 
		}
		else{
			holder=(ViewHolder)vi.getTag();
		}		
		
		holder.arabicText.setText(arabicTexts[position]);
		holder.translationText.setText(translations[position]);				    	    
	    // Aya numbers count from 1: position 0 shows 1.
	    holder.ayaNumber.setText(Integer.toString(position+1));
	    
	    if(!singleMode)
	    {
	    	//If it is not surah activity then animate the view
	    	Animation animation=AnimationUtils.loadAnimation(activity, (position > lastAnimatedPosition)?R.anim.push_left_in:R.anim.push_right_in);
	    	vi.startAnimation(animation);
	    	lastAnimatedPosition=position;	    	
	    }		
	    return vi;
		
	}

	
}
