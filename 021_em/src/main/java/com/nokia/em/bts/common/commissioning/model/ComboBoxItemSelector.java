/*
 * Declares reading and replacing a selected item, typed only as Object.
 */
package com.nokia.em.bts.common.commissioning.model;

public interface ComboBoxItemSelector {
	Object getSelectedItem();
	void setSelectedItem(Object item);

}
