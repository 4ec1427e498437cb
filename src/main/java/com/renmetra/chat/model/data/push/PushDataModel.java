/*
 * Holds one push notification's title, message, type, alert text and snippet as plain get/set
 * properties with no checks. Each getter returns what the matching setter last stored, or null
 * before that setter is called.
 */
package com.renmetra.chat.model.data.push;

public class PushDataModel {
    private String _title;
    private PushMessage _message;
    private PushType _pushType;
    private String _alert;
    private String snippet;

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
    }

    public PushMessage getMessage() {
        return _message;
    }

    public void setMessage(PushMessage message) {
        _message = message;
    }

    public PushType getPushType() {
        return _pushType;
    }

    public void setPushType(PushType pushType) {
        _pushType = pushType;
    }

    public String getAlert() {
        return _alert;
    }

    public void setAlert(String alert) {
        _alert = alert;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }
}
