/*
 * Task that, when run, asks the splash view to show the login screen, doing this work directly
 * inside runTask.
 */
package com.renmetra.chat.view.splashscreen.taskqueueimpl;

import com.renmetra.chat.view.splashscreen.ISplashView;
import com.renmetra.chat.view.splashscreen.taskqueue.IAction;
import com.renmetra.chat.view.splashscreen.taskqueue.task.Task;
import com.renmetra.chat.view.splashscreen.taskqueue.task.condition.ICondition;

public class ShowLoginScreenTask extends Task {

    /**
     * The view comes from the constructor; runTask calls it on whatever thread runs the task.
     */
    ISplashView _splashView;

    public ShowLoginScreenTask(ICondition condition, ISplashView splashView) {
        super(condition);
        _splashView = splashView;
    }

    @Override
    public void runTask() {
        _splashView.showLoginScreen();
    }

    @Override
    public int getRunLimit() {
        return 0;
    }

    @Override
    public IAction getLimitAchievedAction() {
        return null;
    }
}
