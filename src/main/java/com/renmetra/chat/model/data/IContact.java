/*
 * Lists what the app reads and writes on a contact: its linked user, login identifiers, nickname,
 * avatar file and URL, and ids; Contact implements it over Parse fields.
 */
package com.renmetra.chat.model.data;

import com.parse.ParseFile;

public interface IContact {
    ParseFile getAvatarFile();

    void setAvatarFile(ParseFile avatar);

    User getUser();

    void setUser(User user);

    String getUsername();

    void setUsername(String username);

    String getEmail();

    void setEmail(String email);

    String getAvatar();

    String getId();

    String getNickname();

    void setNickname(String nickName);

    String getUserId();

    String getPhonenumber();

    void setPhonenumber(String phoneNumber);

}
