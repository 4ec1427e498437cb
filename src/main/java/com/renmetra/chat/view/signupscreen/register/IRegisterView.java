/*
 * Defines what the register presenter can ask of its screen. It can read the nickname, login name
 * and password as typed, and show a validation error for each field from a string resource id; the
 * length variants also take the limit to display. It can switch the login field between text and
 * phone input with a matching hint, show a register failure message, and move to the login or main
 * screen.
 */
package com.renmetra.chat.view.signupscreen.register;

import com.renmetra.chat.presenter.signupscreen.register.IRegisterPresenter;

public interface IRegisterView
{
    void registerPresenter(IRegisterPresenter registerPresenter);

    String getNickName();

    String getLoginName();

    String getPassword();

    void showNickNameError(int errorMessageId);

    void showNickNameLengthError(int errorMessageId, int lengthLimit);

    void showEmailError(int errorMessageId);

    void showEmailLengthError(int errorMessageId, int lengthLimit);

    void showUserNameError(int errorMessageId);

    void showUserNameLengthError(int errorMessageId, int lengthLimit);

    void showPasswordError(int errorMessageId);

    void showPasswordLengthError(int errorMessageId, int lengthLimit);

    void showPhoneNumberError(int errorMessageId);

    void showPhoneNumberIncorrectCharsError(int errorMessageId);

    void showPhoneNumberLengthError(int errorMessageId, int lengthLimit);

    void showRegisterError(String message);

    void setLoginNameHint(int messageId);

    void setupLoginInputForText();

    void setupLoginInputForNumber();

    void showLoginScreen();

    void showMainScreen();

    void cleanPromptUserNameError();

    void cleanPromptEmailError();

    void cleanPromptPhoneNumberError();

    void cleanPromptPasswordError();
}
