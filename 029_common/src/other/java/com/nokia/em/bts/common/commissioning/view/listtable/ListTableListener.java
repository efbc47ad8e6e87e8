package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.poseidon.gui.raml.edit.EditNode;

/**
 * A listener for changes in list table.
 */
public interface ListTableListener {

	public void onChange();

	public void onEditorChanged(EditNode edit);
	
	public void onTextChanged(String newText);
}
