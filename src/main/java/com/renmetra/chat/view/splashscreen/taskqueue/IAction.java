/*
 * A single callback with no arguments and no result, run through execute.
 */
package com.renmetra.chat.view.splashscreen.taskqueue;

public interface IAction {

    void execute();
}
