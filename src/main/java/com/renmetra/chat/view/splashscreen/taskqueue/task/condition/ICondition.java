/*
 * A boolean predicate that the queue checks before starting a task.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.task.condition;

public interface ICondition {

    boolean isTrue();
}
