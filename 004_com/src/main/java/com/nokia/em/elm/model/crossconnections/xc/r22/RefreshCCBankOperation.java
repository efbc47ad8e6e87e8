/*
 * Declares one accessor that returns an integer bank identifier to callers.
 */
package com.nokia.em.elm.model.crossconnections.xc.r22;

public interface RefreshCCBankOperation {
	public int getBankId();
}
