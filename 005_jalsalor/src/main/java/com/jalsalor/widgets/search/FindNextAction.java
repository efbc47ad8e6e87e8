package com.jalsalor.widgets.search;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The action for jumping to the next occurrence. */
@SuppressWarnings("serial")
class FindNextAction extends AbstractAction {

	final TextSearch owner;

	/**
	 * Instantiates a new find next action.
	 *
	 * @param owner the owner
	 */
	FindNextAction(final TextSearch owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(final ActionEvent event) {
		owner.performSearch();
	}
}
