/*
 * Holds the spare-side name of a mapping entry and the operation to apply, parsed from its text
 * form into the nested Operation enum.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model.base.BaseSpareMappingElement;

public class ItemSpareDef extends BaseSpareMappingElement {
	
	private String mySpareName;
	private Operation myOperation;
	
	enum Operation {
		MAP_PARAME("mapParam"),
		MAP_STRUCTURE("mapStucture"),
		DELETE_PARAM("deleteParam");
		
		private String myOperation;
		
		Operation(String operation) {
			setOperation(operation);
		}
		
		public String getOperation() {
			return myOperation;
		}
		
		public void setOperation(String operation) {
			myOperation = operation;
		}
		
		/**
		 * Scans the constants for an exact, case-sensitive text match. An unknown name yields
		 * null, and a null argument throws NullPointerException at equals.
		 */
		public static Operation get (String operation) {
			for (Operation op : values()) {
				if (operation.equals(op.getOperation())) {
					return op;
				}
			}
			
			return null;
		}
	}
	
	@Override
	public String toString() {
		return mySpareName;
	}
	
	public String getSpareName() {
		return mySpareName;
	}
	
	public void setSpareName(String spareName) {
		mySpareName = spareName;
	}
	
	public Operation getOperation() {
		return myOperation;
	}
	
	/**
	 * Stores the parsed constant, so an unrecognised name leaves the operation null.
	 */
	public void setOperation(String operation) {
		myOperation = Operation.get(operation);
	}
}
