package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.hwmodel.AntennaModel;

import javax.swing.ButtonModel;

/**
 * Specifies all objects those can be placed under loop testing must implement this interface.<br>
 * <br>
 * Objects those are <i>enabled</i> for loop testing mark their loop test
 * selection state using LoopableObject's <i>selected</i> property.<br>
 */
public interface LoopableObject extends ButtonModel {

	/**
	 * Label shown in the UI.
	 */
	public String getViewableName();
	
	/**
	 * Name used when running the test; it may differ from the label.
	 */
	public String getTestableName();
	
	public boolean isInActiveCell();

	/**
	 * A header row carries no antenna.
	 */
	public boolean isHeader();
	
	public String getToolTipText();
	
	public AntennaModel getAntennaModel();

	/**
	 * When true, the object counts as enabled no matter what the other checks say.
	 */
	public void setForcedEnabled(boolean state);

	public void setActivityFlagValue(boolean state);

}
