package in.cytaza.quranforall;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Shows the preferences of R.xml.settings; their values go to the default SharedPreferences.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
