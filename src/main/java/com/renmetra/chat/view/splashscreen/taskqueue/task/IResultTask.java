/*
 * A task whose outcome can be read back through getResult.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.task;

public interface IResultTask<Result> extends ITask {

    Result getResult();
}
