package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.util.AccessibleTools;
import com.nokia.widgets.buttons.PToolButton;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * LED tool button that expands its parent chain button when pressed.
 *
 */
public class LedToolButton extends PToolButton implements ActionListener {


	/**
	 * Only RFChainButton and SystemChainButton parents react to a press; any other parent makes
	 * the press do nothing.
	 */
	private JToggleButton myParent;
	private ModuleCabinet myCabinet;
	private ObjectModel myHwModel = null;

	/**
	 * Gets the hardware model used to construct this LED lamp.
	 * @return the hardware model used to construct this LED lamp.
	 */
	public ObjectModel getHwModel() {
		return this.myHwModel;
	}

	/**
	 * Gets the cabinet that this LED lamp is for.
	 * @return the cabinet that this LED lamp is for.
	 */
	public ModuleCabinet getCabinet() {
		return this.myCabinet;
	}


	/**
	 * Constructs a new LED button.
	 * @param parent the button this LED belongs to.
	 */
	public LedToolButton(JToggleButton parent, Icon icon, ObjectModel model, ModuleCabinet cabinet) {
		super(icon);
		this.setOpaque(false);
		this.setContentAreaFilled(false);
		this.myParent = parent;
		this.addActionListener(this);
		this.myHwModel = model;
		this.setMinimalistic(true);
		this.myCabinet = cabinet;
	}

	/**
	 * Constructs a new LED button with a tool tip.
	 * @param parent the button this LED belongs to.
	 * @param toolTipText ToolTip text.
	 */
	public LedToolButton(JToggleButton parent, Icon icon, ObjectModel model, String toolTipText, ModuleCabinet cabinet) {
		this(parent, icon, model, cabinet);
		this.setToolTipText(toolTipText);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
	}

	public void actionPerformed(ActionEvent e) {
		if (this.myParent instanceof RFChainButton) {
			((RFChainButton)this.myParent).expandChainByChild(this.myHwModel); 
		} else if (this.myParent instanceof SystemChainButton) {
			((SystemChainButton)this.myParent).expandChainByChild(this.myHwModel);
		}
	}

	/**
	 * Does nothing.
	 */
	public void setCorrespondObject() {
	}

	/**
	 * Override the getAccessibleContext.
     *
     * @see AccessibleContext
     * @return an AccessibleContext
     */
	public AccessibleContext getAccessibleContext() {
		// Name and description are rebuilt on every call, so they follow the current model state;
		// this requires a non-null model.
		this.accessibleContext = super.getAccessibleContext();
		accessibleContext.setAccessibleName(this.myHwModel.getInstanceName());
		final Set<String> enabledStates = AccessibleTools.getEnabledStatesAsReadableStringInModel(this.myHwModel);
		accessibleContext.setAccessibleDescription(enabledStates.toString());
		return accessibleContext;
	}
	
}
