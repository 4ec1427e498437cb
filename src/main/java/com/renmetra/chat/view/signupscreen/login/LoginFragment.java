/*
 * Implements the login view: the fragment inflates its layout and keeps the two TextInputLayouts
 * and the buttons. It forwards clicks on the login and register controls to the presenter, which
 * calls back to show errors, switch input modes or navigate. Every login-name error, whether
 * email, user name or phone, lands on the same login input layout, and password errors land on the
 * password layout. Navigation starts a new activity and finishes the hosting one.
 * registerPresenter must be called before the view is created, since onViewCreated and both click
 * listeners use the presenter field.
 */
package com.renmetra.chat.view.signupscreen.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renmetra.chat.R;
import com.renmetra.chat.presenter.signupscreen.login.ILoginPresenter;
import com.renmetra.chat.utilities.SnackBarUtils;
import com.renmetra.chat.utilities.StringUtils;
import com.renmetra.chat.view.mainscreen.MainActivity;
import com.renmetra.chat.view.signupscreen.SignInUpActivity;
import com.renmetra.chat.view.signupscreen.SignInUpActivityMode;

public class LoginFragment extends Fragment implements ILoginView {

    /**
     * Set only through registerPresenter; if it is still null, onViewCreated and the click
     * listeners fail.
     */
    private ILoginPresenter _loginPresenter;
    private TextInputLayout _loginTextInputLayout;
    private TextInputLayout _passwordTextInputLayout;
    private Button _loginButton;
    private TextView _registerButtonTextView;

