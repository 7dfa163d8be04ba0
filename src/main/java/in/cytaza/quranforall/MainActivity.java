/*
 * Shows a drawer of surah names and fills the content frame with a VerseListFragment for the
 * chosen surah. Surah, aya and top positions live in static fields. onCreate restores them from
 * default shared preferences while they are zero, and onDestroy writes them back. Speech is
 * prepared in two steps: a voice-data check under request code 0, then onInit. The speaker item
 * runs MainSurahSpeaker on its own thread, which coordinates with this activity only through
 * speakerStopped.
 */
package in.cytaza.quranforall;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Locale;
import in.cytaza.contracts.Finishable;
import in.cytaza.util.AppRate;
import in.cytaza.util.ShareHelper;
import in.cytaza.util.Sharer;

public class MainActivity extends Activity implements TextToSpeech.OnInitListener,Finishable,Refreshable {
	
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private String[] surahNameArray;
	CharSequence currentTitle;
	CharSequence originalTitle;
	private ActionBarDrawerToggle drawerToggle;
	/**
	 * Static, so the chosen surah outlives recreation of this activity within one process;
	 * onCreate treats 0 as not yet chosen.
	 */
	static int surahPosition=0;
	public static ListView surahListView;
	TextToSpeech tts;	
	/**
	 * Never assigned in this class; MainSurahSpeaker speaks entry i after scrolling surahListView
	 * to row i.
	 */
	public static String[] surahTexts;
	static int ayaPosition;
	static int topPosition;
	/**
	 * Stop request shared with the speaker thread: the menu sets it true, and the thread clears it
	 * when it stops or finishes.
	 */
	private boolean speakerStopped;
	private Thread speakerThread;
	
	

	/**
	 * Hands the position to a new VerseListFragment as surah_position, replaces the content frame,
	 * checks the drawer row and titles the bar with the name at the same index. The name array
	 * must therefore be longer than the position.
	 */
	final void selectSurah(int position)
	{
		surahPosition=position;		
		
		Fragment fragment=new VerseListFragment();
		Bundle args=new Bundle();
		args.putInt("surah_position", surahPosition);
		fragment.setArguments(args);
		//Insert the fragment in the main content by replacing any existing
		FragmentManager fragmentManager=getFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
		drawerList.setItemChecked(surahPosition, true);
		setTitle(loadSurahNames()[surahPosition]);		 
		drawerLayout.closeDrawer(drawerList);
	}


	@Override
	public void refresh() {
		// Names go in as both columns with single mode on, so SurahAdapter hides the Arabic view
		// and each name shows once, in white.
		SurahAdapter surahAdapter=new SurahAdapter(this,loadSurahNames(),loadSurahNames(),true);
		drawerList.setAdapter(surahAdapter);
	}



	protected void scrollToPosition(int i) {
		surahListView.smoothScrollToPosition(i);	
		
	}



	protected void setSpeakerStopped(boolean b) {
		speakerStopped=b;
		
	}
	
	protected boolean isSpeakerStopped()
	{
		return speakerStopped;
	}

