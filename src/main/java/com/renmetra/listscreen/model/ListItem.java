/*
 * Mutable holder for one row's enum type and its drawable and string resource ids, which the
 * getters return as stored.
 */
package com.renmetra.listscreen.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public class ListItem<H extends Enum> implements IListItem<H> {
    /**
     * Handed to getIntentClass when this row is clicked, to pick the screen to open.
     */
    private H _settingType;
    private int _imageResId;
    private int _textResId;

    public ListItem(H settingType, @DrawableRes int imageResId, @StringRes int text) {
        _settingType = settingType;
        _imageResId = imageResId;
        _textResId = text;
    }

    /**
     * A change shows on screen only once the adapter rebinds this row, since the adapter reads the
     * ids at bind time.
     */
    public void setImageResId(@DrawableRes int imageResId) {
        _imageResId = imageResId;
    }

    @Override
    public int getImageResId() {
        return _imageResId;
    }

    /**
     * Like the image setter, this takes effect only on the next bind of the row.
     */
    public void setTextResId(@StringRes int textResId) {
        _textResId = textResId;
    }

    @Override
    public int getTextResId() {
        return _textResId;
    }

    @Override
    public H getListItemType() {
        return _settingType;
    }
}
