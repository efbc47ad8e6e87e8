/*
 * Holder with no setters for four integer state codes, one each for the user name, old password,
 * new password and confirmation fields. The text field validator turns these codes into error
 * entries and treats 0 as valid.
 */
package com.nokia.em.bts.common.srvc.validator.object;

public class ServiceAccessPasswordCredentialsValidationResult {

	private int myNewPasswordState;
	private int myOldPasswordState;
	private int myUserNameState;
	private int myNewPasswordConfirmationState;

	/**
	 * The parameters come in user name, old, new, confirmation order, which differs from the field
	 * declarations; callers must follow the parameter order.
	 */
	public ServiceAccessPasswordCredentialsValidationResult(int userNameState, int oldPasswordState,
			int newPasswordState, int newPasswordConfirmationState) {

		this.myNewPasswordState = newPasswordState;
		this.myOldPasswordState = oldPasswordState;
		this.myUserNameState = userNameState;
		this.myNewPasswordConfirmationState = newPasswordConfirmationState;
	}

	public int getNewPasswordState() {
		return myNewPasswordState;
	}

	public int getOldPasswordState() {
		return myOldPasswordState;
	}

	public int getUsernameState() {
		return myUserNameState;
	}

	public int getPasswordConfirmationState() {
		return myNewPasswordConfirmationState;
	}

}
