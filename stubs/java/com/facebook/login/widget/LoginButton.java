/*
 * Stand-in for Facebook login, a sign-in service that is not rebuilt here: only the type that
 * SignupActivity declares a field of; nothing calls it.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.widget.Button;

public class LoginButton extends Button {

    public LoginButton(Context context) {
        super(context);
    }
}
