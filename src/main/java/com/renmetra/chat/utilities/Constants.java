/*
 * Shared app-wide constants: sentinel values, keys used when composing SMS and share text, input
 * length limits and the codes for the sign-in method.
 */
package com.renmetra.chat.utilities;

public class Constants
{
    public static final int UNDEFINED = -1;
    public static final String EMPTY_ERROR = "";
    public static final String SMS_BODY = "sms_body";
    public static final String SMS_ADDRESS_PREFIX = "address";
    public static final String SMS_PREFIX = "sms:";
    public static final String PHONE_KEY = "$phone";
    public static final String GOOGLE_PLAY_APP_LINK_PREFIX = "http://play.google.com/store/apps/details?id=";
    public static final String APP_LINK_KEY = "$applink";
    public static final String APP_NAME_KEY =  "$appname";
    public static final String SPECIAL_CONTACTS_PREFIX = ".";

    public static final long FULL_SCREEN_BANNER_DELAY = 1600;

    public static final int NICK_LENGTH_LIMIT = 50;
    public static final int MESSAGA_NOTIFICATION_PREVIEW_LENGTH = 15;

    public static final int EMAIL_LENGTH_LIMIT = 32;
    public static final int PASSWORD_LENGTH_LIMIT = 20;
    /**
     * With PASSWORD_LENGTH_LIMIT these set password length bounds of 6 and 20. The phone constants
     * below set bounds of 6 and 10 in the same way.
     */
    public static final int PASSWORD_MIN_LENGTH = 6;

    public static final int PHONE_MIN_LENGTH = 6;
    public static final int PHONE_LENGTH_LIMIT = 10;

    public static final int USERNAME_LENGTH_LIMIT = 10;
    public static final int NICKNAME_LENGTH_LIMIT = 10;

    /**
     * Codes for the sign-in method. TemplateConfiguration.AUTH_TYPE picks one of them.
     */
    public static class AuthType
    {
        public final static int EMAIL = 1;
        public final static int USER_NAME = 2;
        public final static int PHONE_NUMBER = 3;
    }
}
