/*
 * Grid-bag panel that hosts components and relays ViewEvents. Children that implement GuiListener
 * are recorded and get this panel as their parent listener, so events they raise reach dispatch.
 * Dispatch forwards each event to the panel's own parent listener and then to every recorded
 * child.
 */
package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.view.GuiListener;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Vector;

public class GridComponentPanel extends Panel implements GuiListener {

	/**
	 * Holds the GuiListener children added through addComponent, plus any registered through
	 * addChild; Vector methods are synchronized.
	 */
	private List components = new Vector();
	protected GuiListener guiListener = null;

	@SuppressWarnings("nls")
	public GridComponentPanel() {
		setPanelType(LabelType.STANDARD);
		setLayout(new GridBagLayout());
	}

	public void addWithDefaults(Component component) {
		int i = BaseHwComponent.creationCount;
		// Every component is placed in cell (0,0) with equal weights and a north-west anchor, so
		// repeated calls stack components in the same cell. The insets are 5 pixels on top, left
		// and bottom and 2 on the right.
		GridBagConstraints gridbagconstraints = new GridBagConstraints();
		gridbagconstraints.anchor = GridBagConstraints.NORTHWEST;
		gridbagconstraints.weightx = 100D;
		gridbagconstraints.weighty = 100D;
		gridbagconstraints.gridheight = 1;
		gridbagconstraints.gridwidth = 1;
		gridbagconstraints.gridx = 0;
		gridbagconstraints.gridy = 0;
		gridbagconstraints.insets = new Insets(5, 5, 5, 2);
		addComponent(component, gridbagconstraints);
		if(ScfUpdateState.counter != 0) {
			i++;
			BaseHwComponent.creationCount = i;
		}
	}

	@SuppressWarnings("unchecked")
	public void addComponent(Component component, GridBagConstraints gridbagconstraints) {
		add(component, gridbagconstraints);
		// Components that are not GuiListeners are only laid out and never receive relayed events.
		if(component instanceof GuiListener) {
			components.add(component);
			((GuiListener)component).setGUIListener(this);
		}
	}

	public void removeAllComponents() {
		ViewEvent viewevent = new ViewEvent(this, null, 1, 7);
		// The event goes to the children before removeAll and clear, while they are still
		// registered. Afterwards the parent listener is dropped too.
		viewevent.dispatchTo(this, components);
		removeAll();
		components.clear();
		guiListener = null;
	}

	@SuppressWarnings("unchecked")
	public void addChild(GuiListener guilistener) {
		// Registers the child for relayed events only; it is neither laid out nor given this panel
		// as its listener.
		if(guilistener != null)
			components.add(guilistener);
	}

	@Override
	public void dispatch(Object obj, ViewEvent viewevent) {
		// The parent listener receives the event before the children.
		viewevent.dispatchTo(this, obj, guiListener);
		viewevent.dispatchTo(this, components);
	}

	@Override
	public void setGUIListener(GuiListener guilistener) {
		guiListener = guilistener;
	}

	@Override
	public void clearGUIListener() {
		guiListener = null;
	}
}
