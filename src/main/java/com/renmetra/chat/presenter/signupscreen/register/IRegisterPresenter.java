/*
 * Actions a registration screen passes to its presenter: submit, view setup, switch to login.
 */
package com.renmetra.chat.presenter.signupscreen.register;

public interface IRegisterPresenter {

    void registerButtonClick();
    void onViewCreated();
    void onLoginButtonClick();
}
