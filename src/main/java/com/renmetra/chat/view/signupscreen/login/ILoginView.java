/*
 * Contract a login screen offers its presenter. The presenter is handed in through
 * registerPresenter and reads the typed login name and password. It drives the view through error
 * prompts, hint and input-type changes, clearing of errors, and navigation to registration or the
 * main screen. Error methods take string resource ids; the length variants also pass the limit.
 */
package com.renmetra.chat.view.signupscreen.login;

import com.renmetra.chat.presenter.signupscreen.login.ILoginPresenter;

public interface ILoginView {

    void registerPresenter(ILoginPresenter presenter);

    void showRegisterScreen();

    String getLoginName();

    String getPassword();

    void showEmailError(int errorMessageId);

    void showEmailLengthError(int errorMessageId, int lengthLimit);

    void showUserNameError(int errorMessageId);

    void showUserNameLengthError(int errorMessageId, int lengthLimit);

    void showPasswordError(int errorMessageId);

    void showPasswordLengthError(int errorMessageId, int lengthLimit);

    void showPhoneNumberError(int errorMessageId);

    void showPhoneNumberLengthError(int errorMessageId, int lengthLimit);

    void showPhoneNumberIncorrectCharacterError(int errorMessageId);

    void showMainScreen();

    void showLoginError(String message);

    void showMainWithRoomsInfoScreen();

    void setLoginNameHint(int hintId);

    void setupLoginInputForText();

    void setupLoginInputForNumber();

    void cleanPromptPhoneError();

    void cleanPromptPasswordError();

}
