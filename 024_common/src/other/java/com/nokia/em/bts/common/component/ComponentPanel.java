/*
 * A Swing panel using GridBagLayout that keeps a list of its children that are also GuiListener
 * and makes itself their listener. reset() first walks that list with an AlarmHolder visitor, then
 * empties the panel, the list and its own listener. acceptVisitor visits this panel with its
 * listener before its children.
 */
package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.view.AlarmHolder;
import com.nokia.em.bts.common.view.GuiListener;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.WidgetConstants;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Vector;

public class ComponentPanel extends BasePanel implements GuiListener
{
	private List children = new Vector();
	protected GuiListener guiListener = null;

	public ComponentPanel()
	{
		setPanelType(WidgetConstants.COMPONENT_PANEL_TYPE);
		setLayout(new GridBagLayout());
	}

	public void addComponent(Component c)
	{
		boolean singleBreakFlag = BaseComponent.singleStepFlag;
		// Every call places the component in cell (0,0) with the same weights, anchored top left,
		// so added components share one cell.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 100;
		gridBagConstraints.weighty = 100;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 2);
		
		addWithConstraints(c, gridBagConstraints);
		// Only when ScfUpdateFlags.stepFlag is set, the shared BaseComponent.singleStepFlag
		// becomes the opposite of the value read on entry.
		if (ScfUpdateFlags.stepFlag) {
			BaseComponent.singleStepFlag = !singleBreakFlag;
		}
	}

	public void addWithConstraints(Component c, GridBagConstraints constraints)
	{
		add(c, constraints);
		if (c instanceof GuiListener)
		{
			children.add(c);
			((GuiListener) c).setGUIListener(this);
		}

	}

	/**
	 * Notifies all subcomponents through a visitor and then clears this panel.
	 */
	public void reset()
	{
		// The visitor runs before removeAll and children.clear, so it still sees every tracked
		// child.
		new AlarmHolder(this, null, 1, 7).visitAll(this,
				this, children);
		removeAll();
		children.clear();
		guiListener = null;
	}

	public void addChild(GuiListener l)
	{
		if (l != null)
		{
			// Only the list is updated: the listener is neither laid out nor given this panel as
			// its listener.
			children.add(l);
		}
	}

	/**
	 * Visitor pattern acceptor.
	 * 
	 * @see AlarmHolder
	 * 
	 * @param snapshot
	 *            Visitor pattern guard
	 * @param alarmVisitor
	 *            an acceptor
	 */
	@Override
	public void acceptVisitor(final Object snapshot,
			final AlarmHolder alarmVisitor)
	{
		alarmVisitor.visit(this, snapshot, guiListener);
		alarmVisitor.visitAll(this, snapshot, children);
	}

	@Override
	public void setGUIListener(GuiListener listener)
	{
		guiListener = listener;
	}

	@Override
	public void clearListener()
	{
		guiListener = null;
	}

}
