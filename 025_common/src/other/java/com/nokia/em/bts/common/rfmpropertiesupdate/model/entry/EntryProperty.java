package com.nokia.em.bts.common.rfmpropertiesupdate.model.entry;

/**
 * Entry property class containing key-value - pair related to certain component
 * @see RfmPropertiesDocument Xml entry for single sub unit
 */
public class EntryProperty {
	
	private String name;
	private String value;
	private String key;
	private boolean active;
	private boolean hidden;
	private String comment;
	public static boolean abortRequested;
	
	/**
	 * Getter for property name
	 * 
	 * @return Name of property
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Setter for property name
	 * 
	 * @param name New name for property
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Getter for property value
	 * 
	 * @return Value of property
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Setter for property value
	 * 
	 * @param value New value for property
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Gettter for property key
	 * 
	 * @return Key of property
	 */
	public String getKey() {
		return key;
	}

	/**
	 * Setter for property key
	 * 
	 * @param key Key of property
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Method confirming whether property is active
	 * 
	 * @return Property status
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * Method setting property status
	 * 
	 * @param active Updated property status
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Method confirming whether property is hidden
	 * 
	 * @return Property status
	 */
	public boolean isHidden() {
		return hidden;
	}

	/**
	 * Method setting property visibility
	 * 
	 * @param hidden Updated property status
	 */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * Getter for entry comment
	 * 
	 * @return Entry comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * Setter for entry comment
	 * 
	 * @param comment New entry comment
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

}
