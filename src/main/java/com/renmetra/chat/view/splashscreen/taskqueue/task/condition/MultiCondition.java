/*
 * Base for conditions that combine several child conditions; the list is stored as given, not
 * copied.
 */
package com.renmetra.chat.view.splashscreen.taskqueue.task.condition;

import java.util.List;

public abstract class MultiCondition implements ICondition {

    protected List<ICondition> _conditions;

    public MultiCondition(List<ICondition> conditions) {
        _conditions = conditions;
    }
}
