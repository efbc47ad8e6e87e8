/*
 * Holds one property line (category, key, value, unit, and the optional and read-only flags)
 * through plain getters and setters. The static changeCount is shared state: PropertyUpdateModel
 * reads it at the start of each loop, and raises it in updateEntryValues.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model.entry;

public class PropertyEntry {
	private String category;
	private String value;
	/**
	 * PropertyUpdateModel keys its date map by this field and treats a null or empty key as
	 * invalid.
	 */
	private String key;
	private boolean optional;
	private boolean readOnly;
	private String unit;
		
	// Shared counter; the update loops stop early while it is non-zero
	public static int changeCount = 0;
	
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public boolean isOptional() {
		return optional;
	}
	public void setOptional(boolean optional) {
		this.optional = optional;
	}
	public boolean isReadOnly() {
		return readOnly;
	}
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	
	
}
