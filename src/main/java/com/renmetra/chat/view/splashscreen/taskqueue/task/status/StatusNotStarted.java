/*
 * Fixed flags for a task that has not started: every flag returns false, including isInitiated.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.task.status;

public class StatusNotStarted extends Status {
    @Override
    public boolean isFinishedWithSuccess() {
        return false;
    }

    @Override
    public boolean isFinishedWithFailure() {
        return false;
    }

    @Override
    public boolean isInitiated() {
        return false;
    }

    @Override
    public boolean isRunning() {
        return false;
    }
}
