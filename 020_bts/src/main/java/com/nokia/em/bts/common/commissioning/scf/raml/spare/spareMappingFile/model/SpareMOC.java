/*
 * Represents one managed object entry in a spare mapping file, identified by class and
 * distinguished name. It owns its single-value and list spares in insertion order.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model.base.BaseSpareMappingElement;

import java.util.ArrayList;
import java.util.List;

public class SpareMOC extends BaseSpareMappingElement {
	
	private String myClassName;
	private String myDistName;
	private List<PSpare> myPSpares = new ArrayList<PSpare>();
	private List<ListSpare> myListSpares = new ArrayList<ListSpare>();
	
	public void addPSpare(PSpare pSpare) {
		myPSpares.add(pSpare);
		// Both add methods set this object as parent, and the getParent overrides of PSpare and
		// ListSpare cast that parent back to SpareMOC.
		pSpare.setParent(this);
	}
	
	public void addListSpare(ListSpare listSpare) {
		myListSpares.add(listSpare);
		listSpare.setParent(this);
	}
	
	@Override
	public String toString() {
		return myDistName;
	}
	
	public String getClassName() {
		return myClassName;
	}
	
	public void setClassName(String className) {
		myClassName = className;
	}
	
	public String getDistName() {
		return myDistName;
	}
	
	public void setDistName(String distName) {
		myDistName = distName;
	}
	
	public List<PSpare> getPSpares() {
		return myPSpares;
	}
	
	public List<ListSpare> getListSpares() {
		return myListSpares;
	}
}
