/*
 * Fixed flags for a running task: initiated and running, with neither finished flag set.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.task.status;

public class StatusRunning extends Status {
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
        return true;
    }

    @Override
    public boolean isRunning() {
        return true;
    }
}
