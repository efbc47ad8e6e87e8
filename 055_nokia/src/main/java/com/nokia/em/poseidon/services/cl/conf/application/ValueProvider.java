package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

public class ValueProvider {

	private int myValue;

	/* This node can contain an array of sub versions */
	private ValueProvider[] mySubVersions;

	/*
	 * ---Public Methodes---
	 */
	public ValueProvider() {
	}

	/**
	 * Throws NumberFormatException for a null or non-numeric string, e.g. "3a".
	 */
	public ValueProvider(String pValue) {
		myValue = Integer.parseInt(pValue);
	}

	public void setValue(int pValue) {
		myValue = pValue;
	}

	public int getValue() {
		return (myValue);
	}

	public void setSubVersions(ValueProvider[] pSubVersions) {
		mySubVersions = pSubVersions;
	}

	/**
	 * Return the list of sub version array
	 * 
	 * @return null if there is no subversion node
	 */
	public List<ValueProvider> getSubVersions() {
		List<ValueProvider> vRetList = null;
		if (mySubVersions != null) {
			vRetList = new ArrayList<ValueProvider>(mySubVersions.length);

			for (ValueProvider vProv : mySubVersions) {
				vRetList.add(vProv);
			}
		}

		return vRetList;
	}

	/**
	 * Print a version
	 */
	public String toString() {
		return String.valueOf(myValue);
	}

}
