/*
 * Base task holding a status, an optional start condition, a run counter and the queue listener.
 * The queue calls doTask, which marks the task RUNNING, counts the run and calls the subclass's
 * runTask. The subclass reports its outcome through setStatus, which notifies the listener so that
 * the queue rescans.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.task;

import android.util.Log;

import com.renmetra.chat.view.splashscreen.taskqueue.queue.IQueueListener;
import com.renmetra.chat.view.splashscreen.taskqueue.task.condition.ICondition;
import com.renmetra.chat.view.splashscreen.taskqueue.task.status.IStatus;
import com.renmetra.chat.view.splashscreen.taskqueue.task.status.StatusFactory;

public abstract class Task implements ITask {

    protected IQueueListener _queueListener;

    private ICondition _startCondition;
    private IStatus _status;
    private int _runCounter = 0;


    public Task() {
        // Every task begins as NOT_STARTED, which the queue treats as eligible to run.
        _status = StatusFactory.getStatus(StatusFactory.StatusType.NOT_STARTED);
    }

    public Task(ICondition startCondition) {
        this();

        _startCondition = startCondition;
    }

    @Override
    public ICondition getStartCondition() {
        return _startCondition;
    }

    @Override
    public final IStatus getStatus() {
        return _status;
    }

    @Override
    public final synchronized void doTask() {
        Log.d("TaskQueue", "Task: " + getClass().getName() + " | Status: " + StatusFactory.StatusType.RUNNING);

        // Set before runTask so that a rescan triggered during the run does not start this task
        // again; unlike setStatus, it does not notify the listener.
        _status = StatusFactory.getStatus(StatusFactory.StatusType.RUNNING);
        // Counts starts, not successes.
        _runCounter++;

        runTask();
    }

    @Override
    public final int getRunCount() {
        return _runCounter;
    }

    @Override
    public void setQueueListener(IQueueListener queueListener) {
        _queueListener = queueListener;
    }

    public abstract void runTask();

    protected final synchronized void setStatus(StatusFactory.StatusType status) {
        IStatus sts = StatusFactory.getStatus(status);

        setStatus(sts);
    }

    /**
     * The listener call runs on the caller's thread while it holds this task's lock.
     */
    protected final synchronized void setStatus(IStatus status) {

        Log.d("TaskQueue", "Task: " + getClass().getName() + " | Status: " + status);

        _status = status;

        if (_queueListener != null) {
            _queueListener.onTaskStatusChanged(this);
        }
    }
}
