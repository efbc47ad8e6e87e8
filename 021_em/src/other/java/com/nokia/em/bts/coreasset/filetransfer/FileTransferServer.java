package com.nokia.em.bts.coreasset.filetransfer;

/**
 * 
 * 
 * Interface for objects offering file transfer service between BTS and CoreAsset program.
 * 
 */

public interface FileTransferServer
{
	/**
	 * Starts the local server.
	 * @return The port number used.
	 */
	public int startServer() throws FileTransferException;
	
	/**
	 * Stops the local server.
	 */
	public void stopServer();
	
	/**
	 * This method must be called if the FileTransferFactory.getFileTransferServer() is used for
	 * creating a server.
	 * @param listener the listener
	 * @param thePath the path to use
	 */
	public void initListenerAndPath(FileTransferListener listener, String thePath);
	
	/**
	 * Gets the user name required by this server.
	 * @return String the user name
	 */
	public String getUserName();

	/**
	 * Gets the password required by this server.
	 * @return String the password
	 */
	public String getPassword();
}
