/*
 * A logical OR over child conditions that stops at the first one that is true.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.task.condition;

import java.util.List;

public class AnySatisfiedCondition extends MultiCondition {

    public AnySatisfiedCondition(List<ICondition> conditions) {
        super(conditions);
    }

    @Override
    public boolean isTrue() {

        // An empty list yields false.
        boolean result = false;

        for (ICondition condition : _conditions) {
            if (condition.isTrue()) {
                result = true;
                break;
            }
        }

        return result;
    }
}
