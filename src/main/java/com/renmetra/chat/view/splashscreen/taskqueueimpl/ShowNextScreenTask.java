/*
 * Final startup task that takes the room task's result as input, opens the main screen to match
 * it, and then tells the queue listener that the last action has run.
 */
package com.renmetra.chat.view.splashscreen.taskqueueimpl;

import com.renmetra.chat.view.splashscreen.ISplashView;
import com.renmetra.chat.view.splashscreen.taskqueue.IAction;
import com.renmetra.chat.view.splashscreen.taskqueue.task.IResultTask;
import com.renmetra.chat.view.splashscreen.taskqueue.task.InputTask;
import com.renmetra.chat.view.splashscreen.taskqueue.task.condition.ICondition;

public class ShowNextScreenTask extends InputTask<GetRoomTask.RoomTaskResult> {

    ISplashView _splashView;


    public ShowNextScreenTask(IResultTask<GetRoomTask.RoomTaskResult> resultTask, ICondition startCondition, ISplashView splashView) {
        super(resultTask, startCondition);
        _splashView = splashView;
    }

    @Override
    protected void runTask(GetRoomTask.RoomTaskResult input) {
        // SUCCESSS shows the main screen with data-ready info and FAIL shows the plain main
        // screen. The input must not be null, since switching on a null enum throws
        // NullPointerException.
        switch (input){
            case SUCCESSS: _splashView.showMainScreenWithDataReadyInfo(); _queueListener.onLastActionExecuted(); break;
            case FAIL: _splashView.showMainScreen(); _queueListener.onLastActionExecuted(); break;
        }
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
