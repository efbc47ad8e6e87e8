/*
 * Holds a base station's product type, fixed when the object is constructed and returned by
 * getProductType. Every other BTSConfigObject method here either does nothing or returns 0, false
 * or null, so a subrack has no id, no listeners, no custom attributes and no XML form.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.RadioAccessTechnologyType;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class SubrackImpl implements Subrack {
	/**
	 * Set once by the constructor and never changed, so the product type stays the same for the
	 * object's lifetime.
	 */
	private final String myProductType;
	public SubrackImpl(String productType) {
		myProductType = productType;
	}
	public void sendObjectChanged() {
	}

	public void sendObjectRemoved() {
	}

	public void sendChildAdded(int intObjectId, int intObjectType) {
	}

	public void sendChildRemoved(int intObjectId, int intObjectType) {
	}

	public void addObjectChangeListener(ObjectChangeListener listener) {
	}

	public void removeObjectChangeListener(ObjectChangeListener listener) {
	}

	public int getObjectType() {
		return 0;
	}

	/**
	 * Callers get null rather than an empty iterator or map, here and in the other custom
	 * attribute getters.
	 */
	public Iterator<String> getCustomAttributeKeys() {
		return null;
	}

	public String getCustomAttributeValue(String strKey) {
		return null;
	}

	public Map<String,String> getCustomAttributes() {
		return null;
	}

	public void setCustomAttribute(String key, String value) {
	}

	public void setCustomAttributeQuiet(String key, String value) {
	}

	public void setCustomAttributes(Map<String,String> map) {
	}

	public void replaceCustomAttributes(Map<String,String> map) {
	}

	public Object getEditableCopy() {
		return null;
	}

	/**
	 * Always false, so no caller can treat a subrack as an offline, editable model object.
	 */
	public boolean isEditable() {
		return false;
	}

	public void setObjectType(int intObjectType) {
	}

	public int getId() {
		return 0;
	}

	public void setId(int intId) {
	}

	public Vector getObjectChangeListeners() {
		return null;
	}

	public String writeXML() {
		return null;
	}

	public void removeObjectChangeListeners() {
	}

	public void setRatType(RadioAccessTechnologyType ratType) {
	}

	public RadioAccessTechnologyType getRatType() {
		return null;
	}
	
	public String getProductType() {
		return myProductType; 
	}
}
