/*
 * A task that exposes a result; getResult computes it again on every call through the subclass's
 * getTaskResult, with no caching.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.task;

import com.renmetra.chat.view.splashscreen.taskqueue.task.condition.ICondition;

public abstract class ResultTask<Result> extends Task implements IResultTask<Result> {

    public ResultTask(ICondition startCondition) {
        super(startCondition);
    }

    @Override
    public Result getResult() {
        Result result = getTaskResult();
        return result;
    }

    protected abstract Result getTaskResult();
}
