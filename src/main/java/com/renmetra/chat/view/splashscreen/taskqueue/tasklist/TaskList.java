/*
 * Task collection that is itself an ArrayList and adds tasks under a private lock.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.tasklist;

import com.renmetra.chat.view.splashscreen.taskqueue.ITaskList;
import com.renmetra.chat.view.splashscreen.taskqueue.task.ITask;

import java.util.ArrayList;

public class TaskList extends ArrayList<ITask> implements ITaskList {

    private final Object _lock = new Object();

    @Override
    public void addTaskElement(ITask task) {
        synchronized(_lock) {
            this.add(task);
        }
    }

    /**
     * Returns this list itself, not a copy, so reads and other ArrayList methods bypass the lock.
     */
    @Override
    public ArrayList<ITask> getList() {
        return this;
    }
}
