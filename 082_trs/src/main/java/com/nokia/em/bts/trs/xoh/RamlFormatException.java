/*
 * Exception for RAML format problems that carries, besides PException's message, severity and
 * component name, the kind of parsing problem as a RamlFormatErrorType.
 */
package com.nokia.em.bts.trs.xoh;

import com.nokia.em.bts.trs.gui.error.PException;

public class RamlFormatException extends PException {
	private RamlFormatErrorType parsingProblem;
	public RamlFormatException(String message, int severity,
			            String componentName, RamlFormatErrorType parsingProblem) {
		super(message, severity, componentName);
		this.parsingProblem = parsingProblem;
	}
	
	public RamlFormatException(String message, int severity, Throwable cause,
	           String componentName, RamlFormatErrorType parsingProblem) {
		// Passes null as PException's fourth argument and keeps the given cause.
		super(message, severity, cause, null, componentName);
		this.parsingProblem = parsingProblem;
	}

	public RamlFormatErrorType getParsingProblem() {
		return parsingProblem;
	}

	/**
	 * The parsing problem can be replaced after construction.
	 */
	public void setParsingProblem(RamlFormatErrorType parsingProblem) {
		this.parsingProblem = parsingProblem;
	}

}
