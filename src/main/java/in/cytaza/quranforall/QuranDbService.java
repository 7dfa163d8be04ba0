/*
 * Started by StartActivity on the first run after install. Failures are only printed. The finally
 * block calls notifyAll while still holding the lock, so threads waiting on
 * ShareHelper.arabicDbLock wake whether the open succeeded or threw.
 */
package in.cytaza.quranforall;

import android.app.IntentService;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import in.cytaza.util.ShareHelper;

public class QuranDbService extends IntentService{

	public QuranDbService() {		
		super("QuranDbService");		
	}

	/**
	 * Opens and closes the database once through QuranDatabaseHelper on the service's worker
	 * thread, while holding ShareHelper.arabicDbLock.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		SQLiteDatabase database;
		QuranDatabaseHelper quranDbHelper;
		Log.d("QuranDbService", "Download Service started");
		synchronized(ShareHelper.arabicDbLock)
		{
			Log.d("QuranDbService", "ShareHelper.arabicDbLock is locked");
			try
			{			
				quranDbHelper = new QuranDatabaseHelper(getBaseContext());
		        database = quranDbHelper.getReadableDatabase();		        
		        database.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				ShareHelper.arabicDbLock.notifyAll();
				Log.d("QuranDbService", "ShareHelper.arabicDbLock is released");								
			}
				
			
		}		
		
	}	
}
