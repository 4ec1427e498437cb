/*
 * Selects which transport MessagesDataSourceFactory builds; only the push type yields an instance.
 */
package com.renmetra.chat.model.interactors.messages.modules;

public enum MessageDataSourceType {
    PARSE_PUSH_DATASOURCE, SOCKET_DATASOURCE
}
