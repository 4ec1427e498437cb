/*
 * Runs queued tasks on one background thread that scans the task list every second and starts each
 * task that is not running, not finished, and whose start condition, if set, holds. Every added
 * task shares one listener: a status change rescans the list at once and then calls an overridable
 * hook, and onLastActionExecuted stops the queue. start builds a thread only when none exists;
 * stop cancels the runnable and clears both references, so a later start creates a fresh one.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.queue;

import com.renmetra.chat.view.splashscreen.taskqueue.ITaskList;
import com.renmetra.chat.view.splashscreen.taskqueue.task.ITask;
import com.renmetra.chat.view.splashscreen.taskqueue.task.condition.ICondition;
import com.renmetra.chat.view.splashscreen.taskqueue.task.status.IStatus;
import com.renmetra.chat.view.splashscreen.taskqueue.tasklist.QueueRunnable;
import com.renmetra.chat.view.splashscreen.taskqueue.tasklist.TaskList;

public class Queue implements IQueue {

    ITaskList _taskList = new TaskList();
    QueueRunnable _queueRunnable;
    Thread _thread;

    final Object _lock = new Object();

    IQueueListener _queueListener = new IQueueListener() {
        @Override
        public void onTaskStatusChanged(ITask taskElement) {
            checkQueue();
            Queue.this.onTaskStatusChanged(taskElement);
        }

        @Override
        public void onLastActionExecuted() {
            stop();
        }
    };

    @Override
    public void addTask(ITask taskElement) {
        _taskList.addTaskElement(taskElement);
        taskElement.setQueueListener(_queueListener);
    }

    @Override
    public ITaskList getTaskList() {
        return _taskList;
    }

    @Override
    public void start() {
        synchronized (_lock) {
            // Repeated start calls are ignored until stop clears the thread.
            if (_thread == null) {
                _queueRunnable = getQueueRunnable();

                _thread = new Thread(_queueRunnable);
                _thread.start();
            }
        }
    }

    @Override
    public void stop() {

        synchronized (_lock) {
            if (_queueRunnable != null) {
                // Cancel only sets a flag, so the old thread exits once its current scan and sleep
                // end.
                _queueRunnable.cancel();
            }

            _thread = null;
            _queueRunnable = null;
        }
    }

    private QueueRunnable getQueueRunnable() {
        return new QueueRunnable() {
            // Volatile so that the flag set by stop on another thread reaches the loop.
            volatile boolean _isCancelled = false;

            @Override
            public boolean isCancelled() {
                return _isCancelled;
            }

            @Override
            public void cancel() {
                _isCancelled = true;
            }

            @Override
            public void run() {
                while (!_isCancelled) {

                    checkQueue();

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Synchronized on the queue, so scans from the polling thread and from listener callbacks
     * never overlap; doTask runs inline, so a long task delays the rest of the scan.
     */
    private synchronized void checkQueue() {
        for (ITask task : _taskList.getList()) {

            // Rechecked for each task, so a stop in the middle of a scan halts further starts.
            if (_queueRunnable != null && !_queueRunnable.isCancelled() && isTaskRunnable(task)) {
                task.doTask();
            }
        }
    }

    private boolean isTaskRunnable(ITask task) {

        boolean result = true;

        IStatus status = task.getStatus();
        ICondition startCondition = task.getStartCondition();

        if (status.isFinishedWithSuccess() ||
                status.isFinishedWithFailure() ||
                status.isRunning() ||
                (startCondition != null && !startCondition.isTrue())) {
            result = false;
        }

        return result;
    }

    protected void onTaskStatusChanged(ITask taskElement) {

    }

}
