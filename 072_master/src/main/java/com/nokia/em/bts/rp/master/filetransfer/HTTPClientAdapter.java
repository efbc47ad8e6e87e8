package com.nokia.em.bts.rp.master.filetransfer;

import com.nokia.em.bts.rp.master.connection.SSLTrustManager;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.common.TransferListener;
import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.comm.http.Tools;
import com.nokia.em.poseidon.comm.http.client.HttpClient;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.log4j.Logger;

/** 
 * Adapter implementation for FileTransferClient using Poseidon's HttpClient. Allows the
 * use of a common interface for the file transfer action. It uses
 * Poseidon to transfer the file.
 * 
 * @see com.nokia.em.bts.rp.master.filetransfer.FileTransferClient
 */
public class HTTPClientAdapter implements FileTransferClient, TransferListener {

	/** FTP Transfer info */
	private FTPTransferInfo myFTPTransferInfo;
	
	/** Listener to send events to */
	private FileTransferListener myFileTransferListener;

	/** Flag to tell whether file transfer is ready */
	private boolean myIsReady = false;
	
	/** File handle */
	private File myTransferredFile;
	
	/** Flag to tell whether transfer has started */
	private boolean myStarted = false;
	
	/**
	 * Chooses HTTPS and default port 6001 when true, HTTP and port 6000 when false.
	 */
	private final boolean myIsSecure;
	
	private String myFilePath;
	
	/**
	 * Reset at the start of each getFile(); set only by a TRANSFER_ERROR callback.
	 */
	private boolean myHasFileTransferError;
	
	private Throwable myThrowableError;
	
	private int myHttpErrorResponseCode;
	
	/**
	 * Constructor
	 * 
	 * @param isSecure Secure (https) transfer or not
	 */
	public HTTPClientAdapter(boolean isSecure) {
		myIsSecure = isSecure;
	}
	
	public void setFTPTransferInfo(FTPTransferInfo fileTransferInfo) {
		// When the runtime reports site port 6011, the given server address is replaced by the
		// runtime host on that port, with an IPv6 host bracketed.
		String siteemPort = (String)PoseidonRuntime.getRuntime().getRuntimeProperty("siteemport");
        if ("6011".equals(siteemPort)) {
            String ip = (String)PoseidonRuntime.getRuntime().getRuntimeProperty("XoHIP");
            if (com.nokia.em.poseidon.comm.common.Tools.isIpv6Address(ip)) {
                ip = "[" + ip + "]";
            }
            fileTransferInfo.setServerAddress(ip + ":" + siteemPort);
        }
		myFTPTransferInfo = fileTransferInfo;
	}
	

	/**
	 * Retrieves a file from a remote HTTP server. Same as getFile() but with a listener.
	 * 
	 * @return A File or null if transfer failed or was aborted
	 * @throws FileTransferException If any exception occurs in transfer
	 * 
	 * @see com.nokia.em.bts.rp.master.filetransfer.FileTransferClient#getFile(com.nokia.em.bts.rp.master.filetransfer.FileTransferListener)
	 */
	public File getFile(FileTransferListener listener) throws FileTransferException {
		myHasFileTransferError = false;
		// Server address and file id are required; a missing user name or password is not checked
		// here.
		if (myFTPTransferInfo == null || myFTPTransferInfo.getFileId() == null || myFTPTransferInfo.getServerAddress() == null) {
			throw new FileTransferException("FTP transfer info not set.");
		}
		myFileTransferListener = listener;

		synchronized (this) {
			myIsReady = false;
			myStarted = false;
			myTransferredFile = null;
		}

		String address = myFTPTransferInfo.getServerAddress();
        String host = Tools.getTransferIPAddress(address);
        HttpClient httpClient = new HttpClient(host, Tools.getTransferPort(address, myIsSecure ? 6001 : 6000));
        httpClient.addFileTransferListener(this);
		httpClient.setClientDirectory(System.getProperty("java.io.tmpdir"));
		httpClient.setUserName(myFTPTransferInfo.getUserName());
		httpClient.setPassword(new String(myFTPTransferInfo.getPassword()));
		httpClient.setAuthentication(HttpConstants.Authentication.AUTHENTICATION_BASIC);
		httpClient.setSecure(myIsSecure);
		
		String keyStoreName = com.nokia.em.bts.rp.master.tool.Tools.getKeyStroeNameByProduct();
		// TODO: is it OK to extract jks from the jar? 
        BufferedInputStream in = new BufferedInputStream(ClassLoader.getSystemResourceAsStream(keyStoreName));
        File trustStoreTempFile = null;
        try {
            trustStoreTempFile = File.createTempFile("tmp", "tmp");
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(trustStoreTempFile));
            int c;
            while ((c = in.read()) >= 0) {
                out.write(c);
            }
            in.close();
            out.close();
        } catch (Exception ex) {
            Logger.getLogger(getClass()).error("Failed to write " + keyStoreName + " to temp file", ex);
        }
        if (trustStoreTempFile != null) {
            httpClient.setTrustStoreFile(trustStoreTempFile.getAbsolutePath());
        }
		
