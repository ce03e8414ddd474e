/*
 * Shows the preferences inflated from R.xml.settings, and PreferenceActivity stores each change in
 * the default SharedPreferences as it is made.
 */
package com.privolix.dwarkadish;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the "rotate", "particle" and "scene" settings, which KRenderer reads from the default
 * SharedPreferences.
 */
public class SettingActivity extends PreferenceActivity {

	/**
	 * addPreferencesFromResource is deprecated on PreferenceActivity, so the warning is silenced
	 * for this method only.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
