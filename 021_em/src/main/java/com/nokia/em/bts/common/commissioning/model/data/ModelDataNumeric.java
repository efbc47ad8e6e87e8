/*
 * Holds one numeric model parameter: its value, its minimum and maximum, a special value, a
 * default, and an attached license name and key. Each setter stores its argument as given. Nothing
 * here checks that the value lies within the bounds or that the minimum is below the maximum, so
 * callers must keep those rules.
 */
package com.nokia.em.bts.common.commissioning.model.data;

/**
 * This class encloses data fields for one parameter in model.
 */
public class ModelDataNumeric<T extends Number> {
	/**
	 * Each field stays null until it is set, and all five numeric fields share the type T.
	 */
	private T myData;
	private T myMinData;
	private T myMaxData;
	private T mySpecialData;
	private T myDefaultData;
	private String myLicenseName;
	private String myLicenseKey;

    /**
     * 
     * @return Value
     */
	public T getData() {
		return myData;
	}
	
    /**
     * Set value.
     */
	public void setData(T aData) {
		myData = aData;
	}
    
    /**
     * 
     * @return minimum valid value
     */
	public T getMinData() {
		return myMinData;
	}
	public void setMinData(T aMinData) {
		myMinData = aMinData;
	}
	public T getMaxData() {
		return myMaxData;
	}
	public void setMaxData(T aMaxData) {
		myMaxData = aMaxData;
	}
	public T getSpecialData() {
		return mySpecialData;
	}
	public void setSpecialData(T aSpecialData) {
		mySpecialData = aSpecialData;
	}
    /**
     * 
     * @return default value
     */
	public T getDefaultData() {
		return myDefaultData;
	}
	public void setDefaultData(T aDefaultData) {
		myDefaultData = aDefaultData;
	}

	public String getLicenseName() {
		return myLicenseName;
	}
	public void setLicenseName(String aLicenseName) {
		myLicenseName = aLicenseName;
	}
	public String getLicenseKey() {
		return myLicenseKey;
	}
	public void setLicenseKey(String aLicenseKey) {
		myLicenseKey = aLicenseKey;
	}
}
