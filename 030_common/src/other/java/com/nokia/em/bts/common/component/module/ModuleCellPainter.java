package com.nokia.em.bts.common.component.module;

import java.awt.Graphics;

/**
 * ModuleCellPainter is an interface for painting the elements of a module cell.
 */
public interface ModuleCellPainter
{
	/**
	 * This is a method for painting all cell elements.
	 * @param g Graphics object is used to paint the object.
	 */
	void paint2(Graphics g);

	/**
	 * Return true if this object is selected. If not then return false.
	 */
	boolean isSelected2();

	/**
	 * Return true if this object is alarmed. If not then return false.
	 */
	boolean isAlarmed();

	/**
	 * This is a method that sets the selected alarm value to the object.
	 * @param _alarmSelected the selected alarm value
	 */
	void setAlarmSelected(int _alarmSelected);

	int getAlarmSelected();
}
