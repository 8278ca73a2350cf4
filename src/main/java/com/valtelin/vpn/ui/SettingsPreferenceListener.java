/*
 * One object acts as both the click and the change listener for a preference, and forwards each
 * event with the owning SettingsFragment to a static handler. The returned boolean goes back to
 * the preference framework: true lets a changed value be saved, or marks a click as handled.
 */
package com.valtelin.vpn.ui;

import androidx.preference.Preference;

public final class SettingsPreferenceListener implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    public final SettingsActivity.SettingsFragment fragment;

    public SettingsPreferenceListener(SettingsActivity.SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object object) {
        return SettingsActivity.SettingsFragment.onPreferenceChanged(this.fragment, preference, object);
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return SettingsActivity.SettingsFragment.onPreferenceClicked(this.fragment, preference);
    }
}
