/*
 * Startup task that loads the current user's rooms and exposes a RoomTaskResult for a later task
 * to read. The request runs asynchronously: runTask starts it, and the callback sets _result first
 * and then the status.
 */
package com.renmetra.chat.view.splashscreen.taskqueueimpl;

import com.renmetra.chat.model.data.Room;
import com.renmetra.chat.model.interactors.rooms.IRoomsCallback;
import com.renmetra.chat.model.interactors.rooms.IRoomsInteractor;
import com.renmetra.chat.view.splashscreen.taskqueue.IAction;
import com.renmetra.chat.view.splashscreen.taskqueue.task.ResultTask;
import com.renmetra.chat.view.splashscreen.taskqueue.task.condition.ICondition;
import com.renmetra.chat.view.splashscreen.taskqueue.task.status.StatusFactory;

import java.util.List;

public class GetRoomTask extends ResultTask<GetRoomTask.RoomTaskResult> {

    IRoomsInteractor _roomsInteractor;
    /**
     * This stays null until a callback sets it, so getTaskResult returns null if it is read before
     * the rooms request answers.
     */
    RoomTaskResult _result;

    public enum RoomTaskResult{SUCCESSS, FAIL};

    public GetRoomTask(ICondition startCondition, IRoomsInteractor roomsInteractor) {
        super(startCondition);
        _roomsInteractor = roomsInteractor;
    }

    @Override
    public void runTask() {
        _roomsInteractor.getRoomsForCurrentUser(_getRoomsCallback);
    }

    @Override
    public int getRunLimit() {
        return 0;
    }

    @Override
    public IAction getLimitAchievedAction() {
        return null;
    }

    private IRoomsCallback _getRoomsCallback = new IRoomsCallback() {
        @Override
        public void onError(String text, boolean isErrorRelatedToNetwork) {
            // The result is set before the status, so it is already in place when the status
            // change is seen.
            _result = RoomTaskResult.FAIL;
            // Only network errors mark the task FAILED. Any other error counts as SUCCESS with
            // result FAIL, so the queue keeps going and the next task gets FAIL as input.
            if(isErrorRelatedToNetwork){
                GetRoomTask.this.setStatus(StatusFactory.StatusType.FAILED);
            }else {
                GetRoomTask.this.setStatus(StatusFactory.StatusType.SUCCESS);
            }
        }

        @Override
        public void onRoomsLoaded(List<Room> roomslist) {
            _result = RoomTaskResult.SUCCESSS;
            GetRoomTask.this.setStatus(StatusFactory.StatusType.SUCCESS);
        }

        @Override
        public void onRoomLoaded(Room room) {

        }

        @Override
        public void noRoomFound() {

        }

        @Override
        public void onCurrentRoomLoaded(Room room) {

        }
    };

    @Override
    protected RoomTaskResult getTaskResult() {
        return _result;
    }
}
