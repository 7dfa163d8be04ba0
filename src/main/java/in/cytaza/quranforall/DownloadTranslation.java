/*
 * Receives a translation id and language from the starting intent and downloads that translation
 * through TranslationDownloadTask. The task is given this activity as its owner and later reads
 * both fields back from it. Without a network, it shows a toast and closes at once.
 */
package in.cytaza.quranforall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import in.cytaza.util.ShareHelper;

public class DownloadTranslation extends Activity{
	
	String selectedTranslationId;
	String language;



	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		selectedTranslationId=intent.getStringExtra("selectedTranslationId");
		language=intent.getStringExtra("in.cytaza.quranforall.LANG");

		NetworkManager networkManager=new NetworkManager(getApplicationContext());		
		if(networkManager.isNetworkAvailable())
		{									
			new TranslationDownloadTask(this,this).execute(new String[0]);						
		}
		else
		{
			ShareHelper.getInstance().showToast(getApplicationContext(), "No Network");
			finish();
		}

	}




	
}
