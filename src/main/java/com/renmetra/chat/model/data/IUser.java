/*
 * Requires only a user-name getter from any user type that implements it.
 */
package com.renmetra.chat.model.data;

public interface IUser {
    String getUsername();
}
