/*
 * Builds the settings list items and maps a chosen SettingType to the activity class that opens
 * it. getData returns a new list holding profile then notifications, each tagged with its
 * SettingType, icon and label. getIntentClass covers the same two types.
 */
package com.renmetra.chat.model.data.settings.settings;

import com.renmetra.chat.R;
import com.renmetra.chat.view.settings.notifications.NotificationsSettingsActivity;
import com.renmetra.chat.view.settings.profile.EditProfileActivity;
import com.renmetra.listscreen.model.IListItem;
import com.renmetra.listscreen.model.ListItem;

import java.util.ArrayList;
import java.util.List;

public class SettingsFactory {

    public static List<IListItem> getData() {
        List<IListItem> settings = new ArrayList<>();

        ListItem profile = new ListItem<>(SettingType.PROFILE, R.drawable.ic_profile, R.string.settings_profile);
        ListItem notifications = new ListItem<>(SettingType.NOTIFICATIONS, R.drawable.ic_notifications, R.string.settings_notifications);

        settings.add(profile);
        settings.add(notifications);

        return settings;
    }

    /**
     * Only PROFILE and NOTIFICATIONS have a case, so HELP falls through and null is returned.
     */
    public static Class getIntentClass(SettingType settingType) {
        Class result = null;

        switch (settingType) {


            case PROFILE:

                result = EditProfileActivity.class;
                break;

            case NOTIFICATIONS:

                result = NotificationsSettingsActivity.class;
                break;
        }

        return result;
    }
}
