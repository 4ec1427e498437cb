/*
 * Maps a StatusType to a status object, creating a new instance on every call.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.task.status;

public class StatusFactory {
    public enum StatusType{UNDEFINED, NOT_STARTED, SUCCESS, RUNNING, FAILED};

    public static IStatus getStatus(StatusType statusType){
        IStatus result = null;
        // UNDEFINED matches no case and yields null; a null statusType throws NullPointerException
        // at the switch.
        switch (statusType){
            case SUCCESS: result = new StatusSuccess(); break;
            case FAILED: result = new StatusFailed(); break;
            case NOT_STARTED: result = new StatusNotStarted(); break;
            case RUNNING: result = new StatusRunning(); break;
        }
        return result;
    }
}
