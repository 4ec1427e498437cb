/*
 * True once at least one listed task has finished with success, checked in list order.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.task.condition;

import com.renmetra.chat.view.splashscreen.taskqueue.task.ITask;
import com.renmetra.chat.view.splashscreen.taskqueue.task.status.IStatus;

import java.util.List;

public class AnyTaskSuccessCondition extends TaskListCondition {

    public AnyTaskSuccessCondition(List<ITask> taskList) {
        super(taskList);
    }

    @Override
    public boolean isTrue() {
        // An empty list yields false.
        boolean result = false;

        for (ITask task : _taskList) {

            IStatus status = task.getStatus();

            // Example: statuses failure, success give true at the second task.
            if (status.isFinishedWithSuccess()) {
                result = true;
                break;
            }
        }

        return result;
    }
}
