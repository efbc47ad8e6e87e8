/*
 * Base class for small icon buttons placed on a module component. Each button keeps the owning
 * toggle button, the cabinet and the hardware item it stands for, and it listens to its own
 * clicks. A click is passed to the owner as a unit click or as an item selection, depending on the
 * owner's type. Subclasses use the cabinet and the item in setCorrespondObject to find their popup
 * source.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JToggleButton;

import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.util.BooleanPropertyCollector;
import com.nokia.widgets.buttons.IconButton;

public class ModuleToggleButton extends IconButton implements ActionListener {

	private JToggleButton toggleButton;
	private ModuleCabinet cabinet;
	private HwItem2 item;

	public HwItem2 getItem() {
		return item;
	}

	public ModuleCabinet getCabinet() {
		return cabinet;
	}

	public ModuleToggleButton(JToggleButton toggleButton, Icon icon, HwItem2 item, ModuleCabinet cabinet) {
		super(icon);
		setOpaque(false);
		setContentAreaFilled(false);
		
		this.toggleButton = toggleButton;
		addActionListener(this);
		this.item = item;
		
		setMinimalistic(true);
		this.cabinet = cabinet;
	}

	public ModuleToggleButton(JToggleButton toggleButton, Icon icon, HwItem2 item, 
			String tooltip, ModuleCabinet cabinet) {
		this(toggleButton, icon, item, cabinet);
		setToolTipText(tooltip);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (toggleButton instanceof ModuleGroup){
			((ModuleGroup)toggleButton).handleUnitClick(item);
			// With fastPath zero, a ModuleGroup owner gets only handleUnitClick. The ModuleCell2
			// check runs when the owner is not a group or when fastPath is nonzero.
			if (ModuleView.fastPath == 0) return;
		}
	    if (toggleButton instanceof ModuleCell2){
	    	((ModuleCell2)toggleButton).selectItem(item);
	    }
	}
	
	/**
	 * Empty hook that subclasses call at the end of their own constructors, after their field
	 * initialisers have run. Calling it from this constructor would let their = null initialisers
	 * wipe out what it found.
	 */
	public void setCorrespondObject(){
		
	}

	@Override
	public AccessibleContext getAccessibleContext() {
		accessibleContext = super.getAccessibleContext();
		// The name and description are rebuilt on every call from the item's label and its
		// collected properties, so the item must be non-null when accessibility is queried.
		accessibleContext.setAccessibleName(item.getLabel());
		Set<?> properties = BooleanPropertyCollector.collectProperties(item);
		String description = properties.toString();
		accessibleContext.setAccessibleDescription(description);
		return accessibleContext;
	}
	
	
}
