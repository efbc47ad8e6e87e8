/*
 * Implements FileSetListener with empty bodies, so both callbacks discard their arguments.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

public class NoOpFileSetListener implements FileSetListener {

	@Override
	public void fileTransferFailed(int scenarioId, int errorCode, String remotePath) {
	}
	
	@Override
	public void fileTransferSucceeded(String localPath, int scenarioId, String remotePath) {
	}
	
}
