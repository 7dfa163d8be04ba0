/*
 * Routes each resume to the next screen, then finishes itself. With no selectedTranslation saved,
 * it opens language selection. Otherwise it opens the surah screen: DisplaySurahName below Ice
 * Cream Sandwich and MainActivity from it on.
 */
package in.cytaza.quranforall;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import in.cytaza.util.ShareHelper;

public class StartActivity extends Activity {
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		SharedPreferences sharedPreferences=getSharedPreferences("prefs", MODE_PRIVATE);
		String selectedTranslation=sharedPreferences.getString("selectedTranslation", "");
		boolean firstRunAfterInstall=sharedPreferences.getBoolean("firstRunAfterInsall", true);
		
		if(selectedTranslation=="")
		{
			// Runs once: defaults from R.xml.settings are applied without rereading ones already
			// applied, QuranDbService starts, and the flag is committed as false.
			if(firstRunAfterInstall)
			{//If first time after install				
				PreferenceManager.setDefaultValues(this, R.xml.settings, false);
				startService(new Intent(this,QuranDbService.class));
				SharedPreferences.Editor editor=sharedPreferences.edit();
				editor.putBoolean("firstRunAfterInsall", false);
				editor.commit();				
			}
			//bring user to select language screen
			Intent languageIntent=new Intent(this,LangActivity.class);
			startActivity(languageIntent);
			finish();
		}
		else
		{
			// TranslationDownloadTask makes the same version split after a download.
			if(ShareHelper.getInstance().getSdkVersion() < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{	
				Intent intent=new Intent(this,DisplaySurahName.class);
				startActivity(intent);
				finish();
			}
			else
			{
			   Intent intent=new Intent(this,MainActivity.class);
			   startActivity(intent);
			   finish();
			   
			}
			
		}
		
	}

}
