/*
 * Interface the splash screen uses to start its presenter and to report startup errors to it.
 */
package com.renmetra.chat.presenter.splash;

public interface ISplashPresenter
{
    void viewCreated();

    void onError(String errorMessage);

    void onFailedStart();
}
