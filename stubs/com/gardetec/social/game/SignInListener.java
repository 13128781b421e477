package com.gardetec.social.game;

/**
 * Stand-in for the sign-in service's callback (the sign-in service is not rebuilt).
 */
public interface SignInListener {
	void onSignInFailed();

	void onSignInSucceeded();
}
