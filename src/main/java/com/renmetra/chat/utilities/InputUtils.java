package com.renmetra.chat.utilities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputUtils
{
    /**
     * Hides the soft keyboard shown for the view's window. A null view does nothing.
     */
    public static void hideKeyboard(Context context, View view)
    {
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
