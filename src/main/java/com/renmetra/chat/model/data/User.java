/*
 * Extends ParseUser as the _User class, adding an auth type stored both in a field and in the
 * object data, and keeping a copy of the password in memory next to the ParseUser password. The
 * user-name getter fetches the user first when needed, so it can block on the network, and a fetch
 * failure is only printed.
 */
package com.renmetra.chat.model.data;

import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.io.Serializable;

@SuppressWarnings("serial")
@ParseClassName("_User")
public class User extends ParseUser implements Serializable {

    private Integer authType;
    private String password;

    public User() {

    }

    public Integer getAuthType() {
        // Read from the object data, so loaded and fetched users return the stored value too.
        Number stored = getNumber("authType");
        // Returns null when the value was never set; otherwise the stored number is converted with
        // intValue.
        return stored == null ? null : stored.intValue();
    }

    public void setAuthType(Integer authType) {
        this.authType = authType;
        put("authType", authType);
    }

    public String getUserName() {
        try {
            this.fetchIfNeeded();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return super.getUsername();
    }

    public void setUserName(String userName) {
        super.setUsername(userName);
    }

    public String getPassword() {
        return password;
    }


    public String getEmail() {
        return super.getEmail();
    }

    @Override
    public void setPassword(String password) {
        // getPassword returns this local copy, so a user loaded from the server has a null
        // password here.
        this.password = password;
        super.setPassword(password);
    }


    public void setEmail(String email) {
        super.setEmail(email);
    }
}
