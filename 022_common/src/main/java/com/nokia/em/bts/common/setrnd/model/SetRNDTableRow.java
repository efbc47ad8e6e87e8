package com.nokia.em.bts.common.setrnd.model;

import com.nokia.em.bts.common.component.TextUtils;

/**
 * A table row keeps its shown text alongside a backup copy, so that edits since the last
 * setBackupData can be detected.
 */
public class SetRNDTableRow {

	private String myDomain;
	private String myParam;
	private String myValue;
	private String myValidity;

	private String myBackupDomain;
	private String myBackupParameter;
	private String myBackupValue;
	private String myBackupValidity;

	/**
	 * Construct everything with empty values.
	 */
	public SetRNDTableRow() {
		// The backup fields start out equal to the current fields, so a new row does not count as
		// modified.
		myDomain = "";
		myParam = "";
		myValue = "";
		myValidity = "";

		myBackupDomain = "";
		myBackupParameter = "";
		myBackupValidity = "";
		myBackupValue = "";
	}

	public SetRNDTableRow(String domain, String param, String value) {
		myDomain = domain;
		myParam = param;
		myValue = value;
		// Validity starts empty while the backup fields stay empty. A row built with any non-empty
		// field therefore reports modified data until setBackupData is called.
		myValidity = "";

		myBackupDomain = "";
		myBackupParameter = "";
		myBackupValidity = "";
		myBackupValue = "";
	}

	/**
	 * Set domain value for current row.
	 * @param domain
	 */
	public void setDomain(String domain) {
		// The setters accept null, but hasModifiedData then throws a NullPointerException when it
		// calls equals on the null field.
		myDomain = domain;
	}

	/**
	 * Set param value for current row.
	 * @param parameter
	 */
	public void setParam(String parameter) {
		myParam = parameter;
	}

	/**
	 * Set value for current row.
	 * @param value
	 */
	public void setValue(String value) {
		myValue = value;
	}

	/**
	 * Set validity for current row.
	 * @param validity
	 */
	public void setValidity(String validity) {
		myValidity = validity;
	}

	/**
	 * Method returns domain for current row.
	 */
	public String getDomain() {
		return myDomain;
	}

	/**
	 * Method returns param for current row.
	 */
	public String getParam() {
		return myParam;
	}

	/**
	 * Method returns value for current row.
	 * @return value
	 */
	public String getValue() {
		return myValue;
	}

	/**
	 * Method returns validity for current row.
	 */
	public String getValidity() {
		return myValidity;
	}

	// End of "real" data representation

	/**
	 * Set backup domain value for current row.
	 * @param backupDomain
	 */
	public void setBackupDomain(String backupDomain) {
		myBackupDomain = backupDomain;
	}

	/**
	 * Set backup param value for current row.
	 * @param backupParameter
	 */
	public void setBackupParameter(String backupParameter) {
		myBackupParameter = backupParameter;
	}

	/**
	 * Set backup value for current row.
	 * @param backupValue
	 */
	public void setBackupValue(String backupValue) {
		myBackupValue = backupValue;
	}

	/**
	 * Set backup validity for current row.
	 * @param backupValidity
	 */
	public void setBackupValidity(String backupValidity) {
		myBackupValidity = backupValidity;
	}

	/**
	 * Method returns if data in row is modified.
	 * @return true if there are modifications to row data
	 */
	public boolean hasModifiedData() {
		// The row is modified if any one of the four fields differs from its backup, compared as
		// exact strings, so "0x0A" and "0xA" count as different.
		return !myDomain.equals(myBackupDomain) ||
		       !myParam.equals(myBackupParameter) ||
		       !myValue.equals(myBackupValue) ||
		       !myValidity.equals(myBackupValidity);
	}

	/**
	 * Set backup data to current data.
	 */
	public void setBackupData(){
		// Takes the current values as the new baseline, after which hasModifiedData returns false
		// until a field changes.
		myBackupDomain = myDomain;
		myBackupParameter = myParam;
		myBackupValue = myValue;
		myBackupValidity = myValidity;
	}

	/**
	 * Indicates whether a row is "empty", i.e. whether all
	 * its data members are empty.
	 * @return boolean
	 */
	public boolean isEmpty(){
		// Unlike hasModifiedData, this tolerates null fields and treats null the same as empty.
		return (TextUtils.isNullOrEmpty(myDomain) &&
			TextUtils.isNullOrEmpty(myParam) &&
			TextUtils.isNullOrEmpty(myValue) &&
			TextUtils.isNullOrEmpty(myValidity));
	}

}
