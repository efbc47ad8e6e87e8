/*
 * Groups the Swing components that edit one parameter with its name, an optional info label and
 * its metadata. getUIComponents returns the live list. setUIComponents empties the previous list,
 * then stores the caller's list by reference, so later addUIComponent and clear calls change that
 * caller's list.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.widgets.labels.PLabel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class RAMLUIGroup {
	
	private String myName;
	private PLabel myInfoLabel;
	private List<JComponent> myUIComponents;
	private RAMLMetaParameter myMetaData;
	
	public RAMLUIGroup(final String name, final PLabel infoLabel, final RAMLMetaParameter metaData) {
		this.myName = name;
		this.myInfoLabel = infoLabel;
		this.myMetaData = metaData;
		myUIComponents = new ArrayList<>();
	}
	
	public String getName() {
		return myName;
	}
	
	/**
	 * A group without an info label ignores the text.
	 */
	public void setInfoText(final String text) {
		if (myInfoLabel != null) {
			myInfoLabel.setText(text);
		}
	}
	
	public PLabel getInfoLabel() {
		return myInfoLabel;
	}
	
	public RAMLMetaParameter getMetaData() {
		return myMetaData;
	}
	
	public List<JComponent> getUIComponents() {
		return myUIComponents;
	}
	
	public void setUIComponents(final List<JComponent> components) {
		myUIComponents.clear();
		myUIComponents = components;
	}
	
	public void addUIComponent(final JComponent component) {
		myUIComponents.add(component);
	}
	
	public void clear() {
		myUIComponents.clear();
	}
}
