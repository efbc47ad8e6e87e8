/*
 * Describes one list-type source parameter of a SpareMOC: the source name, the mapped class and
 * structure, an include flag kept as text, and its list items in insertion order.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model.base.BaseSpareMappingElement;

import java.util.ArrayList;
import java.util.List;

public class ListSpare extends BaseSpareMappingElement {
	
	private String mySourceParam;
	private String myMappedClass;
	private String myMappedStruct;
	
	private String requiredToInclude;
	
	private List<ListItem> myListItems = new ArrayList<ListItem>();
	
	/**
	 * Adding here also sets the item's parent, which ListItem.toString relies on to read the
	 * mapped structure.
	 */
	public void addListItem(ListItem listItem) {
		myListItems.add(listItem);
		listItem.setParent(this);
	}
	
	@Override
	public String toString() {
		return mySourceParam;
	}
	
	@Override
	public SpareMOC getParent() {
		return (SpareMOC) super.getParent();
	}
	
	public String getSourceParam() {
		return mySourceParam;
	}
	
	public void setSourceParam(String sourceParam) {
		mySourceParam = sourceParam;
	}
	
	public String getMappedClass() {
		return myMappedClass;
	}
	
	public void setMappedClass(String mappedClass) {
		myMappedClass = mappedClass;
	}
	
	public String getMappedStruct() {
		return myMappedStruct;
	}
	
	public void setMappedStruct(String mappedStruct) {
		myMappedStruct = mappedStruct;
	}
	
	
	public String getRequiredToInclude() {
		return requiredToInclude;
	}
	
	public void setRequiredToInclude(String requiredToInclude) {
		this.requiredToInclude = requiredToInclude;
	}

	/**
	 * Returns the live list, so items added to it directly get no parent link.
	 */
	public List<ListItem> getListItems() {
		return myListItems;
	}
	
}