	/**
	 * ENGLISH in any case gives English names and the Hindi name gives Hindi. Anything else,
	 * including the empty default when nothing is saved, gives Arabic.
	 */
	public String[] loadSurahNames()
	{
		SharedPreferences settings = getSharedPreferences("prefs", MODE_PRIVATE);
        String language = settings.getString("language", ""); 
        

		if(language.equalsIgnoreCase("ENGLISH"))
		{
			surahNameArray=getResources().getStringArray(R.array.surah_names_en);
		}
		else if(language.equalsIgnoreCase("हिन्दी"))
		{
			surahNameArray=getResources().getStringArray(R.array.surah_names_hi);
		}
		else
		{
			surahNameArray=getResources().getStringArray(R.array.surah_names_ar);
		}
		
		return surahNameArray;		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Codes match the callers: 0 from the voice-data check, 1 from settings, 2 from
		// translations. Codes 1 and 2 reload the current surah; code 2 also rebuilds the menu,
		// whose speaker item depends on the saved language.
		switch(requestCode){
			case 0:
				
				if(resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS){
					// Until this runs, tts is null, which onDestroy checks; onInit configures the
					// engine once it is up.
					tts = new TextToSpeech(this,this);
				}
				else{
					Intent installTTSintent = new Intent();
					installTTSintent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
					startActivity(installTTSintent);
				}
				break;
			
			case 1:
				selectSurah(surahPosition);
				break;
			case 2:
				selectSurah(surahPosition);
				invalidateOptionsMenu();
				break;
		}
		
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);		
		
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ShareHelper.getInstance().finishAll();        
        originalTitle=currentTitle=getTitle();        
        drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
        drawerList=(ListView)findViewById(R.id.left_drawer);
        //Shadow when drawer opens
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        //set the adaper for list view
        ArrayAdapter adapter=new ArrayAdapter(this, R.layout.drawer_list_item,new String[0]);
        
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new SurahClickListener(this));
               
        //To enable the icon in the action bar
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);                
        drawerToggle=new MainDrawerToggle(this,this,drawerLayout,R.drawable.ic_drawer,R.string.drawer_open,R.string.drawer_close);
        
        drawerLayout.setDrawerListener(drawerToggle);        
        
        // A nonzero static position means this process already chose a surah. Otherwise the saved
        // SURAH_POSITION is used, so surah 0 with a recreated activity also reads the saved value.
        if(surahPosition!=0)
        {
        	selectSurah(surahPosition); 
        }
        else
        {
            selectSurah(PreferenceManager.getDefaultSharedPreferences(this).getInt("SURAH_POSITION",0));            
        }

        // Same rule for aya and top positions: 0 falls back to the values saved in onDestroy.
        if(ayaPosition==0)
        {
        	ayaPosition=PreferenceManager.getDefaultSharedPreferences(this).getInt("AYA_POSITION",0);
        }
        if(topPosition==0)
        {
        	topPosition=PreferenceManager.getDefaultSharedPreferences(this).getInt("TOP", 0);
        }
        
        Intent checkTTSIntent=new Intent();
        checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(checkTTSIntent, 0);
        
        // Rating prompt after at least five launches, with no minimum number of days.
        new AppRate(this).setMinDaysUntilPrompt(0L).setMinLaunchesUntilPrompt(5L).init();
        
        
    }
	
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater=getMenuInflater();
		inflater.inflate(R.menu.home,menu);
		SharedPreferences settings = getSharedPreferences("prefs", MODE_PRIVATE);
        String language = settings.getString("language", ""); 
        
        // Shown only when the saved language is exactly English, case included; loadSurahNames
        // compares the same setting ignoring case.
        if(language.contentEquals("English"))
        {
            menu.findItem(R.id.menu_item_speaker).setVisible(true);	        	
        }
        else
        {
            menu.findItem(R.id.menu_item_speaker).setVisible(false);
        }
				
		return super.onCreateOptionsMenu(menu);
	}	


	@Override
	protected void onDestroy() {
		// Positions are committed before the engine shuts down; tts stays null when voice data was
		// missing.
		SharedPreferences sharedPref=PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor=sharedPref.edit();
		editor.putInt("SURAH_POSITION", surahPosition);
		editor.putInt("AYA_POSITION", ayaPosition);
		editor.putInt("TOP", topPosition);
		editor.commit();		
		
		if(tts!=null)
		{
			tts.stop();
			tts.shutdown();
		}		
		super.onDestroy();
	}

	@Override
	public void onInit(int status) {
		if(status==TextToSpeech.SUCCESS){
			tts.setLanguage(Locale.UK);
			// 0.70 against the normal 1.0 slows speech to about 70 percent.
			tts.setSpeechRate(0.70f);
		}
		else if(status==TextToSpeech.ERROR){
			Toast.makeText(this, "Sorry! Text To Speech failed...", Toast.LENGTH_LONG).show();
		}
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The toggle consumes the home button, so it opens or closes the drawer instead of
		// reaching the switch.
		if(drawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}
		switch(item.getItemId())		
		{
		case R.id.menu_item_speaker:
			
			MainSurahSpeaker mainSurahSpeaker=new MainSurahSpeaker(this);
				
		
			// The condensed title holds the toggle state on the item itself: off starts a new
			// speaker thread and switches to on.
			if("off".contentEquals(item.getTitleCondensed())){					
				item.setTitleCondensed("on");
				item.setIcon(R.drawable.ic_action_volume_on);
				speakerThread=new Thread(mainSurahSpeaker);
				speakerThread.start();						
				
			}
			else
			{				
				// A stop is requested only while the thread is alive and no request is pending.
				// The thread then stops the engine and clears the flag, while the item shows off
				// at once.
				if(!isSpeakerStopped() && speakerThread.isAlive() )
					{
						setSpeakerStopped(true);
					}
				item.setTitleCondensed("off");
				item.setIcon(R.drawable.ic_action_volume_off);					
			}
			return true;
		case R.id.menu_item_share:
			ShareHelper.getInstance().shareText(Sharer.shareTargets, this, "http://play.google.com/store/apps/details?id=in.cytaza.quranforall", (String) getResources().getText(R.string.send_to));
			return true;		
            case R.id.language:
                Intent intent = new Intent(this, LangActivity.class);		
                startActivity(intent);            
                return true;   
            case R.id.abtUS:
    			Intent i = new Intent(this, AboutUs.class);		
    			startActivity(i);
    			return true;            	
            case R.id.prefs:
            	Intent settingsIntent = new Intent(this, SettingsActivity.class);		
            	startActivityForResult(settingsIntent,1);
            	return true;   
            case R.id.translations:
            	Intent translationsIntent = new Intent(this, AvailableTranslations.class);		
            	startActivityForResult(translationsIntent, 2);
            	return true;   
		}
		return false;
	}

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	drawerLayout.isDrawerOpen(drawerList);
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public void setTitle(CharSequence title)
    {
    	// Kept so MainDrawerToggle can restore this title when the drawer closes.
    	currentTitle=title;
    	getActionBar().setTitle(currentTitle);
    }
    
}
