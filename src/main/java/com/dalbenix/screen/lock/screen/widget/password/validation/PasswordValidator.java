package com.dalbenix.screen.lock.screen.widget.password.validation;

public interface PasswordValidator {

	/**
	 * Returns whether the password is accepted; the mode is passed alongside so the check
	 * can depend on it.
	 */
	boolean validate(int mode, String password);

}
