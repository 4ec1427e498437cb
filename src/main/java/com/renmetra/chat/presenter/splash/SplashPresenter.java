/*
 * Drives the splash screen. When the view reports it was created, the presenter builds a queue of
 * startup tasks and starts it, and every error it receives is shown on the view with a retry
 * button. The tasks are linked through conditions: the contact load needs an existing user, the
 * room load needs the contact load to succeed, the next-screen task needs the room load to
 * succeed, and the login screen needs no user to exist.
 */
package com.renmetra.chat.presenter.splash;

import com.renmetra.chat.R;
import com.renmetra.chat.model.interactors.contacts.IContactsInteractor;
import com.renmetra.chat.model.interactors.rooms.IRoomsInteractor;
import com.renmetra.chat.view.splashscreen.ISplashView;
import com.renmetra.chat.view.splashscreen.taskqueue.queue.IQueue;
import com.renmetra.chat.view.splashscreen.taskqueue.task.IResultTask;
import com.renmetra.chat.view.splashscreen.taskqueue.task.ITask;
import com.renmetra.chat.view.splashscreen.taskqueue.task.condition.ICondition;
import com.renmetra.chat.view.splashscreen.taskqueue.task.condition.TaskSuccessCondition;
import com.renmetra.chat.view.splashscreen.taskqueueimpl.GetContactTask;
import com.renmetra.chat.view.splashscreen.taskqueueimpl.GetRoomTask;
import com.renmetra.chat.view.splashscreen.taskqueueimpl.ShowLoginScreenTask;
import com.renmetra.chat.view.splashscreen.taskqueueimpl.ShowNextScreenTask;
import com.renmetra.chat.view.splashscreen.taskqueueimpl.SplashQueue;
import com.renmetra.chat.view.splashscreen.taskqueueimpl.UserExistCondition;
import com.renmetra.chat.view.splashscreen.taskqueueimpl.UserNotExistCondition;

public class SplashPresenter implements ISplashPresenter
{
    private ISplashView _splashView;
    private IRoomsInteractor _roomsInteractor;
    private final IContactsInteractor _contactsInteractor;

    public SplashPresenter(ISplashView splashView, IRoomsInteractor roomsInteractor,
            IContactsInteractor contactsInteractor)
    {
        _splashView = splashView;
        _roomsInteractor = roomsInteractor;
        _contactsInteractor =  contactsInteractor;
        // Registration comes last, after every field is set, so a call back from the view finds
        // the interactors in place.
        _splashView.registerPresenter(this);
    }

    @Override
    public void viewCreated()
    {
        // A new queue and new tasks are built on every call, so calling this again starts the
        // chain afresh rather than reusing earlier task state.
        IQueue queue = createQueue();
        queue.start();

    }

    @Override
    public void onError(String errorMessage)
    {
        _splashView.showRetryButton(errorMessage);
    }

    @Override
    public void onFailedStart()
    {
        // Unlike onError, the message here comes from a string resource that the view resolves.
        String errorMessage = _splashView.getErrorMessage(R.string.application_failed_start);

        _splashView.showRetryButton(errorMessage);
    }

    private IQueue createQueue()
    {
        IQueue queue = new SplashQueue(this);

        ICondition userExistCondition = new UserExistCondition();
        ITask getContactTask = new GetContactTask(userExistCondition, _contactsInteractor);

        ICondition getRoomTaskCondition = new TaskSuccessCondition(getContactTask);
        IResultTask<GetRoomTask.RoomTaskResult> getRoomTask = new GetRoomTask(getRoomTaskCondition, _roomsInteractor);

        ICondition showNextScreenCondition = new TaskSuccessCondition(getRoomTask);
        ITask showNextScreenTask = new ShowNextScreenTask(getRoomTask, showNextScreenCondition, _splashView);

        ICondition userNotExistCondition = new UserNotExistCondition();
        ITask showLoginScreenTask = new ShowLoginScreenTask(userNotExistCondition, _splashView);

        // Tasks are added in the order their conditions refer to each other, so each
        // TaskSuccessCondition names a task added before the task it guards.
        queue.addTask(getContactTask);
        queue.addTask(getRoomTask);
        queue.addTask(showNextScreenTask);
        queue.addTask(showLoginScreenTask);

        return queue;
    }
}
