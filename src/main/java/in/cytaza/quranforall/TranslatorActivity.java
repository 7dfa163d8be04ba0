/*
 * Lists the translations in meta_table for the language passed in the intent. A tap opens
 * DownloadTranslation with that translation's id and the same language. Names shown and ids sent
 * are joined through translationIds, built in onCreate from a query that is closed before the list
 * appears.
 */
package in.cytaza.quranforall;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Set;
import in.cytaza.contracts.Finishable;
import in.cytaza.util.ShareHelper;

public class TranslatorActivity extends ListActivity implements Finishable{
		
		private SQLiteDatabase database;	
		private ArrayAdapter adapter;
		private QuranDbHelper dbHelper;	
		private Cursor cursor;
		private String language;
		HashMap translationIds;
		private String[] translationNames;
		
		/**
		 * Maps each name to its _id, so rows that share a name keep only the last id read. The
		 * returned names follow HashMap key order, not query order, and list positions index this
		 * array.
		 */
		private String[] loadTranslationNames(Cursor cursor) 		
		{			
			translationIds=new HashMap<String, String>();
			cursor.moveToFirst();
			do
			{
				String name=cursor.getString(cursor.getColumnIndex("name"));
				String id=cursor.getString(cursor.getColumnIndex("_id"));
				translationIds.put(name, id);
				
			}while(cursor.moveToNext());			
			
			Set<String> keys=translationIds.keySet();
			
			return keys.toArray(new String[0]);
		}
		
		@Override		
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        Intent intent=getIntent();	         
	         
	        this.language=intent.getStringExtra("in.cytaza.quranforall.LANG");	                        
			this.dbHelper = new QuranDbHelper(getBaseContext());							
			database = dbHelper.getReadableDatabase();		
			
			String columns[]={"_id","name"};
			// The language is bound as a selection argument, so it is matched as a literal value.
			String selectionArgs[] = { language };
			String selection = "language=?";		
			cursor = database.query("meta_table", columns, selection, selectionArgs, null, null, null);																		

			translationNames=loadTranslationNames(cursor);			
			cursor.close();		
			database.close();			
			adapter=new ArrayAdapter(this,android.R.layout.simple_list_item_1, translationNames);			
			setListAdapter(adapter);
					
		}
		  @Override
		  protected void onListItemClick(ListView l, View v, int position, long id) {
		    super.onListItemClick(l, v, position, id);
		    String translationName=translationNames[position];
		    String translationId=(String) translationIds.get(translationName);
		    Intent intent = new Intent(this, DownloadTranslation.class);
		    intent.putExtra("selectedTranslationId", translationId);		    
		    intent.putExtra("in.cytaza.quranforall.LANG", language);
		    // Registers with ShareHelper, as LangActivity does, before opening the next screen.
		    ShareHelper.getInstance().register(this);
		    startActivity(intent);
		  }
}
