/*
 * Hands out data sources by type through a lazily created shared factory instance. Each call
 * builds a new object: PARSE_PUSH_DATASOURCE gives a ParsePushMessageDataSource and
 * SOCKET_DATASOURCE gives null. A null type makes the switch throw a NullPointerException.
 */
package com.renmetra.chat.model.interactors.messages.modules;

import com.renmetra.chat.model.interactors.messages.modules.parsepushmodule.ParsePushMessageDataSource;

public class MessagesDataSourceFactory {

    private static MessagesDataSourceFactory _instance;

    public static MessagesDataSourceFactory getInstance() {
        if (_instance == null) {
            _instance = new MessagesDataSourceFactory();
        }
        return _instance;
    }

    public IMessagesDataSource getDataSource(MessageDataSourceType type) {
        IMessagesDataSource result = null;
        switch (type) {
            case PARSE_PUSH_DATASOURCE:
                result = new ParsePushMessageDataSource();
                break;
            case SOCKET_DATASOURCE:
                // No socket data source is available
                result = null;
                break;
        }
        return result;
    }

}
