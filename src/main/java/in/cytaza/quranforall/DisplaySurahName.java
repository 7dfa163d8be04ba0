/*
 * Lists the surah names in the language saved in the "prefs" file and opens the tapped surah in
 * DisplaySurahContent. Names are reloaded in onResume, so a language saved by
 * AvailableTranslations takes effect when the user returns. Choosing the language menu registers
 * this activity with ShareHelper. Any later onCreate or onDestroy of this class calls finishAll,
 * which finishes every registered object and empties the list.
 */
package in.cytaza.quranforall;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import in.cytaza.contracts.Finishable;
import in.cytaza.util.AppRate;
import in.cytaza.util.ShareHelper;
import in.cytaza.util.Sharer;

public class DisplaySurahName extends ListActivity implements Finishable {
   private ArrayAdapter adapter;
   private SharedPreferences prefs;
   private String language;

   void loadSurahNames() {
      prefs = getSharedPreferences("prefs", Activity.MODE_PRIVATE);
      language = prefs.getString("language", "");
      String[] surahNames;
      // Any value other than these two names, including no saved value, falls back to the Arabic
      // array.
      if (language.equalsIgnoreCase("ENGLISH"))
         surahNames = getResources().getStringArray(R.array.surah_names_en);
      else if (language.equalsIgnoreCase("हिन्दी"))
         surahNames = getResources().getStringArray(R.array.surah_names_hi);
      else 
         surahNames = getResources().getStringArray(R.array.surah_names_ar);
      
      adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, surahNames);
      setListAdapter(adapter);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Finishes any instance that registered itself before opening the language screen. This new
      // instance has not registered yet, so it is not affected.
      ShareHelper.getInstance().finishAll();

      // Sets up the rating prompt with a minimum of zero days and ten launches.
      new AppRate(this).setMinDaysUntilPrompt(0L).setMinLaunchesUntilPrompt(10L).init();
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.home, menu);
      return true;
   }
   
   @Override
   protected void onDestroy() {
      // Finishes whatever is still registered when this screen is destroyed, then empties the
      // list.
      ShareHelper.getInstance().finishAll();
      super.onDestroy();
   }

   protected void onListItemClick(ListView l, View v, int position, long id) {
      super.onListItemClick(l, v, position, id);
      Intent intent = new Intent(this, DisplaySurahContent.class);
      // List positions start at zero and surah numbers at one, so the first row opens surah 1.
      intent.putExtra("SelectedSurah", Integer.toString(position + 1));
      intent.putExtra("SURAH_POSITION", position + 1);
      startActivity(intent);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean result = false;
      switch (item.getItemId()) {
      case R.id.translations:
         Intent transIntent = new Intent(this, AvailableTranslations.class);
         startActivity(transIntent);
         result = true;
         break;
      case R.id.language:
         Intent languageFilterIntent = new Intent(this, LangActivity.class);
         // The activity registers itself before the language screen starts, so a later finishAll
         // can finish it.
         ShareHelper.getInstance().register(this);
         startActivity(languageFilterIntent);
         result = true;
         break;
      case R.id.menu_item_share:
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
         // Unlike on the surah screen, no result is awaited here, because onResume already reloads
         // the names when the user returns.
         startActivity(prefsActivity);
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

   /**
    * Loading the names here rather than in onCreate picks up a language that was changed on
    * another screen.
    */
   protected void onResume() {
      super.onResume();
  		loadSurahNames();
   }
}
