/*
 * Launch settings of a tool. Without Java settings, Tool runs the tool path and command line
 * directly; otherwise it starts a JVM under the tool path.
 */
package com.nokia.em.launcher.conf.tool;

public class StartParameters {
	
    private Java myJava;
    
    private ToolPath myToolPath;
    
	private CmdLineParams myCmdLineParams;
	
	
	public Java getJava() {
		return myJava;
	}

	public void setJava(Java java) {
		this.myJava = java;
	}
	
	public ToolPath getToolPath() {
		return myToolPath;
	}

	public void setToolPath(ToolPath toolPath) {
		myToolPath = toolPath;
	}

	public CmdLineParams getCmdLineParams() {
		return myCmdLineParams;
	}

	public void setCmdLineParams(CmdLineParams cmdLineParams) {
		myCmdLineParams = cmdLineParams;
	}
}
