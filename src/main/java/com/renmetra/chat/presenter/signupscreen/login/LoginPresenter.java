/*
 * Drives the login screen by reading the name and password from the view, validating them for the
 * configured TemplateConfiguration.AUTH_TYPE, and sending a SHA-512 hashed password to UserHelper
 * when they pass. A successful login then chains through the interactors: when no contact is held,
 * the contacts interactor fetches it and it is stored on UserHelper, then the rooms interactor
 * loads the user's rooms and the view opens the main screen. Each stage reports failure through
 * the view. All state lives in fields that the three anonymous callbacks read when they fire, not
 * when they are created.
 */
package com.renmetra.chat.presenter.signupscreen.login;

import com.renmetra.chat.R;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.Room;
import com.renmetra.chat.model.data.User;
import com.renmetra.chat.model.interactors.contacts.IContactCallback;
import com.renmetra.chat.model.interactors.contacts.IContactsInteractor;
import com.renmetra.chat.model.interactors.rooms.IRoomsCallback;
import com.renmetra.chat.model.interactors.rooms.IRoomsInteractor;
import com.renmetra.chat.model.interactors.user.IUserCallback;
import com.renmetra.chat.model.interactors.user.UserHelper;
import com.renmetra.chat.utilities.Constants;
import com.renmetra.chat.utilities.StringUtils;
import com.renmetra.chat.utilities.TemplateConfiguration;
import com.renmetra.chat.utilities.Utilities;
import com.renmetra.chat.view.signupscreen.login.ILoginView;

import java.util.List;

public class LoginPresenter implements ILoginPresenter {

    private IContactsInteractor _contactInteractor;

    private IRoomsInteractor _roomsInteractor;

    private UserHelper _userHelper;
    private String _loginName;
    private String _password;
    private ILoginView _loginView;
    private boolean _isEmailLogin;

    /**
     * Last stage of the login chain. A rooms error still opens the main screen before showing the
     * message, so a failed room load does not keep the user on the login screen. Only onError and
     * onRoomsLoaded act; the other callbacks are empty.
     */
    private IRoomsCallback _roomsCallback = new IRoomsCallback() {
        @Override
        public void onError(String message, boolean isNetworkError) {
            _loginView.showMainScreen();
            _loginView.showLoginError(message);
        }

        @Override
        public void onRoomsLoaded(List<Room> roomslist) {
             _loginView.showMainWithRoomsInfoScreen();
        }

        @Override
        public void onCurrentRoomLoaded(Room room) {

        }

        @Override
        public void onRoomLoaded(Room room) {

        }

        @Override
        public void noRoomFound() {

        }
    };

