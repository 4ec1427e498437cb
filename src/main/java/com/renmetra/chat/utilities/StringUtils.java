/*
 * String helpers for joining two strings and checking that a phone number holds only digits.
 */
package com.renmetra.chat.utilities;

import android.text.TextUtils;

public class StringUtils
{
    public static String concatWithSpace(String firstString, String secondString)
    {
        return concatWithCustomSeparator(firstString, " ", secondString);
    }

    public static String concatWithCustomSeparator(String firstString, String separator, String secondString)
    {
        // This is plain concatenation, so a null argument appears as the text "null".
        return firstString + separator + secondString;
    }

    public static boolean checkIfStringContainsOnlyNumber(String phoneNumber)
    {
        // Every plus sign is removed, not only a leading one, so "+1+2" passes the digit check.
        phoneNumber = phoneNumber.replace("+","");
       return TextUtils.isDigitsOnly(phoneNumber);
    }
}
