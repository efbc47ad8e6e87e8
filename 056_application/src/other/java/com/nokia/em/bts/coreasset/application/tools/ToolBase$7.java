/*
 * X509TrustManager for the enclosing ToolBase whose two check methods return without throwing for
 * any chain and auth type, and whose getAcceptedIssuers returns null.
 */
package com.nokia.em.bts.coreasset.application.tools;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class ToolBase$7 implements X509TrustManager {
	final ToolBase base;
	
	ToolBase$7(final ToolBase base) {
		super();
		this.base = base;
	}
	
	@Override
	public void checkClientTrusted(final X509Certificate[] array, final String s) {
	}
	
	@Override
	public void checkServerTrusted(final X509Certificate[] array, final String s) {
	}
	
	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
