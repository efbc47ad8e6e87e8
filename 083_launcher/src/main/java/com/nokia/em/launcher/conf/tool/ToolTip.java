/*
 * Tool tip text of a tool; the no-argument constructor leaves it null.
 */
package com.nokia.em.launcher.conf.tool;

public class ToolTip {
	
	private String myToolTip;

	public ToolTip() {
		
	}

	public ToolTip(String toolName) {
		myToolTip = toolName;
	}
	public String getToolTip() {
		return myToolTip;
	}

}
