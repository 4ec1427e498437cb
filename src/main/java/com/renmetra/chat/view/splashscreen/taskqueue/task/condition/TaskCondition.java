/*
 * Base for conditions that test the state of a single task, held by reference.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.task.condition;

import com.renmetra.chat.view.splashscreen.taskqueue.task.ITask;

public abstract class TaskCondition implements ICondition {

    protected ITask _task;

    public TaskCondition(ITask task) {
        _task = task;
    }
}
