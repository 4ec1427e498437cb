/*
 * Fixed flags for a successful task: initiated and finished with success, but not running and not
 * finished with failure.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.task.status;

public class StatusSuccess extends Status {
    @Override
    public boolean isFinishedWithSuccess() {
        return true;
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
        return false;
    }
}
