/*
 * A task queue: tasks are added, exposed through a task list, and run between start and stop.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.queue;

import com.renmetra.chat.view.splashscreen.taskqueue.ITaskList;
import com.renmetra.chat.view.splashscreen.taskqueue.task.ITask;

public interface IQueue {

    void addTask(ITask task);

    ITaskList getTaskList();
    void start();
    void stop();
}
