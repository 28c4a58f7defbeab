/*
 * Shows a preference screen built from the app_setting_pref XML resource, saving choices to
 * default shared preferences.
 */
package bgy.com.m;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class AppSettingActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.app_setting_pref);
	}
}
