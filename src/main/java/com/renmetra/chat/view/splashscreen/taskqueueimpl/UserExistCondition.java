/*
 * Start condition that is true when UserManager reports an existing user; the answer is fetched on
 * the first check and reused afterwards.
 */
package com.renmetra.chat.view.splashscreen.taskqueueimpl;

import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.view.splashscreen.taskqueue.task.condition.ICondition;

public class UserExistCondition implements ICondition {

    Boolean _result;

    @Override
    public boolean isTrue() {
        if(_result == null){
            _result = UserManager.getInstance().isUserExist();
        }
        return _result;
    }
}
