/*
 * Startup task that loads the current user's own contact through the contacts interactor and
 * reports the outcome by setting its status. runTask only starts the request. The status changes
 * later, when the interactor calls back into _myContactCallback, so the task completes
 * asynchronously.
 */
package com.renmetra.chat.view.splashscreen.taskqueueimpl;

import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.interactors.contacts.IContactCallback;
import com.renmetra.chat.model.interactors.contacts.IContactsInteractor;
import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.view.splashscreen.taskqueue.IAction;
import com.renmetra.chat.view.splashscreen.taskqueue.task.Task;
import com.renmetra.chat.view.splashscreen.taskqueue.task.condition.ICondition;
import com.renmetra.chat.view.splashscreen.taskqueue.task.status.StatusFactory;

import java.util.List;

public class GetContactTask extends Task {

    IContactsInteractor _contactsInteractor;


    public GetContactTask(ICondition startCondition, IContactsInteractor contactsInteractor) {
        super(startCondition);
        _contactsInteractor = contactsInteractor;
    }

    @Override
    public void runTask() {
        _contactsInteractor.getMyContact(_myContactCallback);
    }



    @Override
    public int getRunLimit() {
        return 0;
    }

    @Override
    public IAction getLimitAchievedAction() {
        return null;
    }

    /**
     * Only onError and the single-contact onContactLoaded change the status; the other callbacks
     * leave it as it is.
     */
    private IContactCallback _myContactCallback = new IContactCallback() {
        @Override
        public void onError(String text) {
            GetContactTask.this.setStatus(StatusFactory.StatusType.FAILED);
        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onContactLoaded(List<Contact> contactList) {

        }

        @Override
        public void onContactLoaded(Contact contact) {
            // The contact is stored before the status becomes SUCCESS, so code reacting to that
            // change can already read it from UserManager.
            UserManager.getInstance().setMyContact(contact);
            GetContactTask.this.setStatus(StatusFactory.StatusType.SUCCESS);
        }

        @Override
        public void onPhoneContactsLoaded(List<Contact> phoneContactList) {

        }

        @Override
        public void onPhoneNotFound() {

        }
    };
}
