/*
 * Settings to fill in for each build: Parse keys, ad switches and ad unit ids, message history
 * size, the sign-in method and the message data source.
 */
package com.renmetra.chat.utilities;

import com.renmetra.chat.model.interactors.messages.modules.MessageDataSourceType;

public class TemplateConfiguration
{
    public static final String PARSE_APP_ID = "YOUR_PARSE_APP_ID";
    public static final String PARSE_CLIENT_ID = "YOUR_PARSE_CLIENT_ID";
    /**
     * The ad switches and keys are not final, so code can change them at run time. The final
     * fields are fixed.
     */
    public static boolean ADS_ENABLED = false;
    public static boolean CHAT_LIST_BANNER = false;
    public static boolean CONTACTS_LIST_BANNER = false;
    public static boolean CHAT_BANNER = false;
    public static boolean FULL_SCREEN_BANNER = false;
    public static boolean CHUPA_MOBILE_ONE_SDK_ENABLED = false;
    public static String CONTACT_LIST_BANNER_KEY =  "place your Contact list Ad id here";
    public static String CHAT_LIST_BANNER_KEY = "place your Chat list Ad id here";
    public static String FULL_SCREEN_BANNER_KEY = "place your Full screen Ad id here";
    public static String CHAT_BANNER_KEY = "place your Chat Ad id here";
    public static final int MESSAGE_HISTORY_LOAD_LIMIT = 30;
    /**
     * PHONE_NUMBER selects code 3 from Constants.AuthType. As a compile-time constant, this value
     * is copied into the classes that read it, so changing it needs those classes rebuilt.
     */
    public static final int AUTH_TYPE = Constants.AuthType.PHONE_NUMBER;
    public static final MessageDataSourceType DATA_SOURCE_TYPE = MessageDataSourceType.PARSE_PUSH_DATASOURCE;
}