    /**
     * Reached only when login finds no contact on UserHelper. onContactLoaded stores the contact
     * before moving on to the rooms stage, while an error ends the chain with a message on the
     * login screen.
     */
    private IContactCallback _contactCallback = new IContactCallback() {
        @Override
        public void onError(String message) {
            _loginView.showLoginError(message);
        }

        @Override
        public void onContactLoaded(Contact contact) {
            _userHelper.setMyContact(contact);

            getRoomsForCurrentUser();
        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onPhoneContactsLoaded(List<Contact> contactList) {

        }

        @Override
        public void onContactLoaded(List<Contact> contactList) {

        }

        @Override
        public void onPhoneNotFound() {

        }
    };

    /**
     * Registering with the view last lets the view call back into this presenter. Field
     * initializers, including _loginCallback declared below, run before this body, so every
     * callback already exists when the view receives the presenter.
     */
    public LoginPresenter(ILoginView loginView,
                          UserHelper userHelper,
                          IRoomsInteractor roomsInteractor,
                          IContactsInteractor contactsInteractor) {
        _loginView = loginView;
        _userHelper = userHelper;
        _roomsInteractor = roomsInteractor;
        _contactInteractor = contactsInteractor;
        _loginView.registerPresenter(this);
    }

    /**
     * First callback of the chain. loggedIn fetches the contact only when UserHelper holds none,
     * otherwise it goes straight to loading rooms. Login errors show on the login screen.
     */
    private IUserCallback _loginCallback = new IUserCallback() {
        @Override
        public void registerComplete() {

        }

        @Override
        public void loggedIn() {
            if (_userHelper.getMyContact() == null) {
                getMyContact();
            } else {
                getRoomsForCurrentUser();
            }
        }

        @Override
        public void onError(String message) {
            _loginView.showLoginError(message);
        }

        @Override
        public void loggedOut() {

        }
    };

    private void getMyContact() {
        _contactInteractor.getMyContact(_contactCallback);
    }

    private void getRoomsForCurrentUser() {
        _roomsInteractor.getRoomsForCurrentUser(_roomsCallback);
    }

    /**
     * getDataFromView must run first. It re-reads the raw password and replaces the hash that
     * loginUser left in _password on an earlier attempt, so a retry never hashes a hash.
     */
    @Override
    public void onLoginClick() {
        getDataFromView();
        if (isDataValid()) {
            loginUser();
        }
    }

    @Override
    public void onRegisterButtonClick() {
        _loginView.showRegisterScreen();
    }

    /**
     * setupLoginInputForNumber is called for every auth type, not only PHONE_NUMBER.
     */
    @Override
    public void onViewCreated() {
        setupLoginNameHint();
        _loginView.setupLoginInputForNumber();
    }


    /**
     * _password is overwritten with its SHA-512 hash, so only the hash goes into the User passed
     * to UserHelper. The login name is passed unchanged.
     */
    private void loginUser() {
        _password = Utilities.getSHA512(_password);

        User user = new User();
        user.setUserName(_loginName);
        user.setPassword(_password);

        _userHelper.loginUser(user, _loginCallback);

    }

    private boolean isDataValid() {
        boolean result = true;
        boolean authTypeResult = true;

        // The login-name check and the password check both run, and their results are combined
        // afterwards rather than short-circuited, so the view shows errors for both fields in one
        // pass. With an AUTH_TYPE outside the three cases, authTypeResult stays true and only the
        // password is checked.
        switch (TemplateConfiguration.AUTH_TYPE) {
            case Constants.AuthType.EMAIL:
                authTypeResult = checkDataValidationIfAuthTypeIsEmail();
                break;
            case Constants.AuthType.USER_NAME:
                authTypeResult = checkDataValidationIfAutTypeIsUserName();
                break;
            case Constants.AuthType.PHONE_NUMBER:
                authTypeResult = checkDataValidationIfAutTypeIsPhoneNumber();
                break;
            default:
                break;

        }

        boolean passwordResult = checkIfPasswordIsCorrect();

        if (!authTypeResult || !passwordResult) {
            result = false;
        }
        return result;
    }

    /**
     * A null or whitespace-only password counts as missing. Otherwise the length bounds apply to
     * the untrimmed text, so surrounding spaces count toward them. Too long is tested before too
     * short, and only a password within both bounds clears the prompt.
     */
    private boolean checkIfPasswordIsCorrect() {
        boolean result = true;
        if (_password != null && !_password.trim().isEmpty()) {
            if (_password.length() > Constants.PASSWORD_LENGTH_LIMIT) {
                result = false;
                _loginView.showPasswordLengthError(R.string.input_too_long_error, Constants.PASSWORD_LENGTH_LIMIT);
            } else if (_password.length() < Constants.PASSWORD_MIN_LENGTH) {
                result = false;
                _loginView.showPasswordLengthError(R.string.password_too_short_error, Constants.PASSWORD_MIN_LENGTH);
            } else {
                _loginView.cleanPromptPasswordError();
            }

        } else {
            result = false;
            _loginView.showPasswordError(R.string.field_required_error);
        }
        return result;
    }

    /**
     * The format and length checks are separate ifs rather than a chain, so one address can raise
     * both errors in a single call.
     */
    private boolean checkDataValidationIfAuthTypeIsEmail() {
        boolean result = true;
        if (!Utilities.emailValidation(_loginName)) {
            result = false;
            _loginView.showEmailError(R.string.email_validation_error);
        }

        if (_loginName.length() > Constants.EMAIL_LENGTH_LIMIT) {
            result = false;
            _loginView.showEmailLengthError(R.string.input_too_long_error, Constants.EMAIL_LENGTH_LIMIT);
        }
        return result;
    }

    /**
     * The required check and the length check are not chained, so both run on every call.
     */
    private boolean checkDataValidationIfAutTypeIsUserName() {
        boolean result = true;

        if (_loginName == null || _loginName.trim().isEmpty()) {
            result = false;
            _loginView.showUserNameError(R.string.field_required_error);
        }

        if (_loginName.length() > Constants.USERNAME_LENGTH_LIMIT) {
            result = false;
            _loginView.showUserNameLengthError(R.string.input_too_long_error, Constants.USERNAME_LENGTH_LIMIT);
        }

        return result;
    }

    /**
     * Checks run as a chain and stop at the first failure: blank, then non-digit characters, then
     * longer than PHONE_LENGTH_LIMIT, then shorter than PHONE_MIN_LENGTH. Only a number that
     * passes all of them clears the phone prompt.
     */
    private boolean checkDataValidationIfAutTypeIsPhoneNumber() {
        boolean result = true;
        if (_loginName != null && !_loginName.trim().isEmpty()) {

            if (!StringUtils.checkIfStringContainsOnlyNumber(_loginName)) {
                result = false;
                _loginView.showPhoneNumberIncorrectCharacterError(R.string.phone_contain_not_only_number);
            } else {

                if (_loginName.length() > Constants.PHONE_LENGTH_LIMIT) {
                    result = false;
                    _loginView.showPhoneNumberLengthError(R.string.input_too_long_error, Constants.PHONE_LENGTH_LIMIT);
                } else if (_loginName.length() < Constants.PHONE_MIN_LENGTH) {
                    result = false;
                    _loginView.showPhoneNumberLengthError(R.string.phone_too_short_error, Constants.PHONE_MIN_LENGTH);
                }
                else {
                    _loginView.cleanPromptPhoneError();
                }

            }

        } else {
            result = false;
            _loginView.showPhoneNumberError(R.string.field_required_error);
        }
        return result;
    }

    /**
     * Called on every login click, so edits made in the view since the last attempt are picked up.
     */
    private void getDataFromView() {
        _loginName = _loginView.getLoginName();
        _password = _loginView.getPassword();
    }

    /**
     * For an AUTH_TYPE outside the three cases, the hint is left as the view already has it.
     */
    private void setupLoginNameHint() {
        switch (TemplateConfiguration.AUTH_TYPE) {
            case Constants.AuthType.EMAIL:
                _loginView.setLoginNameHint(R.string.hint_email);
                break;
            case Constants.AuthType.USER_NAME:
                _loginView.setLoginNameHint(R.string.hint_user_name);
                break;
            case Constants.AuthType.PHONE_NUMBER:
                _loginView.setLoginNameHint(R.string.hint_phone_number);
                break;
            default:
                break;
        }
    }
}
