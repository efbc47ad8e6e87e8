/*
 * Callbacks and queries for adding, removing, selecting and setting the state of hardware items,
 * plus one shared value, its text and read-only status.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.util.ui.ComboItem;

import java.util.List;

public interface HwController {
	void onItemAdded(HwItem node);
	void onItemRemoved(HwItem node);
	boolean isRemovable(HwItem item);
	boolean isSelectable(HwItem item);
	void setState(HwItem item, Status.State state);
	void onItemSelected(HwItem item);
	boolean isActive(HwItem item);
	Status.State getState(HwItem item);
	Status.State[] getStates(HwItem item);
	
	void setValue(double value);
	ValueSelector getSelection();
	List<ComboItem<Double>> getValues(boolean plain);
	void setText(String text);
	String getText();
 
	boolean isReadOnly();
	 
}
