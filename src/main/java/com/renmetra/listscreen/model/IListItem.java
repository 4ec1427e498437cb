/*
 * One list row: drawable and string resource ids plus an enum type that selects the screen it
 * opens.
 */
package com.renmetra.listscreen.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public interface IListItem<T extends Enum> {
    @DrawableRes int getImageResId();
    @StringRes int getTextResId();
    T getListItemType();
}
