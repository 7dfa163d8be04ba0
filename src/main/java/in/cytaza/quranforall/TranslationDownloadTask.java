package in.cytaza.quranforall;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import in.cytaza.contracts.Selectable;
import in.cytaza.util.ShareHelper;

/**
 * Downloads the chosen translation off the UI thread behind a non-cancelable dialog, then saves
 * the choice and opens the surah screen; a translation that could not be stored is neither saved
 * nor opened. Orientation stays locked meanwhile so a rotation does not recreate the owner.
 */
public class TranslationDownloadTask extends AsyncTask implements Selectable{
	final DownloadTranslation owner;
 	private Integer progress;
 	private Context context;
 	private ProgressDialog progressDialog;

	TranslationDownloadTask(DownloadTranslation activity, Context context) {
		owner=activity;
		this.context=context;
	}
	
	
	
	
	private void lockOrientation()
	{
		// The lock keeps the orientation the screen already has, so the layout does not change
		// under the dialog.
		if(owner.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
		    owner.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		}
		else
		{
		    owner.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
		}			
	}

	private void unlockOrientation()
	{
	    owner.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}
	
	@Override
	public Integer getProgress()
	{		
		return progress;
	}
	
	
	protected String downloadTranslation(String... params) {						
		QuranDbHelper quranDbHelper=new QuranDbHelper(owner.getBaseContext());
    	TranslationDownloader qKitabDownloader=new TranslationDownloader();
    	// This task is handed to the downloader as its Selectable. A translation that could not be
    	// stored comes back as the message to show.
    	if(!qKitabDownloader.importTranslation(quranDbHelper, owner.selectedTranslationId,this))
    	{
    		return "Download failed";
    	}
		return null;
	}
	
	
	
	public void setProgress(Integer i) {
			this.progress=i;		
	}

	protected void finishDownload(String result) {
		super.onPostExecute(result);					
		
		if(result!=null)
		{
			// Nothing is saved, and the screen closes as it does without a network.
			ShareHelper.getInstance().showToast(owner.getApplicationContext(), result);
			progressDialog.dismiss();
			unlockOrientation();
			owner.finish();
			return;
		}
		
		SharedPreferences sharedPreferences=owner.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		// Once "selectedTranslation" is saved, StartActivity skips language selection on later
		// launches.
		editor.putString("selectedTranslation", owner.selectedTranslationId);
		editor.putString("language", owner.language);
		editor.commit();
		
		if(ShareHelper.getInstance().getSdkVersion() < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			
			Intent intent=new Intent(owner,DisplaySurahName.class);
			owner.startActivity(intent);
		}
		else
		{
			
			Intent intent=new Intent(owner,MainActivity.class);
			owner.startActivity(intent);
		}
		
		
		// Dismissed before the owner finishes, because the dialog was created on the owner's
		// context.
		progressDialog.dismiss();
		unlockOrientation();
		owner.finish();		
	}
	
	
	@Override
	public void updateProgress(Integer... values)
    {
		super.onProgressUpdate(values);
    	// The dialog's max is 100, so values[0] should lie between 0 and 100.
    	progressDialog.setProgress(values[0]);
    	setProgress(values[0]);    	
    }
	
	
	
	@Override
	protected Object doInBackground(Object... arg0) {
		return downloadTranslation((String[]) arg0);		
	}

	@Override
	protected void onPostExecute(Object result) {
		finishDownload((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		lockOrientation();		
		progressDialog=new ProgressDialog(context);
		progressDialog.setMessage(owner.getResources().getString(R.string.download_message));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);		
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.setProgress(0);
		progressDialog.show();	
	}

	@Override
	public void onProgressUpdate(Object... values) {
		updateProgress((Integer[]) values);
	}	

}
