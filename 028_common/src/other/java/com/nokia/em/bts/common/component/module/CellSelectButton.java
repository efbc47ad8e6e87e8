package com.nokia.em.bts.common.component.module;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

import com.nokia.em.bts.common.hwmodel.HwModel;

/**
 * cell selected button
 */
public class CellSelectButton extends ModuleButton {

	/** selected cell holder */
	private ModuleCell selectedCell = null;
	

	/**
	 * constructor
	 *      @param toggleButton toggle button
	 * 		@param icon icon 
	 * 		@param hwModel hardware model
	 * 		@param toolTipText tool tip text
	 * 		@param cabinet cabinet
	 */
	public CellSelectButton(final JToggleButton toggleButton, final Icon icon, final HwModel hwModel, final String toolTipText, final ModuleCabinet cabinet) {
		super(toggleButton, icon, hwModel, toolTipText, cabinet);
		setCorrespondObject();
	}
	
	/**
	 * set correspond object: the cabinet cell with the same id as this button's model
	 */
	@Override
	public void setCorrespondObject() {
		for (final ModuleCell cell : getCabinet().getCells()) {
			if (cell.getHardwareModel().getId() == getHardwareModel().getId()) {
				selectedCell = cell;
				break;
			}
		}
	}

	/**
	 * return popup menu
	 *      @return popup menu
	 */
	@Override
	public JPopupMenu getComponentPopupMenu() {
		return (selectedCell != null && isShowing()) ?  selectedCell.getPopupMenu() : null;
	}
	
	
}
