/*
 * Group settings of a tool: the type is fixed at construction, and the name can be set later or
 * stay null.
 */
package com.nokia.em.launcher.conf.tool;

public class GroupType {
    
    private String myGroupType;
    
    private String myGroupName;
    
	public GroupType(String formType) {
		myGroupType = formType;
	}

	public String getGroupType() {
		return myGroupType;
	}

	public void setGroupName(String name) {
		myGroupName = name;
	}
	
	public String getGroupName() {
		return myGroupName;
	}

}
