/*
 * Lists the available translations by name and saves the one the user taps. onCreate collects the
 * distinct ids in trans_table, fetches their name and language from meta_table, and shows the
 * deduplicated names. The name-to-language map stays in a field for the click handler. A tap looks
 * the name's id up again in meta_table, stores that id and the language in the private "prefs"
 * file, and closes the screen. The database opened in onCreate stays open until onDestroy.
 */
package in.cytaza.quranforall;

import android.app.Activity;
import android.app.ListActivity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Collections;
import java.util.HashMap;

public class AvailableTranslations extends ListActivity {
   private SQLiteDatabase database;
   private String[] translationIds;
   private String[] translationNames;
   /**
    * Maps each name to its language. readNameLanguageMap fills it, and it is read again when an
    * item is tapped.
    */
   private HashMap languageByName;
   private ArrayAdapter adapter;

   /**
    * Collects one column from every row, in cursor order. An empty cursor gives two single-space
    * strings instead of an empty array, so a caller that reads [0] gets a space rather than an
    * exception.
    */
   private String[] readColumn(Cursor cursor, String column) {
      String[] items = null;
      if (cursor.getCount() != 0) {
         items = new String[cursor.getCount()];
         cursor.moveToFirst();
         int index = 0;
         do {
            items[index++] = cursor.getString(cursor.getColumnIndex(column));
         } while (cursor.moveToNext());
      } else {
         items = new String[] { " ", " " };
      }
      return items;
   }

   /**
    * An empty cursor gives no names. Names are deduplicated by the map and come back in hash order,
    * not query order; the last language read for a name wins.
    */
   private String[] readNameLanguageMap(Cursor cursor, String nameColumnName, String languageColumnName) {
      languageByName = new HashMap();

      if (cursor.moveToFirst()) {
         do {
            String transName = cursor.getString(cursor.getColumnIndex(nameColumnName));
            String transLanguage = cursor.getString(cursor.getColumnIndex(languageColumnName));
            languageByName.put(transName, transLanguage);
         } while (cursor.moveToNext());
      }
      return (String[])languageByName.keySet().toArray(new String[0]);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      QuranDbHelper dbHelper = new QuranDbHelper(getBaseContext());
      database = dbHelper.getReadableDatabase();

      String [] projection = {"_id"};
      Cursor cursor;
      // This is a distinct query, so an id shared by many rows of trans_table appears only once.
      cursor = database.query(true, "trans_table", projection, null, null, null, null, null, null);
      translationIds = readColumn(cursor, "_id");

      String [] projectionMetaTable = {"name", "language"};
      cursor.close();
      // One placeholder for each of translationIds.
      String selectionMetaTable = "_id IN(" + TextUtils.join(",", Collections.nCopies(translationIds.length, "?")) + ") ";

      // With three ids the selection reads "_id IN(?,?,?) " and the ids are bound in order. When
      // trans_table is empty, the two placeholder spaces from readColumn are bound instead.
      cursor = database.query(true, "meta_table", projectionMetaTable, selectionMetaTable, translationIds, null, null, null, null);
      translationNames = readNameLanguageMap(cursor, "name", "language");
      cursor.close();
      // The list shows items in the order of translationNames, so a click position indexes that
      // same array.
      adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, translationNames);
      setListAdapter(adapter);
   }

   protected void onDestroy() {
      database.close();
      super.onDestroy();
   }

   protected void onListItemClick(ListView l, View v, int position, long id) {
      super.onListItemClick(l, v, position, id);
      // The id is found again by name because deduplication dropped the link between each name and
      // a single _id. If several rows share the name, the first one returned is stored, and if
      // none match, a single space is stored.
      Cursor cursor = database.query("meta_table", new String [] {"_id"}, "name = ? ", new String[]{ translationNames[position] }, null, null, null, null);
      String[] ids = readColumn(cursor, "_id");
      cursor.close();
      SharedPreferences prefs = getSharedPreferences("prefs", Activity.MODE_PRIVATE);
      SharedPreferences.Editor edit = prefs.edit();
      edit.putString("selectedTranslation", ids[0]);
      edit.putString("language", (String)languageByName.get(translationNames[position]));
      // commit writes synchronously, so both values are saved before the screen closes.
      edit.commit();
      finish();
   }
}
