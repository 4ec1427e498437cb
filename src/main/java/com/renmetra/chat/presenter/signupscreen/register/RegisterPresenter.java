/*
 * Drives the registration screen. On submit it reads the nickname, login name and password from
 * the view and validates all three. It then builds a User with the SHA-512 hashed password and the
 * configured AUTH_TYPE, and hands it with the nickname to the UserManager singleton. The result
 * comes back through one callback, which opens the main screen on registerComplete or shows the
 * message on onError. Each field check is an if/else-if chain that reports at most one error per
 * field and clears that field's prompt when it passes.
 */
package com.renmetra.chat.presenter.signupscreen.register;

import com.renmetra.chat.R;
import com.renmetra.chat.model.data.User;
import com.renmetra.chat.model.interactors.user.IUserCallback;
import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.utilities.Constants;
import com.renmetra.chat.utilities.StringUtils;
import com.renmetra.chat.utilities.TemplateConfiguration;
import com.renmetra.chat.utilities.Utilities;
import com.renmetra.chat.view.signupscreen.register.IRegisterView;

public class RegisterPresenter implements IRegisterPresenter {

    private IRegisterView _registerView;
    private String _nickName;
    private String _loginName;
    private String _password;

    /**
     * Only registerComplete and onError act; loggedIn and loggedOut are empty, so a completed
     * registration goes straight to showMainScreen.
     */
    private IUserCallback _callback = new IUserCallback() {
        @Override
        public void registerComplete() {
            _registerView.showMainScreen();
        }

        @Override
        public void loggedIn() {

        }

        @Override
        public void onError(String message) {
            _registerView.showRegisterError(message);
        }

        @Override
        public void loggedOut() {

        }
    };

    /**
     * Registering with the view lets it call back into this presenter. The _callback initializer
     * has already run by the time this body executes.
     */
    public RegisterPresenter(IRegisterView registerView) {
        _registerView = registerView;
        _registerView.registerPresenter(this);
    }

    /**
     * Reading the view first replaces any hash that registerUser left in _password on an earlier
     * attempt, so each submit hashes the raw input exactly once.
     */
    @Override
    public void registerButtonClick() {
        getDataFromView();

        if (validateForm()) {
            registerUser();
        }
    }
    @Override
    public void onViewCreated() {
        setupLoginNameHint();
        _registerView.setupLoginInputForNumber();
    }

    @Override
    public void onLoginButtonClick() {
        _registerView.showLoginScreen();
    }

    private void setupLoginNameHint() {
        switch (TemplateConfiguration.AUTH_TYPE) {
            case Constants.AuthType.EMAIL:
                _registerView.setLoginNameHint(R.string.hint_email);
                break;
            case Constants.AuthType.USER_NAME:
                _registerView.setLoginNameHint(R.string.hint_user_name);
                break;
            case Constants.AuthType.PHONE_NUMBER:
                _registerView.setLoginNameHint(R.string.hint_phone_number);
                break;
            default:
                break;
        }
    }

    /**
     * _password is overwritten with its hash before it is used, so the User passed to UserManager
     * carries only the hash. The nickname travels as a separate argument rather than on the User.
     */
    private void registerUser() {

        _password = Utilities.getSHA512(_password);

        User user = new User();
        user.setUserName(_loginName);
        user.setPassword(_password);
        user.setAuthType(TemplateConfiguration.AUTH_TYPE);


        UserManager.getInstance().registerUser(user, _nickName,_callback);
    }

    private void getDataFromView() {
        _nickName = _registerView.getNickName();
        _loginName = _registerView.getLoginName();
        _password = _registerView.getPassword();
    }

    /**
     * All three field checks run before their results are combined, so one submit shows errors for
     * every invalid field. With an AUTH_TYPE outside the known cases, authTypeResult stays true
     * and the login name is not validated.
     */
    private boolean validateForm() {

        boolean result = true;

        boolean authTypeResult = true;
        switch (TemplateConfiguration.AUTH_TYPE) {
            case Constants.AuthType.EMAIL:
                authTypeResult = checkDataValidationIfAuthTypeIsEmail();
                break;
            case Constants.AuthType.USER_NAME:
                authTypeResult = checkDataValidationIfAuthTypeIsUserName();
                break;
            case Constants.AuthType.PHONE_NUMBER:
                authTypeResult = checkDataValidationIfAuthTypeIsPhoneNumber();
                break;
            default:
                break;

        }


        boolean nickNameResult = checkIfNickNameIsCorrect();
        boolean passwordResult = checkIfPasswordIsCorrect();

        if (!authTypeResult || !nickNameResult || !passwordResult) {
            result = false;
        }
        return result;
    }

