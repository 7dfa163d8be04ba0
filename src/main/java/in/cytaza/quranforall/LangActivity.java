/*
 * Lists every distinct language in meta_table and opens TranslatorActivity for the language that
 * is tapped. The database is read once in onCreate and closed before the list is shown. After
 * that, the languages array is the only link between a list position and its language.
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
import in.cytaza.contracts.Finishable;
import in.cytaza.util.ShareHelper;

public class LangActivity extends ListActivity implements Finishable{
	
	private SQLiteDatabase database;
	private String[] languages;
	private ArrayAdapter adapter;
	private QuranDbHelper dbHelper;
	private Cursor cursor;
	
	/**
	 * Starts at the cursor's first row and copies the language column into an array sized to the
	 * row count, so array positions follow cursor order.
	 */
	private String[] readLanguages(Cursor cursor) 
	{
		
		String languages[]=new String[cursor.getCount()];

		int i=0;
		cursor.moveToFirst();
		do
		{	
			languages[i++]=cursor.getString(cursor.getColumnIndex("language"));				
			
		}while(cursor.moveToNext());
		
			
		return languages;
	}


	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        this.dbHelper = new QuranDbHelper(getBaseContext());
		
				
		database = dbHelper.getReadableDatabase();		
		String columns[]={"language"};		
		// The leading true makes this a DISTINCT query, so each language appears once even when
		// several meta_table rows share it.
		cursor = database.query(true,"meta_table", columns, null, new String[0], null, null, null, null);
		languages=readLanguages(cursor);
		cursor.close();		
		database.close();
		
		adapter=new ArrayAdapter(this,android.R.layout.simple_list_item_1, languages);
		
		setListAdapter(adapter);
		
	}
	  @Override
	  protected void onListItemClick(ListView l, View v, int position, long id) {
	    super.onListItemClick(l, v, position, id);
	    String lang=languages[position];
	    Intent intent = new Intent(this, TranslatorActivity.class);
	    intent.putExtra("in.cytaza.quranforall.LANG", lang);
	    // Registers with ShareHelper before opening the next screen; MainActivity.onCreate calls
	    // ShareHelper.finishAll.
	    ShareHelper.getInstance().register(this);
	    startActivity(intent);
	  }
}
