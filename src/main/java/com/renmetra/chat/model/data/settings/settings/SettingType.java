/*
 * Identifies settings entries; SettingsFactory builds list items and picks screens from it.
 */
package com.renmetra.chat.model.data.settings.settings;

public enum SettingType {

    HELP,
    PROFILE,
    NOTIFICATIONS
}
