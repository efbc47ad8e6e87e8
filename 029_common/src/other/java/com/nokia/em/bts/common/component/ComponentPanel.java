/*
 * Swing form panel that lays out child components in a GridBagLayout and relays view events
 * between them. Children that are GuiListeners are tracked and get this panel as their parent
 * listener, so their notifications come back to onEvent. onEvent forwards each event to the
 * panel's own parent listener and dispatches it to the tracked children.
 */
package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.view.GuiListener;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.LabelTypes;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Vector;

public class ComponentPanel extends FormPanel implements GuiListener
{
	private List components = new Vector();

	protected GuiListener guiListener = null;

	public ComponentPanel()
	{
		super();
		setPanelType(LabelTypes.COMPONENT);
		setLayout(new GridBagLayout());
	}

	/**
	 * Places the component in cell (0,0), anchored top-left (18 is GridBagConstraints.NORTHWEST),
	 * with insets of 5 pixels except 2 on the right.
	 */
	public void addWithDefaults(Component c)
	{
		int counter = BaseComponent.updateCounter;
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = 18;
		constraints.weightx = 100.0D;
		constraints.weighty = 100.0D;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = new Insets(5, 5, 5, 2);

		addWithConstraints(c, constraints);

		if (ScfUpdateState.updateFlag) {
			counter++;
			BaseComponent.updateCounter = counter;
		}
	}

	public void addWithConstraints(Component c, GridBagConstraints constraints)
	{
		 add(c, constraints);
		 // Only GuiListener children are tracked; other components are laid out but never receive
		 // dispatched events.
		 if ((c instanceof GuiListener))
		 {
			 components.add(c);
			 ((GuiListener)c).setGUIListener(this);
		 }
	 }

	 public void reset()
	 {
		 // The event goes out before the children are removed, so they still receive it; the panel
		 // is then emptied and detached from its parent listener.
		 new ViewEvent(this, null, 1, 7).dispatchTo(this, components);
		 removeAll();
		 components.clear();

		 guiListener = null;
	 }

	 public void addChild( GuiListener child ) {
		 if( child != null )
			 components.add( child );
	 }

	 @Override
	 public void onEvent( Object source, ViewEvent event ) {
		 event.forwardTo(this, source, guiListener);
		 event.dispatchTo( this, components );
	 }

	 @Override
	 public void setGUIListener(GuiListener listener) {
		 guiListener = listener;
	 }

	 @Override
	 public void clearListener() {
		 guiListener = null;
	 }
}
