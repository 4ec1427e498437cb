/*
 * True once the given task has finished with success; the status is read afresh on every check, so
 * it can gate when a dependent task starts.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.task.condition;

import com.renmetra.chat.view.splashscreen.taskqueue.task.ITask;
import com.renmetra.chat.view.splashscreen.taskqueue.task.status.IStatus;

public class TaskSuccessCondition extends TaskCondition {

    public TaskSuccessCondition(ITask task) {
        super(task);
    }

    @Override
    public boolean isTrue() {

        IStatus status = _task.getStatus();

        return status.isFinishedWithSuccess();
    }
}
