/*
 * Actions a login screen passes to its presenter: login, switch to register, view setup.
 */
package com.renmetra.chat.presenter.signupscreen.login;

public interface ILoginPresenter {

    void onLoginClick();
    void onRegisterButtonClick();
    void onViewCreated();

}
