/*
 * Android screen for creating an account, acting as a passive view for an IRegisterPresenter. The
 * presenter must be handed in through registerPresenter before the view is created, because
 * onViewCreated and both click listeners call it directly. Taps and lifecycle events go to the
 * presenter, which answers by setting errors, hints and input types on three TextInputLayouts, or
 * by opening another screen. Email, user name and phone number errors all land on the single login
 * name field.
 */
package com.renmetra.chat.view.signupscreen.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.renmetra.chat.R;
import com.renmetra.chat.presenter.signupscreen.register.IRegisterPresenter;
import com.renmetra.chat.utilities.InputUtils;
import com.renmetra.chat.utilities.StringUtils;
import com.renmetra.chat.view.mainscreen.MainActivity;
import com.renmetra.chat.view.signupscreen.SignInUpActivity;
import com.renmetra.chat.view.signupscreen.SignInUpActivityMode;

public class RegisterFragment extends Fragment implements IRegisterView
{
    private TextView _loginButtonTextView;
    private Button _registerButton;
    private TextInputLayout _nickNameTextInputLayout;
    /**
     * Shared by email, user name and phone number input; the presenter switches its input type and
     * hint.
     */
    private TextInputLayout _loginNameTextInputLayout;
    private TextInputLayout _passowrdTextInputLayout;

    private IRegisterPresenter _registerPresenter;