		// Password of the bundled keystore
		String trustStorePassword="KEYSTORE_PASSWORD";
		httpClient.setTrustStorePassword(trustStorePassword.toCharArray());
		httpClient.setTrustManager(new SSLTrustManager());
		
        try {
			File localFile=null;
			if (myFilePath==null) {
				localFile = File.createTempFile("tmp", "tmp");
				localFile.deleteOnExit();
			}else{
				localFile = new File(myFilePath);
				// The client saves into its client directory under the given name, so the
				// directory is switched to the target file's parent.
				httpClient.setClientDirectory(localFile.getParent());
			}

			httpClient.getFile(myFTPTransferInfo.getFileId(), localFile.getName());
			
	        // httpClient.getFile() is waited on until a completed or failed callback sets
	        // myIsReady; with no such callback this waits forever, and interrupts are ignored.
	        synchronized(this) {
				while (!myIsReady) {
					try {
						wait();
					}
					catch (InterruptedException intE) {
						// ignore
					}
				}
	        }
        } catch (Exception ex) {
            Logger.getLogger(getClass()).error("Failed to get file", ex);
        }
        // The trust store copy is removed right after use; deleteOnExit covers a failed delete.
        if (trustStoreTempFile != null && !trustStoreTempFile.delete()) {
            trustStoreTempFile.deleteOnExit();
        }
        // Only TRANSFER_ERROR raises an exception; other failures return myTransferredFile, which
        // may be null.
        if(myHasFileTransferError) {
        	throw new FileTransferException("Cannot transfer file: "+myHttpErrorResponseCode, myThrowableError, myHttpErrorResponseCode);
        }
		return myTransferredFile;
	}
	
	/**
	 * Retrieves a file from a remote HTTP server. 
	 * 
	 * @return A File or null if transfer failed or was aborted
	 * @throws FileTransferException If any exception occurs in transfer
	 * 
	 * @see com.nokia.em.bts.rp.master.filetransfer.FileTransferClient#getFile()
	 */
	public File getFile() throws FileTransferException {
		return getFile(new FileTransferAdapter());
	}

	/**
	 * Aborting is not supported; does nothing.
	 * 
	 * @see com.nokia.em.bts.rp.master.filetransfer.FileTransferClient#abort()
	 */
	public void abort() {
	}
	

	/**
	 * Callback interface of HttpClient, filling FileTranserListener
	 */
	public void transferUpdated(TransferInfo transferInfo) {
		Object response = transferInfo.getProtocolResponseCode();
		
		// Holds the latest response code, 0 when none was given; a non-Integer value would throw
		// ClassCastException.
		myHttpErrorResponseCode = response!=null?(Integer)response:0;
		
		File file = transferInfo.getFile();
		TransferInfo.TransferStatus transferStatus = transferInfo.getTransferStatus();
		String absolutePath = file != null ? file.getAbsolutePath() : "no file";
		// The first 200 response counts as the start; myStarted keeps it from being reported
		// twice.
		if (myHttpErrorResponseCode == 200 && !myStarted) {
			myFileTransferListener.fileTransferStarted(
					absolutePath, transferInfo.getContentLength());
			myStarted = true;
		} else if (TransferInfo.TransferStatus.TRANSFER_COMPLETED.equals(transferStatus)) {
			myTransferredFile = file;
			
			synchronized (this) {
				myIsReady = true;
				notifyAll();
			}
			
			myFileTransferListener.fileTransferSucceeded(absolutePath);
		} else if (TransferInfo.TransferStatus.TRANSFER_ONGOING.equals(transferStatus)) {
			myFileTransferListener.fileTransferUpdated(
					absolutePath, (float) (100.0 * (transferInfo.getTransferPercentage())));
		} else {
			// failed
			synchronized (this) {
				myIsReady = true;
				myFileTransferListener.fileTransferFailed(absolutePath);
				notifyAll();
				if(TransferInfo.TransferStatus.TRANSFER_ERROR.equals(transferStatus)) {
					Object error = transferInfo.getErrorData();
					if(error!=null && error instanceof Throwable) {
						myThrowableError=(Throwable)error;
					}
					myHasFileTransferError= true;					
				}
			}
		}
	}

	public void setFilePath(String filePath) {
		myFilePath=filePath;
	}
	
}
