/*
 * Parses one line of a batch file. The first whitespace-separated token names the tool, and all
 * tokens, that name included, become the tool's parameters. Parameters for the whole run can be
 * merged in afterwards through addParams.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.poseidon.util.PCmdLineParam;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.util.ArrayList;
import java.util.List;

/** 
 * Represents a single operation within a batch file.
 * 
 */
public class BatchOperation {
	
	private String myTool = null;
	private PCmdLineParams myParams = null;
	
	public BatchOperation(String line) {
		String[] tokens = line.trim().split("\\s+");
		setTool(tokens[0]);
		setParams(tokens);
	}
	
	private void setParams(String[] tokens) {
		myParams = new PCmdLineParams(tokens);
	}

	/**
	 * Each key from params is stored with a one-element list that holds its value.
	 */
	protected void addParams(PCmdLineParams params) {
		for (PCmdLineParam param : params.getParamList()) {        
			List<String> values = new ArrayList<String>();
        	values.add(param.getValue());
        	
        	myParams.storeParamValues(param.getKey(), values);
        }
	}

	private void setTool(String tool) {
		myTool = tool;
	}

	public String getTool() {
		return myTool;	
	}

	public PCmdLineParams getParams() {
		return myParams;
	}	
}