    /**
     * Only forwards the tap to the presenter; the fragment reads no input here.
     */
    private View.OnClickListener _registerButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            _registerPresenter.registerButtonClick();
        }
    };


    private View.OnClickListener _loginButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            _registerPresenter.onLoginButtonClick();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_register, container, false);

        initViews(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Runs after initViews, so the presenter can already set hints and input types on the
        // bound layouts; throws NullPointerException if registerPresenter was never called.
        _registerPresenter.onViewCreated();

    }

    /**
     * Binds the three input layouts and two buttons from fragment_register and attaches the
     * listeners; every getter and error method uses these fields, so they work only after
     * onCreateView.
     */
    private void initViews(View rootView)
    {
        _nickNameTextInputLayout = (TextInputLayout) rootView.findViewById(R.id.register_nickname_edittext);
        _loginNameTextInputLayout = (TextInputLayout) rootView.findViewById(R.id.register_login_name_edittext);
        _passowrdTextInputLayout = (TextInputLayout) rootView.findViewById(R.id.register_password_edittext);
        _registerButton = (Button) rootView.findViewById(R.id.register_save_button);
        _registerButton.setOnClickListener(_registerButtonClickListener);
        _loginButtonTextView = (TextView) rootView.findViewById(R.id.register_login_button);
        _loginButtonTextView.setOnClickListener(_loginButtonClickListener);
    }

    @Override
    public void registerPresenter(IRegisterPresenter registerPresenter)
    {
        _registerPresenter = registerPresenter;
    }

    @Override
    public String getNickName()
    {
        // Reads the EditText wrapped by the layout and returns the text as typed, untrimmed; an
        // empty field gives an empty string, not null.
        return _nickNameTextInputLayout.getEditText().getText().toString();
    }

    @Override
    public String getLoginName()
    {
        return _loginNameTextInputLayout.getEditText().getText().toString();
    }

    @Override
    public String getPassword()
    {
        return _passowrdTextInputLayout.getEditText().getText().toString();
    }

    @Override
    public void showNickNameError(int errorMessageId)
    {
        String message = getString(errorMessageId);
        _nickNameTextInputLayout.setError(message);
    }

    @Override
    public void showNickNameLengthError(int errorMessageId, int lengthLimit)
    {
        // The limit is converted to text and combined with the resolved message by
        // StringUtils.concatWithSpace, so the shown error carries the actual number.
        String message = StringUtils.concatWithSpace(getString(errorMessageId), Integer.toString(lengthLimit));
        _nickNameTextInputLayout.setError(message);
    }

    @Override
    public void showEmailError(int errorMessageId)
    {
        // Email, user name and phone number share the login name field, so each of their errors
        // replaces whatever error was shown there before.
        showLoginNameErrorMessage(errorMessageId);
    }

    @Override
    public void showEmailLengthError(int errorMessageId, int lengthLimit)
    {
        showLoginNameConcatErrorMessage(errorMessageId, lengthLimit);
    }

    @Override
    public void showUserNameError(int errorMessageId)
    {
        showLoginNameErrorMessage(errorMessageId);
    }

    @Override
    public void showUserNameLengthError(int errorMessageId, int lengthLimit)
    {
        showLoginNameConcatErrorMessage(errorMessageId, lengthLimit);
    }

    @Override
    public void showPasswordError(int errorMessageId)
    {
        String message = getString(errorMessageId);
        _passowrdTextInputLayout.setError(message);
    }

    @Override
    public void showPasswordLengthError(int errorMessageId, int lengthLimit)
    {
        String message = StringUtils.concatWithSpace(getString(errorMessageId), Integer.toString(lengthLimit));
        _passowrdTextInputLayout.setError(message);
    }

    @Override
    public void showPhoneNumberError(int errorMessageId)
    {
        showLoginNameErrorMessage(errorMessageId);
    }

    @Override
    public void showPhoneNumberIncorrectCharsError(int errorMessageId)
    {
        // Same effect as showLoginNameErrorMessage, written inline.
        String message = getString(errorMessageId);
        _loginNameTextInputLayout.setError(message);
    }

    @Override
    public void showPhoneNumberLengthError(int errorMessageId, int lengthLimit)
    {
        showLoginNameConcatErrorMessage(errorMessageId, lengthLimit);
    }

    @Override
    public void showMainScreen()
    {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        // Finishing the host activity keeps the register screen out of the back stack, so Back
        // from the main screen does not return here.
        getActivity().finish();
    }

    @Override
    public void showRegisterError(String message)
    {
        // The soft keyboard is hidden before the Snackbar is shown over the fragment's view.
        InputUtils.hideKeyboard(getActivity(), getView());

        Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void setLoginNameHint(int messageId)
    {
        _loginNameTextInputLayout.setHint(getResources().getString(messageId));
    }

    @Override
    public void setupLoginInputForText()
    {
        _loginNameTextInputLayout.getEditText().setInputType(EditorInfo.TYPE_CLASS_TEXT);
    }

    @Override
    public void setupLoginInputForNumber()
    {
        // TYPE_CLASS_PHONE brings up a phone-number keyboard for the login field.
        _loginNameTextInputLayout.getEditText().setInputType(EditorInfo.TYPE_CLASS_PHONE);
    }

    @Override
    public void showLoginScreen()
    {
        Intent intent = new Intent(getActivity(), SignInUpActivity.class);
        // The LOGIN mode extra selects the login screen in SignInUpActivity; the current activity
        // is finished so this register screen is not left behind it.
        intent.putExtra(SignInUpActivity.ARG_ACTIVITY_MODE, SignInUpActivityMode.LOGIN);
        getActivity().finish();
        startActivity(intent);
    }

    @Override
    public void cleanPromptUserNameError()
    {
        // Clears the nickname layout; setting an empty error and then disabling errors removes the
        // error line from the layout.
        _nickNameTextInputLayout.setError("");
        _nickNameTextInputLayout.setErrorEnabled(false);
    }

    @Override
    public void cleanPromptEmailError()
    {
        _loginNameTextInputLayout.setError("");
        _loginNameTextInputLayout.setErrorEnabled(false);
    }

    @Override
    public void cleanPromptPhoneNumberError()
    {
        // Identical to cleanPromptEmailError, since both use the login name field.
        _loginNameTextInputLayout.setError("");
        _loginNameTextInputLayout.setErrorEnabled(false);
    }

    @Override
    public void cleanPromptPasswordError()
    {
        _passowrdTextInputLayout.setError("");
        _passowrdTextInputLayout.setErrorEnabled(false);
    }


    /**
     * Shared by the email, user name and phone number error methods.
     */
    private void showLoginNameErrorMessage(int stringResId)
    {
        String message = getString(stringResId);
        _loginNameTextInputLayout.setError(message);
    }


    private void showLoginNameConcatErrorMessage(int errorMessageId, int lengthLimit)
    {
        String message =
                StringUtils.concatWithSpace(getString(errorMessageId), Integer.toString(lengthLimit));
        _loginNameTextInputLayout.setError(message);
    }
}
