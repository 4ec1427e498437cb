/*
 * Selects which screen SignInUpActivity shows: registration or login.
 */
package com.renmetra.chat.view.signupscreen;

public enum SignInUpActivityMode {
    REGISTER, LOGIN
}
