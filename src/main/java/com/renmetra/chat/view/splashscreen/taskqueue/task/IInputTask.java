/*
 * A task that carries an input value, with a getter and a setter.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.task;

public interface IInputTask<Input> extends ITask {

    Input getInput();
    void setInput(Input input);
}
