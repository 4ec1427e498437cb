/*
 * A Runnable that can also be told to cancel and can report whether it was cancelled.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.tasklist;

public interface QueueRunnable extends Runnable {
    public void cancel();
    public boolean isCancelled();
}
