/*
 * A unit of work that the queue starts through doTask, gated by its status and an optional start
 * condition; it also exposes a run count, a run limit and an action for reaching that limit.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.task;

import com.renmetra.chat.view.splashscreen.taskqueue.IAction;
import com.renmetra.chat.view.splashscreen.taskqueue.queue.IQueueListener;
import com.renmetra.chat.view.splashscreen.taskqueue.task.condition.ICondition;
import com.renmetra.chat.view.splashscreen.taskqueue.task.status.IStatus;

public interface ITask {

    void doTask();

    ICondition getStartCondition();

    IStatus getStatus();

    void setQueueListener(IQueueListener queueListener);

    int getRunLimit();
    IAction getLimitAchievedAction();

    int getRunCount();
}
