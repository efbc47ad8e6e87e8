package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;

import java.util.List;

/**
 * Shows one line from a validation result in the editor: the message if it is non-blank, otherwise
 * the first suggestion, otherwise nothing. The captured focus flag is passed along.
 */
class RamlEditor$29 implements Runnable {
	final RamlEditor this$0;
	private final ValidationMessage result;
	private final boolean focused;

	RamlEditor$29(final RamlEditor this$0, final ValidationMessage result, final boolean focused) {
		this.this$0 = this$0;
		this.result = result;
		this.focused = focused;
	}

	@Override
	public void run() {
		final String statusMsg = this.result.getMessage();
		final List<String> sugs = (List<String>) this.result.getSuggestions();
		// A blank message counts as missing, so a result with a blank message and suggestions
		// ["x"] shows "x".
		if (statusMsg != null && !"".equals(statusMsg)) {
			this.this$0.showMessage(statusMsg, this.focused);
		} else if (sugs != null && sugs.size() > 0) {
			this.this$0.showMessage(sugs.get(0), this.focused);
		} else {
			this.this$0.showMessage("", this.focused);
		}
	}
}
