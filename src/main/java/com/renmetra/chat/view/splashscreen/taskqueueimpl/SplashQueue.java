/*
 * Queue for the splash startup tasks that halts on the first task failure and tells the splash
 * presenter that the start failed.
 */
package com.renmetra.chat.view.splashscreen.taskqueueimpl;

import com.renmetra.chat.presenter.splash.ISplashPresenter;
import com.renmetra.chat.view.splashscreen.taskqueue.queue.Queue;
import com.renmetra.chat.view.splashscreen.taskqueue.task.ITask;
import com.renmetra.chat.view.splashscreen.taskqueue.task.status.IStatus;

public class SplashQueue extends Queue {
        ISplashPresenter _splashScreenPresenter;

    private boolean _errorOccured = false;

    public SplashQueue(ISplashPresenter splashScreenPresenter){
        super();
        _splashScreenPresenter = splashScreenPresenter;
    }



    @Override
    protected synchronized void onTaskStatusChanged(ITask task) {
        IStatus status = task.getStatus();
        // The flag and the synchronized method make this fire once: a second failure, or any
        // status that is not a failure, does nothing.
        if(status.isFinishedWithFailure() && !_errorOccured){
            _errorOccured = true;
            stop();
            _splashScreenPresenter.onFailedStart();
        }
    }
}
