/*
 * Base for the concrete states: it holds the message, which is null until setMessage is called.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.task.status;

public abstract class Status implements IStatus {
    private String _message;

    public String getMessage(){
        return _message;
    }

    public void setMessage(String message){
        _message = message;
    }
}
