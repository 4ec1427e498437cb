/*
 * True only when every task in the list has finished with success; the check stops at the first
 * task that has not.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.task.condition;

import com.renmetra.chat.view.splashscreen.taskqueue.task.ITask;
import com.renmetra.chat.view.splashscreen.taskqueue.task.status.IStatus;

import java.util.List;

public class AllTaskSuccessCondition extends TaskListCondition {

    public AllTaskSuccessCondition(List<ITask> taskList) {
        super(taskList);
    }

    @Override
    public boolean isTrue() {

        // Starts as true, so an empty list makes the condition hold.
        boolean result = true;

        for (ITask task : _taskList) {

            IStatus status = task.getStatus();

            // Example: statuses success, running, success give false at the second task.
            if (! status.isFinishedWithSuccess()) {
                result = false;
                break;
            }
        }

        return result;
    }
}
