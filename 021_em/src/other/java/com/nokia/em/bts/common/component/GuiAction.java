/*
 * Turns an ActionDescription into a Swing Action. The constructor reads the text, tooltip,
 * mnemonic and icon from the resource bundle under keys built from the description's resource ID
 * plus a suffix. On each Swing trigger, actionPerformed wraps the event in a GuiActionEvent that
 * carries the description's integer ID and passes it to the listener. The state-handling value is
 * only stored and returned here.
 */
package com.nokia.em.bts.common.component;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Action class to connect EqView to any GUI-action.
 */
public class GuiAction extends AbstractAction {

	/**
	 * Suffixes are appended to the resource ID, e.g. "BlockAction" + MNEMONIC gives the key
	 * "BlockAction_Mnemonic".
	 */
	private static final String TEXT = "_Text"; //$NON-NLS-1$
	private static final String MNEMONIC = "_Mnemonic"; //$NON-NLS-1$
	private static final String ICON = "_Icon"; //$NON-NLS-1$
	private static final String TOOLTIP = "_ToolTipText"; //$NON-NLS-1$

	private final ActionDescription myDescription;
	private GuiActionListener myListener;
	/**
	 * Holds one of the four constants below; the constructor overwrites the default 3
	 * (FULL_HANDLING).
	 */
	private int myState = 3;

	/**
	 * The bundle is looked up with the runtime class, so a subclass reads its own bundle; field
	 * initializers run before the constructor body, so the lookups there can use it.
	 */
	protected ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

	public static final int DISABLE_ONLY = 0;
	public static final int ALWAYS_ENABLED = 1;
	public static final int NO_HANDLING = 2;
	public static final int FULL_HANDLING = 3;

	public GuiAction(final ActionDescription description, final GuiActionListener listener, final int stateHandling) {

		super();

		myDescription = description;
		myListener = listener;

		myState = stateHandling;

		// The resource getters read myDescription, so it must be assigned before these calls.
		putValue(Action.MNEMONIC_KEY, Integer.valueOf(getResourceMnemonic()));

		putValue(Action.NAME, getResourceText());
		putValue(Action.SHORT_DESCRIPTION, getResourceTooltip());

		final Icon ico = getResourceIcon();

		// SMALL_ICON is set only when the bundle returned a real icon rather than its not-found
		// placeholder, so a missing icon resource leaves the action without an icon.
		if (!ico.equals(myResourceBundle.getResourceCacheManager().getNotFoundObject(ImageIcon.class))) {

			putValue(Action.SMALL_ICON, ico);
		}
	}

	public String getResourceText() {

		return myResourceBundle.getString(getActionDescription().getResourceID() + TEXT);
	}

	public String getResourceTooltip() {

		return myResourceBundle.getString(getActionDescription().getResourceID() + TOOLTIP);
	}

	public Icon getResourceIcon() {

		return myResourceBundle.getImageIcon(getActionDescription().getResourceID() + ICON);
	}

	public int getResourceMnemonic() {

		return myResourceBundle.getMnemonic(getActionDescription().getResourceID() + MNEMONIC);
	}

	public GuiActionListener getListener() {

		return myListener;
	}

	public void setListener(final GuiActionListener listener) {

		myListener = listener;
	}

	public void actionPerformed(final ActionEvent event) {

		if (myListener != null) {

			// The source, id, timestamp and modifiers are kept from the Swing event, the
			// description ID becomes the GUI ID and the resource ID becomes the action command, so
			// listeners can switch on the integer.
			final GuiActionEvent guiEvaent = new GuiActionEvent(event.getSource(), event.getID(), myDescription.getDescriptionID(), myDescription.getResourceID(), event.getWhen(), event.getModifiers());


			myListener.guiActionPerformed(guiEvaent);

		} else { // if listener not set --> error

			// With no listener the event is dropped and only logged.
			Logger.getLogger(getClass()).error("GuiAction: " + myDescription.getResourceID() + " has listener null");
		}
	}

	public int getStateHandling() {

		return myState;
	}

	public void setStateHandling(final int state) {

		myState = state;
	}

	public ActionDescription getActionDescription() {

		return myDescription;
	}

	/**
	 * Replaces the tooltip loaded from the bundle in the constructor.
	 */
	public void setTooltipText(String tooltipMessage){
		putValue(Action.SHORT_DESCRIPTION,tooltipMessage);
	}

	public String getToolTipText(){
		return (String) getValue(Action.SHORT_DESCRIPTION);
	}
}
