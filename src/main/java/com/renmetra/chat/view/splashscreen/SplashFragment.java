/*
 * Splash screen view that hands control to an ISplashPresenter as soon as its layout is inflated.
 * It then waits for the presenter to pick the next screen or ask for a retry. Navigation methods
 * build an Intent and pass it to showNextScreen, which starts it from the host activity and
 * finishes that activity, or starts it from the application context when the fragment is detached.
 * A retry calls the same presenter method as the first startup.
 */
package com.renmetra.chat.view.splashscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmetra.chat.BaseApplication;
import com.renmetra.chat.R;
import com.renmetra.chat.presenter.splash.ISplashPresenter;
import com.renmetra.chat.view.mainscreen.MainActivity;
import com.renmetra.chat.view.signupscreen.SignInUpActivity;
import com.renmetra.chat.view.signupscreen.SignInUpActivityMode;

public class SplashFragment extends Fragment implements ISplashView
{
    private ISplashPresenter _splashPresenter;

    /**
     * Attached as the Snackbar action; re-enters the presenter through viewCreated, the same call
     * made when the view was first created.
     */
    private View.OnClickListener _retryOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            _splashPresenter.viewCreated();
        }
    };

    public SplashFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_splash, container, false);
        // Called before the view is returned, so registerPresenter must have run before
        // onCreateView; otherwise this throws NullPointerException.
        _splashPresenter.viewCreated();
        return rootView;
    }

    @Override
    public void registerPresenter(ISplashPresenter splashPresenter)
    {
        _splashPresenter = splashPresenter;
    }

    @Override
    public void showMainScreen()
    {
        // The application context is enough to name the target component; showNextScreen decides
        // which context starts it.
        Intent intent = new Intent(BaseApplication.getContext(), MainActivity.class);

        showNextScreen(intent);
    }

    @Override
    public void showLoginScreen()
    {
        Intent intent = new Intent(BaseApplication.getContext(), SignInUpActivity.class);
        intent.putExtra(SignInUpActivity.ARG_ACTIVITY_MODE, SignInUpActivityMode.LOGIN);

        showNextScreen(intent);
    }

    @Override
    public void showMainScreenWithDataReadyInfo()
    {
        // Falls back to the application context when the fragment is detached, so the Intent can
        // still be built and started.
        Context context = getActivity();
        if (context == null) {
            context = BaseApplication.getContext();
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(MainActivity.ARG_ROOM_LIST_READY, true);
        showNextScreen(intent);
    }

    @Override
    public void showRetryButton(String errorMessage)
    {
        if (getActivity() != null) {
            // Skipped when detached. The INDEFINITE Snackbar stays until the retry action is
            // tapped or it is dismissed, and its action text takes a color from the app's color
            // scheme.
            Snackbar.make(getView(), errorMessage, Snackbar.LENGTH_INDEFINITE).setAction(R.string.snackbar_retry_caption, _retryOnClickListener).setActionTextColor(getResources().getColor(R.color.color_scheme_1_light_text)).show();
        }
    }

    @Override
    public String getErrorMessage(int messageId)
    {
        String result;
        // Resolves a string resource id through the fragment's resources.
        result = getResources().getString(messageId);
        return result;
    }

    private void showNextScreen(Intent intent)
    {
        // A detached fragment has no activity to start from or to finish, so the screen is
        // started from the application context, in a new task.
        if (getActivity() == null)
        {
            BaseApplication.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        // Finishing after starting keeps the splash screen out of the back stack.
        startActivity(intent);
        getActivity().finish();
    }

}
