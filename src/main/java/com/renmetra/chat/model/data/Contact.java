/*
 * Backs a contact with a Parse object of class Contact that points at a User through the
 * userProfile field. The User constructor sets public read access, gives write access to that user
 * only, stores a pointer to the user, and copies the user's login name into the email, user-name
 * or phone-number field chosen by the build's auth type. Most getters that read the user pointer,
 * id or avatar first call fetchIfNeeded, which can block on the network; a fetch failure is only
 * printed, and the getter then reads whatever data is already present. The local name is kept in
 * memory and is not part of the Parse data.
 */
package com.renmetra.chat.model.data;

import com.parse.ParseACL;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.renmetra.chat.utilities.Constants;
import com.renmetra.chat.utilities.ParseObjectUtilities;
import com.renmetra.chat.utilities.TemplateConfiguration;

import java.io.Serializable;

@SuppressWarnings("serial")
@ParseClassName("Contact")
public class Contact extends ParseObject implements Serializable, IContact {

    private String localName;
    private boolean isRegistred = false;

    public Contact() {
    }

    public Contact(User user) {
        ParseACL acl = new ParseACL();
        acl.setPublicReadAccess(true);
        acl.setPublicWriteAccess(false);
        // Write access is granted to this one user, so under this ACL only that user can change
        // the contact while anyone can read it.
        acl.setWriteAccess(user, true);
        setACL(acl);
        setUser(user);
        // setupData calls getUserName on the user, which may fetch the user before its login name
        // is read.
        setupData(user);
    }

    public static ParseQuery<Contact> getQuery() {
        return new ParseQuery<>(Contact.class);
    }

    // The auth type is fixed at build time; the login name is stored as a phone number.
    private void setupData(User user) {
        String loginName = user.getUserName();
        // Exactly one field is filled: with the email auth type the login name goes into email,
        // and the user-name and phone-number fields stay unset; an auth type that matches no case
        // sets nothing.
        switch (TemplateConfiguration.AUTH_TYPE) {
            case Constants.AuthType.EMAIL:
                setEmail(loginName);
                break;
            case Constants.AuthType.USER_NAME:
                setUsername(loginName);
                break;
            case Constants.AuthType.PHONE_NUMBER:
                setPhonenumber(loginName);
                break;
            default:
                break;
        }
    }

    @Override
    public User getUser() {
        try {
            fetchIfNeeded();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The stored value is a pointer, so the returned User may hold only an id until it is
        // fetched itself.
        return (User) getParseObject("userProfile");
    }

    @Override
    public void setUser(User user) {
        // Only the user's class name and object id are copied into a pointer, so the user should
        // already have an object id when this is called.
        put("userProfile", ParseObject.createWithoutData(user.getClassName(), user.getObjectId()));
    }

    @Override
    public String getId() {
        try {
            this.fetchIfNeeded();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return super.getObjectId();
    }

    public ParseObject getUserPointer() {
        try {
            this.fetchIfNeeded();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ParseObjectUtilities.getObjectPointer(getParseObject("userProfile"));
    }

    public String getUsername() {
        // The background fetch is not awaited, so the value returned here can be from before that
        // fetch completes; a later call sees the fetched data.
        this.fetchIfNeededInBackground();
        return getString("userName");
    }

    public void setUsername(String username) {
        put("userName", username);
    }

    public String getEmail() {
        return getString("email");
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public String getAvatar() {
        // Returns null when no avatar file is set, otherwise the file's URL.
        String result = null;
        ParseFile avatar = getAvatarFile();
        if (avatar != null) {
            result = avatar.getUrl();
        }

        return result;
    }

    @Override
    public ParseFile getAvatarFile() {
        try {
            this.fetchIfNeeded();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return getParseFile("avatar");
    }

    @Override
    public void setAvatarFile(ParseFile avatar) {
        put("avatar", avatar);
    }

    public String getPhonenumber() {
        return getString("phoneNumber");
    }

    public void setPhonenumber(String phoneNumber) {
        put("phoneNumber", phoneNumber);
    }

    public String getNickname() {
        return getString("nickName");
    }

    public void setNickname(String nickName) {
        put("nickName", nickName);
    }

    public String getUserId() {
        try {
            this.fetchIfNeeded();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The raw value is cast and dereferenced directly, so a contact without userProfile throws
        // NullPointerException here.
        return ((ParseObject) this.get("userProfile")).getObjectId();
    }

    public String getLocalName() {
        // Not part of the Parse data, so a Contact loaded again from the server starts with a null
        // local name.
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public boolean isRegistred() {
        // Reads the stored isRegistered flag, which is false when the field was never set; the
        // in-memory isRegistred field is not consulted.
        return getBoolean("isRegistered");
    }


    public void setIsRegistred(boolean isRegistred) {
        put("isRegistered", isRegistred);
    }
}
