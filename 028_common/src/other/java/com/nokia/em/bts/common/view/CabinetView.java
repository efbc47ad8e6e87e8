/*
 * Wraps the cabinet taken from a CabinetHolder in a Swing view and relays view events. The
 * controller becomes the GUI listener when it implements GuiListener, while the cabinet reports to
 * this view; accept then passes each event first to that listener and then to the child
 * components.
 */
package com.nokia.em.bts.common.view;

import com.nokia.em.bts.common.component.Cabinet;
import com.nokia.em.bts.common.component.CabinetHolder;
import com.nokia.em.bts.common.component.CompositePanel;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;

import java.awt.BorderLayout;
import java.awt.Component;

public class CabinetView extends SwingView implements GuiListener {

	private Cabinet cabinet;

	private GuiListener guiListener = null;

	public CabinetView(Controller c, CabinetHolder cabinetHolder) {
		super(c);
		if (c instanceof GuiListener)
			setGUIListener((GuiListener) c);
		setLayout(new BorderLayout());
		// A null holder or a null cabinet leaves an empty view whose getCabinet returns null.
		if (cabinetHolder == null) 
			return;
		cabinet = cabinetHolder.getCabinet();
		if (cabinet != null) {
			add((Component) cabinet);
			cabinet.setGUIListener(this);
		}
	}
	
	public Cabinet getCabinet() {
		return cabinet;
	}

	@Override
	public void dispose() {
		setController(null);
		// Only direct children that are CompositePanel instances are cleared.
		final Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof CompositePanel)
				((CompositePanel)comps[i]).clearAll();
		}
    	guiListener = null;
	}

	@Override
	public void accept(Object event, ViewEvent e) {
		// The listener may be null here after dispose or clearGUIListener.
		e.visit(this, event, guiListener);
		e.visit(this, event, getComponents());
	}

	@Override
	public void setGUIListener(GuiListener l) {
		guiListener = l;
	}

	@Override
	public void clearGUIListener() {
		guiListener = null;
	}

}
