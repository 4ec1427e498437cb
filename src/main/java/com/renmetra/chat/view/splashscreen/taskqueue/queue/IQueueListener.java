/*
 * Callbacks a task holds to tell its queue about a status change or completion of the last action.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.queue;

import com.renmetra.chat.view.splashscreen.taskqueue.task.ITask;

public interface IQueueListener {

    void onTaskStatusChanged(ITask taskElement);

    void onLastActionExecuted();
}
