/*
 * Helpers around Parse objects: building a reference-only copy and classifying a ParseException.
 */
package com.renmetra.chat.utilities;

import com.parse.ParseException;
import com.parse.ParseObject;

public class ParseObjectUtilities
{
    public static ParseObject getObjectPointer(ParseObject object)
    {
        String className = object.getClassName();
        String objectId = object.getObjectId();

        // createWithoutData yields an object holding only the class name and id, fit to store as a
        // pointer without the original's field data.
        ParseObject objectPointer = ParseObject.createWithoutData(className, objectId);

        return objectPointer;
    }

    public static boolean isNetworkError(ParseException parseException)
    {
        // Only these two codes count as network errors, and every other code returns false.
        return parseException.getCode() ==  ParseException.CONNECTION_FAILED
                || parseException.getCode() ==  ParseException.TIMEOUT;
    }
}
