/*
 * A task whose work needs an upstream task's result: the untyped runTask fetches that result at
 * run time and passes it to the subclass's typed runTask.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.task;

import com.renmetra.chat.view.splashscreen.taskqueue.task.condition.ICondition;

public abstract class InputTask<Input> extends Task implements ITask {

    private IResultTask<Input> _resultTask;

    /**
     * Leaves the start condition null, so the queue may start this task before the upstream task
     * has finished.
     */
    public InputTask(IResultTask<Input> resultTask) {
        _resultTask = resultTask;
    }

    public InputTask(IResultTask<Input> resultTask, ICondition startCondition) {
        super(startCondition);
        _resultTask = resultTask;
    }

    @Override
    public final void runTask() {
        runTask(_resultTask.getResult());
    }

    protected IResultTask<Input> getResultTask() {
        return _resultTask;
    }

    protected abstract void runTask(Input input);
}
