/*
 * Shows a long snackbar message anchored to the given view, after first hiding the soft keyboard
 * for that view.
 */
package com.renmetra.chat.utilities;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackBarUtils
{
    public static void showSnackBarMessage(Context context, String message, View view)
    {
        InputUtils.hideKeyboard(context, view);
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
