/*
 * Fixed flags for a failed task: initiated and finished with failure, but not running and not
 * finished with success.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.task.status;

public class StatusFailed extends Status {
    @Override
    public boolean isFinishedWithSuccess() {
        return false;
    }

    @Override
    public boolean isFinishedWithFailure() {
        return true;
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
