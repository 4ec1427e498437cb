/*
 * Lets the splash presenter resolve error texts and, once startup work ends, open the main or
 * login screen or offer a retry.
 */
package com.renmetra.chat.view.splashscreen;

import com.renmetra.chat.presenter.splash.ISplashPresenter;

public interface ISplashView
{
    void registerPresenter(ISplashPresenter splashPresenter);

    String getErrorMessage(int resultCode);

    void showMainScreen();

    void showLoginScreen();

    void showMainScreenWithDataReadyInfo();

    void showRetryButton(String errorMessage);
}
