/*
 * Supplies the rows to show and maps a row's enum type to the activity class to open.
 */
package com.renmetra.listscreen.model;

import java.util.List;

public interface IListItemsInteractor<T extends Enum> {
    List<IListItem> getListItems();
    Class getIntentClass(T listItemType);
}
