/*
 * Pairs a Swing text field with its error details; both references are set once in the constructor
 * and read back through the two getters.
 */
package com.nokia.em.bts.common.srvc.validator.object;

import javax.swing.JTextField;

public class ServiceAccessPasswordFieldValidationResultElement {

	private JTextField myField;
	private ServiceAccessPasswordErrorDetails myPasswordErrorDetails;

	public ServiceAccessPasswordFieldValidationResultElement(JTextField field,
			ServiceAccessPasswordErrorDetails errorDetails) {

		this.myField = field;
		this.myPasswordErrorDetails = errorDetails;
	}

	public JTextField getSubjectField() {
		return myField;
	}

	public ServiceAccessPasswordErrorDetails getErrorDetails() {
		return myPasswordErrorDetails;
	}

}
