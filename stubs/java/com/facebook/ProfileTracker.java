/*
 * Stand-in for Facebook login, a sign-in service that is not rebuilt here: only the type that
 * SignupActivity declares a field of; nothing calls it.
 */
package com.facebook;

public abstract class ProfileTracker {
}
