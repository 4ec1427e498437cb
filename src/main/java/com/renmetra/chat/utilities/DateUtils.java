package com.renmetra.chat.utilities;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

public class DateUtils
{
    /**
     * Today's dates give only the time; other days give the date and the time, both in the
     * device's format.
     */
    public static String getDateAndTimeForChat(Context context, Date date)
    {
        String time = DateFormat.getTimeFormat(context).format(date);
        if (android.text.format.DateUtils.isToday(date.getTime()))
        {
            return time;
        }
        return StringUtils.concatWithSpace(DateFormat.getDateFormat(context).format(date), time);
    }
}
