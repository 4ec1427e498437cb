/*
 * A growable collection of tasks: tasks are appended one at a time and read back as an ArrayList.
 */
package com.renmetra.chat.view.splashscreen.taskqueue;

import com.renmetra.chat.view.splashscreen.taskqueue.task.ITask;

import java.util.ArrayList;

public interface ITaskList {

    void addTaskElement(ITask taskElement);
    ArrayList<ITask> getList();
}
