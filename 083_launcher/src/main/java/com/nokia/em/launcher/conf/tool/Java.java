/*
 * Java launch settings for a tool or its documentation viewer: JRE folder, class path, VM params,
 * start class and application params. Tool reads the version, class path and start class without
 * null checks. VM params and application params may be null.
 */
package com.nokia.em.launcher.conf.tool;

public class Java {

	private ClassPath myClassPath;

	private VmParams myVmParams;

	private StartClass myStartClass;
	
	private JavaVersion myJavaVersion;
	
	private ApplicationParams myApplicationParams;

	public ClassPath getClassPath() {
		return myClassPath;
	}

	public void setClassPath(ClassPath ClassPath) {
		myClassPath = ClassPath;
	}

	public VmParams getVmParams() {
		return myVmParams;
	}

	public void setVmParams(VmParams vmParams) {
		myVmParams = vmParams;
	}

	public StartClass getStartClass() {
		return myStartClass;
	}

	public void setStartClass(StartClass startClass) {
		myStartClass = startClass;
	}
	
	public JavaVersion getJavaVersion() {
		return myJavaVersion;
	}

	public void setJavaVersion(JavaVersion javaversion) {
		myJavaVersion = javaversion;
	}
	
	public ApplicationParams getApplicationParams() {
		return myApplicationParams;
	}
	
	public void setApplicationParams(ApplicationParams applicationParams) {
		myApplicationParams = applicationParams;
	}
}
