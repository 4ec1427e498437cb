/*
 * Read-only view of a task's lifecycle state through four flags, plus a free-text message that can
 * be read and replaced.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.task.status;

public interface IStatus {

    public abstract boolean isFinishedWithSuccess();
    public abstract boolean isFinishedWithFailure();
    public abstract boolean isInitiated();
    public abstract boolean isRunning();

    public abstract String getMessage();
    public abstract void setMessage(String message);
}
