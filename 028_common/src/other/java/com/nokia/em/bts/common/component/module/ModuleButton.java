package com.nokia.em.bts.common.component.module;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JToggleButton;

import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.util.ModelUtil;
import com.nokia.widgets.buttons.IconButton;

/**
 * module button, forwards its action to the given toggle button
 */
public class ModuleButton extends IconButton implements ActionListener {

	/** toggle button notified on action */
	private JToggleButton toggleButton;
	/** owning cabinet */
	private ModuleCabinet cabinet;
	/** hardware model holder */
	private HwModel hardwareModel;
	
	/**
	 * return hardware model
	 *      @return hardware model
	 */
	public HwModel getHardwareModel() {
		return hardwareModel;
	}
	
	/**
	 * return cabinet
	 *      @return cabinet
	 */
	public ModuleCabinet getCabinet() {
		return cabinet;
	}

	/**
	 * constructor
	 *      @param toggleButton button
	 *      @param icon icon
	 *      @param hwModel hardware model
	 *      @param cabinet cabinet
	 */
	public ModuleButton(final JToggleButton toggleButton, final Icon icon, final HwModel hwModel, final ModuleCabinet cabinet) {
		super(icon);
		setOpaque(false);
		setContentAreaFilled(false);
		this.toggleButton = toggleButton;
		this.addActionListener(this);
		this.hardwareModel = hwModel;
		
		setMinimalistic(true);
		this.cabinet = cabinet;
	}
	
	/**
	 * construct
	 *      @param button toggle button
	 *      @param icon icon
	 *      @param hwModel model
	 *      @param tooltip tool tip
	 *      @param cabinet cabinet
	 */
	public ModuleButton(final JToggleButton button, final Icon icon, final HwModel hwModel, final String tooltip, final ModuleCabinet cabinet) {
		this(button, icon, hwModel, cabinet);
		setToolTipText(tooltip);

	}
	
	/**
	 * paint component
	 *      @param g graphics
	 */
	@Override
	protected void paintComponent(final Graphics g) {
		super.paintComponent(g);
	}
	
	/**
	 * set correspond object
	 */
	public void setCorrespondObject() {
		// do nothing
	}
	
	
	/**
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(final ActionEvent e) {
		if (toggleButton instanceof SelectableItem) {
			((SelectableItem)toggleButton).select(hardwareModel);
			return;
		} 		
		if (toggleButton instanceof AlarmItem) {
			((AlarmItem)toggleButton).select(hardwareModel);
		}
		
	}
	
	
	/**
	 * get accessible context
	 *      @return context
	 */
	@Override
	public AccessibleContext getAccessibleContext() {
		accessibleContext = super.getAccessibleContext();
		
		accessibleContext.setAccessibleName(hardwareModel.getName());				
		Set<?> attributes = ModelUtil.getAttributes(hardwareModel);
		accessibleContext.setAccessibleDescription(attributes.toString());

		return accessibleContext;
	}
}
