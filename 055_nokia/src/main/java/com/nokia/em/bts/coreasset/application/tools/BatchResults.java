/*
 * Per-site batch result that maps each tool name to its short result; the LinkedHashMap keeps
 * tools in the order they were put.
 */
package com.nokia.em.bts.coreasset.application.tools;

import java.util.LinkedHashMap;
import java.util.Map;

/** 
 * Site status information.
 *
 */
public class BatchResults extends OperationResult {
	
	private Map<String, String> myTools = new LinkedHashMap<String, String>();

	public BatchResults(String address) {
		setAddress(address);
	}

	/**
	 * OK only when the map is non-null and holds at least one tool.
	 */
	public boolean isOK() {
		return (myTools == null) ? false : myTools.size() > 0;
	}

	public void setTools(Map<String, String> tools) {
		myTools = tools;
	}

	public Map<String, String> getTools() {
		return myTools;
	}	
}
