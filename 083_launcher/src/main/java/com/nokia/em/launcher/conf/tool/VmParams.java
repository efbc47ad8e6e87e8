/*
 * Wraps one VM parameter string; the no-argument constructor leaves it null.
 */
package com.nokia.em.launcher.conf.tool;

public class VmParams {
	private String myVMParams;
	
	public VmParams() {}

	public VmParams(String vmParams) {
		this.myVMParams = vmParams;
	}

	public String getVmParams() {
		return myVMParams;
	}	
}
