/*
 * Pairs a resolver name with the class that HwModelRegistry.registerResolver creates through its
 * no-argument constructor and stores under that name.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

public class ResolverConfig {

	private String name;
	private Class resolverClass;

	public ResolverConfig() {

	}

	public ResolverConfig(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Class getResolverClass() {
		return resolverClass;
	}

	public void setResolverClass(Class resolverClass) {
		this.resolverClass = resolverClass;
	}

}
