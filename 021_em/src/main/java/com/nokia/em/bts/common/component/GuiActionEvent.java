package com.nokia.em.bts.common.component;

import java.awt.event.ActionEvent;

/**
 * Subclass of <code>ActionEvent</code> with receiving the ActionCommand not
 * as a <code>String</code> but as an <code>int</code> to avoid repetitive comparison to constants.
 * The ActionCommand should be handled as equivalent to a Event-ID or -typ.
 */
public class GuiActionEvent extends ActionEvent {

	/**
	 * Int identifier of the GUI action, normally an ActionDescription ID; distinct from the AWT
	 * event id given to the superclass.
	 */
	private int myGuiID = 0;

	public GuiActionEvent(final Object source, final int id, final int guiID, final String actionCommand) {

		super(source, id, actionCommand);
		myGuiID = guiID;
	}

	public GuiActionEvent(final Object source, final int id, final int guiID, final String actionCommand, final int modifiers) {

		super(source, id, actionCommand, modifiers);
		myGuiID = guiID;
	}

	public GuiActionEvent(final Object source, final int id, final int guiID, final String actionCommand, final long when, final int modifiers) {

		super(source, id, actionCommand, when, modifiers);
		myGuiID = guiID;
	}

	public int getGuiID() {

		return myGuiID;
	}
}
