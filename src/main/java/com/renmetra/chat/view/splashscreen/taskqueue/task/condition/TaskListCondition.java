/*
 * Base for conditions over a list of tasks; the list reference is kept, so tasks added to it later
 * are included.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.task.condition;

import com.renmetra.chat.view.splashscreen.taskqueue.task.ITask;

import java.util.List;

public abstract class TaskListCondition implements ICondition {

    protected List<ITask> _taskList;

    public TaskListCondition(List<ITask> taskList) {
        _taskList = taskList;
    }
}
