/*
 * Callback for file transfer progress and completion events of a session.
 */
package com.nokia.em.elm.comm.ftp;

public interface SessionListener {

	void fileTransferProgressUpdated(FileProgressEvent event);
	void fileTransferCompleted(FileProgressEvent event);
	
}
