/*
 * A task that takes its input from another task's result and also exposes its own result, so tasks
 * can be chained one after another.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.task;

import com.renmetra.chat.view.splashscreen.taskqueue.task.condition.ICondition;

public abstract class InputResultTask<Input, Result> extends InputTask<Input> implements IResultTask<Result> {

    public InputResultTask(IResultTask<Input> resultTask) {
        super(resultTask);
    }

    public InputResultTask(IResultTask<Input> resultTask, ICondition startCondition) {
        super(resultTask, startCondition);
    }
}
