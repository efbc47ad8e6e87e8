/*
 * Mutable holder for six string properties of one unit: file name, release version, release date,
 * unit, product code and a used-in value. Each field is only read and written through its plain
 * getter and setter, with no checks or conversions, so any value stays null until it is set.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model;

public class RFMUnitModel {
	private String myFileName;
	private String myReleaseVersion;
	private String myReleaseDate;
	private String myUnit;
	private String myProdCode;

	private String myUsedIn;

	public String getProdCode() {
		return myProdCode;
	}

	public void setProdCode(String prodCode) {
		this.myProdCode = prodCode;
	}

	public String getFileName() {
		return myFileName;
	}

	public void setFileName(String fileName) {
		this.myFileName = fileName;
	}

	public String getReleaseVersion() {
		return myReleaseVersion;
	}

	public void setReleaseVersion(String releaseVersion) {
		this.myReleaseVersion = releaseVersion;
	}

	public String getReleaseDate() {
		return myReleaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.myReleaseDate = releaseDate;
	}

	public String getUnit() {
		return myUnit;
	}

	public void setUnit(String unit) {
		this.myUnit = unit;
	}

	public String getUsedIn() {
		return myUsedIn;
	}

	public void setUsedIn(String usedIn) {
		this.myUsedIn = usedIn;
	}
}
