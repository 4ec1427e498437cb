/*
 * Negated counterpart of UserExistCondition: it is true when no user exists, and the UserManager
 * answer is cached after the first check.
 */
package com.renmetra.chat.view.splashscreen.taskqueueimpl;

import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.view.splashscreen.taskqueue.task.condition.ICondition;

public class UserNotExistCondition implements ICondition {
    Boolean _result;

    @Override
    public boolean isTrue() {
        if(_result == null){
            _result = UserManager.getInstance().isUserExist();
        }
        return !_result;
    }
}
