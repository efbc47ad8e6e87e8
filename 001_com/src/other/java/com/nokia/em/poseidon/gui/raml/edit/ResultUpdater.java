/*
 * Shows one line of a ValidationError through NodeMatcher.showMessage, passing along the focus
 * flag it was built with.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.ValidationError;

import java.util.List;

class ResultUpdater implements Runnable {
	final ValidationError result;
	final boolean isFocused;
	final NodeMatcher nodeMatcher;

	ResultUpdater(NodeMatcher instance, ValidationError theResult,
			boolean theIsFocused) {
		this.nodeMatcher = instance;
		this.result = theResult;
		this.isFocused = theIsFocused;
	}

	@Override
	public void run() {
		int flag = NodeMatcher.controlFlag;
		String message = this.result.getMessage();
		List details = this.result.getDetails();
		// With controlFlag at 0, a non-empty message wins, then the first detail, and otherwise an
		// empty string is shown. For example, a null message with details ["x","y"] shows "x",
		// while a null details list and an empty message show "".
		if (message != null && !"".equals(message)) {
			this.nodeMatcher.showMessage(message, this.isFocused);
			if (flag == 0)
				return;
		}
		if (details != null && details.size() > 0) {
			this.nodeMatcher.showMessage((String) details.get(0), this.isFocused);
			if (flag == 0)
				return;
		}
		this.nodeMatcher.showMessage("", this.isFocused);
	}
}
