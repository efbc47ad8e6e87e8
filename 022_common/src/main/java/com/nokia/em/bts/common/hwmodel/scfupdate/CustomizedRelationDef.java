/*
 * Holds a relation name and a Class, both settable later; the no-argument constructor leaves both
 * null, and the other constructor leaves only the class null.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

public class CustomizedRelationDef {
	private String myRelationName;
	private Class myClazz;
	
	public CustomizedRelationDef() {}
	
	public CustomizedRelationDef(String relationName) {
		this.myRelationName = relationName;
	}
	
	public String getRelationName() {
		return myRelationName;
	}
	public void setRelationName(String relationName) {
		this.myRelationName = relationName;
	}
	public Class getClazz() {
		return myClazz;
	}
	public void setClazz(Class clazz) {
		this.myClazz = clazz;
	}
}