    /**
     * Public no-argument constructor, needed because hosts create this fragment through
     * Fragment.instantiate and the framework recreates it by reflection.
     */
    public LoginFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Tells the presenter the views exist, so it can set hints, input types or errors on
        // fields that initViews has already bound.
        _loginPresenter.onViewCreated();
    }

    private void initViews(View rootView) {
        _loginTextInputLayout = (TextInputLayout) rootView.findViewById(R.id.login_text_input_layout);
        _passwordTextInputLayout = (TextInputLayout) rootView.findViewById(R.id.login_password_edittext);
        _loginButton = (Button) rootView.findViewById(R.id.login_button);
        // The listeners are field initializers, so they already exist when the views are bound
        // here.
        _loginButton.setOnClickListener(_loginButtonClickListener);
        _registerButtonTextView = (TextView) rootView.findViewById(R.id.login_register_button);
        _registerButtonTextView.setOnClickListener(_registerButtonClickListener);
    }

    @Override
    public void registerPresenter(ILoginPresenter presenter) {
        _loginPresenter = presenter;
    }

    @Override
    public void showRegisterScreen() {
        // Relaunches the same activity in REGISTER mode; the current activity is finished first
        // and the new one is then started from this fragment.
        Intent intent = new Intent(getActivity(), SignInUpActivity.class);
        intent.putExtra(SignInUpActivity.ARG_ACTIVITY_MODE, SignInUpActivityMode.REGISTER);
        getActivity().finish();
        startActivity(intent);
    }

    @Override
    public String getLoginName() {
        // Reads the text from the EditText inside the layout on each call, so it reflects the
        // input at click time.
        return _loginTextInputLayout.getEditText().getText().toString();
    }

    @Override
    public String getPassword() {
        return _passwordTextInputLayout.getEditText().getText().toString();
    }

    @Override
    public void showEmailError(int errorMessageId) {
        showEmailErrorMessage(errorMessageId);
    }

    @Override
    public void showEmailLengthError(int errorMessageId, int lengthLimit) {
        showLoginNameConcatErrorMessage(errorMessageId, lengthLimit);
    }

    @Override
    public void showUserNameError(int errorMessageId) {
        showLoginNameErrorMessage(errorMessageId);
    }

    @Override
    public void showUserNameLengthError(int errorMessageId, int lengthLimit) {
        showLoginNameConcatErrorMessage(errorMessageId, lengthLimit);
    }

    @Override
    public void showPasswordError(int errorMessageId) {
        showPasswordErrorMessage(errorMessageId);
    }

    @Override
    public void showPasswordLengthError(int errorMessageId, int lengthLimit) {
        showPasswordLengthErrorMessage(errorMessageId, lengthLimit);
    }

    @Override
    public void showPhoneNumberError(int errorMessageId) {
        showLoginNameErrorMessage(errorMessageId);
    }

    @Override
    public void showPhoneNumberLengthError(int errorMessageId, int lengthLimit) {
        showLoginNameConcatErrorMessage(errorMessageId, lengthLimit);
    }

    @Override
    public void showPhoneNumberIncorrectCharacterError(int errorMessageId) {
        showPhoneNumberIncorrectCharacterErrorMessage(errorMessageId);
    }

    @Override
    public void showMainScreen() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        showNextScreen(intent);
    }

    @Override
    public void showMainWithRoomsInfoScreen() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // Same destination as showMainScreen, plus a true flag under ARG_ROOM_LIST_READY for
        // MainActivity to read.
        intent.putExtra(MainActivity.ARG_ROOM_LIST_READY, true);
        showNextScreen(intent);
    }

    @Override
    public void showLoginError(String message) {
        // The message arrives as ready text rather than a resource id and appears as a snackbar
        // anchored to the login input layout.
        SnackBarUtils.showSnackBarMessage(getActivity(), message, _loginTextInputLayout);
    }

    @Override
    public void setLoginNameHint(int hintId) {
        _loginTextInputLayout.setHint(getResources().getString(hintId));
    }

    @Override
    public void setupLoginInputForText() {
        _loginTextInputLayout.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void setupLoginInputForNumber() {

        // The phone input type brings up a number-oriented keyboard; setupLoginInputForText
        // switches back to plain text.
        _loginTextInputLayout.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    public void cleanPromptPhoneError() {
        // Clearing the text alone leaves the error area in place; disabling the error also removes
        // that space.
        _loginTextInputLayout.setError("");
        _loginTextInputLayout.setErrorEnabled(false);
    }

    @Override
    public void cleanPromptPasswordError() {
        _passwordTextInputLayout.setError("");
        _passwordTextInputLayout.setErrorEnabled(false);
    }

    /**
     * Starts the next activity before finishing the host, the reverse of the order used in
     * showRegisterScreen.
     */
    private void showNextScreen(Intent intent) {
        startActivity(intent);
        getActivity().finish();
    }

    private void showLoginNameErrorMessage(int stringResId) {
        String message = getString(stringResId);
        _loginTextInputLayout.setError(message);
    }

    private void showPhoneNumberIncorrectCharacterErrorMessage(int errorMessageId) {
        String message = getString(errorMessageId);
        _loginTextInputLayout.setError(message);
    }

    private void showLoginNameConcatErrorMessage(int errorMessageId, int lengthLimit) {
        // Resolves the message and turns the limit into text, joins them through
        // StringUtils.concatWithSpace, then shows the result on the login layout.
        String message = StringUtils.concatWithSpace(getString(errorMessageId), Integer.toString(lengthLimit));
        _loginTextInputLayout.setError(message);
    }

    private void showPasswordLengthErrorMessage(int errorMessageId, int lengthLimit) {
        String message = StringUtils.concatWithSpace(getString(errorMessageId), Integer.toString(lengthLimit));
        _passwordTextInputLayout.setError(message);
    }

    private void showEmailErrorMessage(int errorMessageId) {
        String message = getString(errorMessageId);
        _loginTextInputLayout.setError(message);
    }

    private void showPasswordErrorMessage(int errorMessageId) {
        String message = getString(errorMessageId);
        _passwordTextInputLayout.setError(message);
    }

    /**
     * The click handlers hold no logic and just forward to the presenter.
     */
    private View.OnClickListener _loginButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            _loginPresenter.onLoginClick();
        }
    };

    private View.OnClickListener _registerButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            _loginPresenter.onRegisterButtonClick();
        }
    };
}
