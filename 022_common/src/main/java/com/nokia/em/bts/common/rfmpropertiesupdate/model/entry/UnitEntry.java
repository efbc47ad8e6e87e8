/*
 * Mutable description of one unit (hardware resource): its name, the version it is used in, its
 * product code, its type and two flags. BTSPropertiesEntry.refreshEntry fills one of these for
 * each resource.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model.entry;

/**
 * Represent one unit (hardware resource) of a BTS properties entry.
 */
public class UnitEntry {
	private String myName;
	private String myUsedInBTSSMVersion;
	private String myProdCode;
	/**
	 * Both flags default to false until their setters are called.
	 */
	private boolean myIsPartialUpdate;
	private boolean myIsObsolete;
	/**
	 * BTSPropertiesEntry compares this type code with "FR" to pick out radio units.
	 */
	private String myType;

	public String getName() {
		return myName;
	}

	public void setName(String name) {
		this.myName = name;
	}

	public String getUsedInBTSSMVersions() {
		return myUsedInBTSSMVersion;
	}

	public void setUsedInBTSSMVersion(String usedInBTSSMVersion) {
		this.myUsedInBTSSMVersion = usedInBTSSMVersion;
	}

	public String getProdCode() {
		return myProdCode;
	}

	public void setProdCode(String prodCode) {
		this.myProdCode = prodCode;
	}

	public boolean isIsPartialUpdate() {
		return myIsPartialUpdate;
	}

	public void setIsPartialUpdate(boolean isPartialUpdate) {
		this.myIsPartialUpdate = isPartialUpdate;
	}

	public boolean isIsObsolete() {
		return myIsObsolete;
	}

	public void setIsObsolete(boolean isObsolete) {
		this.myIsObsolete = isObsolete;
	}

	public String getType() {
		return myType;
	}

	public void setType(String type) {
		this.myType = type;
	}
}
