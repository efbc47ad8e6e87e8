/*
 * A general-purpose panel using GridBagLayout that relays GUI messages between its child mediators
 * and one upstream listener. addComponent places a child and, if the child is a GUIEventMediator,
 * records it and makes this panel its listener. objectChanged then forwards each message upward
 * and to all recorded mediators. closeRequest notifies the mediators before it tears down the
 * children and the links.
 */
package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.view.GUIEventMediator;
import com.nokia.em.bts.common.view.GUIMessage;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

/**
 * General Purpose Panel with optionally grouping components by border, title and
 * color
 */
public class GUIPanel extends PPanel implements GUIEventMediator {

	/**
	 * Receives every objectChanged message and the close message; it is filled by addComponent and
	 * addListener, and nothing prevents duplicate entries.
	 */
	private Vector myMediators = new Vector();
	protected GUIEventMediator myGUIEventListener = null;

	public GUIPanel() {

		super();

		setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

		setLayout(new GridBagLayout());
	}

	/**
	 * These defaults put every component in cell (0,0) with weights of 100, so repeated calls
	 * stack components in the same cell; use the overload with constraints to lay out a grid.
	 */
	public void addComponent(final Component guiComponent) {

		final GridBagConstraints gbc = new GridBagConstraints();

		gbc.anchor = GridBagConstraints.NORTHWEST;

		gbc.weightx = 100;
		gbc.weighty = 100;

		gbc.gridheight = 1;
		gbc.gridwidth = 1;

		gbc.gridx = 0;
		gbc.gridy = 0;

		gbc.insets = new Insets(5, 5, 5, 2);

		addComponent(guiComponent, gbc);
	}

	public void addComponent(final Component guiComponent, final GridBagConstraints gbc) {

		add(guiComponent, gbc);

		if (guiComponent instanceof GUIEventMediator) {

			// Setting this panel as the child's listener routes the child's messages up through
			// objectChanged, which also echoes them to the sibling mediators.
			myMediators.add(guiComponent);
			((GUIEventMediator) guiComponent).setGUIListener(this);
		}
	}

	public void closeRequest() {

		// The message has to go out before myMediators is cleared below, otherwise no child would
		// receive it.
		final GUIMessage notifyDestroyed = new GUIMessage(this, null, 1, 7);
		notifyDestroyed.sendObjectChangedMessage(this, this, myMediators);

		removeAll();
		myMediators.clear();
		myGUIEventListener = null;
	}

	public void addListener(final GUIEventMediator guiEventListener) {

		if (guiEventListener != null) {

			myMediators.add(guiEventListener);
		}
	}

	public void objectChanged(final Object selectedObject, final GUIMessage guiMessage) {

		// The upstream listener is notified first, then the children in insertion order.
		guiMessage.sendObjectChangedMessage(this, selectedObject, myGUIEventListener);
		guiMessage.sendObjectChangedMessage(this, selectedObject, myMediators);
	}

	public void setGUIListener(final GUIEventMediator guiListener) {

		myGUIEventListener = guiListener;
	}

	public void removeGUIListener() {

		myGUIEventListener = null;
	}
}
