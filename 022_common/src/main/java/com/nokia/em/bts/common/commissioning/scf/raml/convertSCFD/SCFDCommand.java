/*
 * Holds a tokenized command: operation first, then an optional minor or major severity token, then
 * parameters. The constructor sets where parameters start, and every parameter reader uses that
 * start.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import java.util.ArrayList;
import java.util.List;

public class SCFDCommand {
	private List<String> myCommand = null;

	private int operationPosition = 0;
	private int paramBeginPosition = 1;
	private int paramSeverityPosition = 1;
	private int dynamicalParamsStartPosition = 2;
	private int cursor = 2;

	/**
	 * With fewer than two tokens, parameters are assumed to start at index 2.
	 */
	public SCFDCommand(List<String> command) {
		myCommand = command;
		if (command.size() > paramBeginPosition) {
			String tempStr = command.get(paramSeverityPosition);
			if ("minor".equalsIgnoreCase(tempStr)
					|| "major".equalsIgnoreCase(tempStr)) {
				paramSeverityPosition = 1;
				dynamicalParamsStartPosition = 2;
			} else {
				// -1 means no severity token, so parameters begin right after the operation.
				paramSeverityPosition = -1;
				dynamicalParamsStartPosition = 1;
			}
			cursor = dynamicalParamsStartPosition;
		}
	}

	public String getOperation() {
		if (myCommand.size() > operationPosition) {
			return myCommand.get(operationPosition);
		}
		return null;
	}

	public List<String> getParameterListExcludeSeverity() {
		if (myCommand.size() > dynamicalParamsStartPosition) {
			// Returns a view backed by the command list.
			return myCommand.subList(dynamicalParamsStartPosition,
					myCommand.size());
		}
		return new ArrayList<String>();
	}

	public String nextParaExcludeSeverity() {
		if (cursor < myCommand.size()) {
			// Post-increment walks the parameters until null; resetParaExcludeSeverity rewinds.
			return myCommand.get(cursor++);
		}
		return null;
	}

	public void resetParaExcludeSeverity() {
		cursor = dynamicalParamsStartPosition;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (String item : myCommand) {
			sb.append(item);
			sb.append(" ");
		}
		return sb.toString();
	}

	public String getRuleContentWithoutNameAndSeverity() {
		StringBuffer sb = new StringBuffer();
		int cmdParamPosition = 0;
		for (String item : myCommand) {
			// Counting before the check skips the first dynamicalParamsStartPosition tokens, so
			// [add, major, x, a b] gives "x 'a b' ".
			cmdParamPosition++;
			if (cmdParamPosition <= dynamicalParamsStartPosition) {
				continue;
			}
			sb.append(convert(item));
			sb.append(" ");
		}
		return sb.toString();
	}

	public String convert(String value) {
		// Quotes empty values and values that split on runs of spaces into several pieces, so a b
		// becomes 'a b'.
		if ("".equals(value) || value.split(" +").length > 1) {
			return new StringBuffer().append("'").append(value).append("'")
					.toString();
		}
		return value;
	}

}
