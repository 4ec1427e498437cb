/*
 * Feeds the settings list screen from SettingsFactory: its static data supplies the items, and its
 * mapping gives the class to open for a chosen SettingType.
 */
package com.renmetra.chat.model.interactors.settings.settings;

import com.renmetra.chat.model.data.settings.settings.SettingType;
import com.renmetra.chat.model.data.settings.settings.SettingsFactory;
import com.renmetra.listscreen.model.IListItem;
import com.renmetra.listscreen.model.IListItemsInteractor;

import java.util.List;

public class SettingsInteractor implements IListItemsInteractor<SettingType> {


    @Override
    public List<IListItem> getListItems() {
        return SettingsFactory.getData();
    }

    @Override
    public Class getIntentClass(SettingType child) {
        return SettingsFactory.getIntentClass(child);
    }

}