    /**
     * emailValidation is tested before length, so an address that is both invalid and too long
     * shows only the format error. A valid address within EMAIL_LENGTH_LIMIT clears the email
     * prompt.
     */
    private boolean checkDataValidationIfAuthTypeIsEmail() {
        boolean result = true;
        if (!Utilities.emailValidation(_loginName)) {
            result = false;
            _registerView.showEmailError(R.string.email_validation_error);
        }
        else if (_loginName.length() > Constants.EMAIL_LENGTH_LIMIT) {
            result = false;
            _registerView.showEmailLengthError(R.string.input_too_long_error, Constants.EMAIL_LENGTH_LIMIT);
        } else {
            _registerView.cleanPromptEmailError();
        }
        return result;
    }

    /**
     * A blank or whitespace-only name is reported before length is tested, so the length check is
     * never reached with a null name.
     */
    private boolean checkDataValidationIfAuthTypeIsUserName() {
        boolean result = true;

        if (_loginName == null || _loginName.trim().isEmpty()) {
            result = false;
            _registerView.showUserNameError(R.string.field_required_error);
        }
        else if (_loginName.length() > Constants.USERNAME_LENGTH_LIMIT) {
            result = false;
            _registerView.showUserNameLengthError(R.string.input_too_long_error, Constants.USERNAME_LENGTH_LIMIT);
        } else {
            _registerView.cleanPromptUserNameError();
        }

        return result;
    }

    /**
     * Checks run in order: blank, then non-digit characters, then too long, then too short. The
     * first failure is the only error shown for the field.
     */
    private boolean checkDataValidationIfAuthTypeIsPhoneNumber() {
        boolean result = true;
        if (_loginName != null && !_loginName.trim().isEmpty()) {

            if (!StringUtils.checkIfStringContainsOnlyNumber(_loginName)) {
                result = false;
                _registerView.showPhoneNumberIncorrectCharsError(R.string.phone_contain_not_only_number);
            }
            else if (_loginName.length() > Constants.PHONE_LENGTH_LIMIT) {
                result = false;
                _registerView.showPhoneNumberLengthError(R.string.input_too_long_error, Constants.PHONE_LENGTH_LIMIT);
            } else if (_loginName.length() < Constants.PHONE_MIN_LENGTH) {
                result = false;
                _registerView.showPhoneNumberLengthError(R.string.phone_too_short_error, Constants.PHONE_MIN_LENGTH);
            } else {
                _registerView.cleanPromptPhoneNumberError();
            }
        } else {
            result = false;
            _registerView.showPhoneNumberError(R.string.field_required_error);
        }

        return result;
    }

    /**
     * A whitespace-only password counts as missing, but the length bounds measure the untrimmed
     * text, so leading or trailing spaces count toward PASSWORD_MIN_LENGTH and
     * PASSWORD_LENGTH_LIMIT.
     */
    private boolean checkIfPasswordIsCorrect() {
        boolean result = true;
        if (_password != null && !_password.trim().isEmpty()) {
            if (_password.length() > Constants.PASSWORD_LENGTH_LIMIT) {
                result = false;
                _registerView.showPasswordLengthError(R.string.input_too_long_error, Constants.PASSWORD_LENGTH_LIMIT);
            }
            else if (_password.length() < Constants.PASSWORD_MIN_LENGTH) {
                result = false;
                _registerView.showPasswordLengthError(R.string.password_too_short_error, Constants.PASSWORD_MIN_LENGTH);
            } else {
                _registerView.cleanPromptPasswordError();
            }

        } else {
            result = false;
            _registerView.showPasswordError(R.string.field_required_error);
        }

        return result;
    }

    /**
     * The nickname must be non-blank and no longer than NICK_LENGTH_LIMIT. There is no minimum
     * length beyond being non-blank.
     */
    private boolean checkIfNickNameIsCorrect() {
        boolean result = true;

        if (_nickName != null && !_nickName.trim().isEmpty()) {
            if (_nickName.length() > Constants.NICK_LENGTH_LIMIT) {
                result = false;
                _registerView.showNickNameLengthError(R.string.input_too_long_error, Constants.NICK_LENGTH_LIMIT);
            } else {
                _registerView.cleanPromptUserNameError();
            }

        } else {
            result = false;
            _registerView.showNickNameError(R.string.field_required_error);
        }

        return result;
    }
}
