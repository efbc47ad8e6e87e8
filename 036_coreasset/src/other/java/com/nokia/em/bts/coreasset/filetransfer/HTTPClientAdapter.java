/*
 * Downloads the file named by the transfer info over HTTP or HTTPS and turns the HTTP client's
 * asynchronous progress callbacks into one blocking call plus listener events. getFile sets up a
 * client and starts the download, then waits on this object's monitor until transferUpdated sets
 * the ready flag, on completion or on failure. The ready flag, the started flag and the result
 * file are shared between the calling thread and the callback thread. Server certificates are
 * checked by a trust manager built from a bundled trust store, which is first copied to a temp
 * file.
 */
package com.nokia.em.bts.coreasset.filetransfer;

import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.common.TransferListener;
import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.comm.http.client.HttpClient;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

public class HTTPClientAdapter
	implements FileTransferClient, TransferListener
{
	/**
	 * Fixed at construction; true selects a secure connection on port 6001, false plain HTTP on
	 * port 6000.
	 */
	private final boolean myIsSecure;

	private FTPTransferInfo myFTPTransferInfo;
	private FileTransferListener myFileTransferListener;
	/**
	 * Set under this object's lock by the callback thread; getFile blocks until it becomes true.
	 */
	private boolean myIsReady = false;
	private File myTransferredFile;
	/**
	 * Makes fileTransferStarted fire only once per transfer, on the first callback that carries
	 * response 200.
	 */
	private boolean myStarted = false;

	public HTTPClientAdapter(boolean aIsSecure)
	{
		myIsSecure = aIsSecure;
	}

	public void setFTPTransferInfo(FTPTransferInfo aFTPTransferInfo)
	{
		myFTPTransferInfo = aFTPTransferInfo;
	}

	public File getFile(FileTransferListener aFTListener)
		throws FileTransferException
	{
		// The file id and the server address are both needed before any connection is made.
		if (myFTPTransferInfo == null || myFTPTransferInfo.getFileId() == null || myFTPTransferInfo.getServerAddress() == null)
		{
			throw new FileTransferException("FTP transfer info not set.");
		}

		myFileTransferListener = aFTListener;

		synchronized (this)
		{
			// Reset for each call so that a result left over from an earlier transfer cannot end
			// the wait early.
			myIsReady = false;
			myStarted = false;
			myTransferredFile = null;
		}

		String serverAdress = myFTPTransferInfo.getServerAddress();
		// Only the host is kept, so "host:21" becomes "host". The HTTP port comes from the secure
		// flag instead.
		if (serverAdress.indexOf(":") > 0)
		{
			serverAdress = serverAdress.substring(0, serverAdress.indexOf(":"));
		}

		final int SERVER_PORT = (myIsSecure ? 6001 : 6000);
		HttpClient httpClient = new HttpClient(serverAdress, SERVER_PORT);
		httpClient.addFileTransferListener(this);
		// set the client directory to java.io.tmpdir
		httpClient.setClientDirectory(System.getProperty("java.io.tmpdir"));
		// authentication
		httpClient.setUserName(myFTPTransferInfo.getUserName());
		httpClient.setPassword(new String(myFTPTransferInfo.getPassword()));
		httpClient.setAuthentication(HttpConstants.Authentication.AUTHENTICATION_BASIC);
		// https
		httpClient.setSecure(myIsSecure);
		// get trust store file
		BufferedInputStream is = new BufferedInputStream(ClassLoader.getSystemResourceAsStream("FileTransfer.jks"));
		File trustStoreFile = null;
		try
		{
			// write FileTransfer.jks to temp file
			trustStoreFile = File.createTempFile("tmp", "tmp");
			trustStoreFile.deleteOnExit();
			BufferedOutputStream bt = new BufferedOutputStream(new FileOutputStream(trustStoreFile));
			int data;
			// Copies byte by byte until read returns -1 at the end of the stream.
			while ((data = is.read()) >= 0)
			{
				bt.write(data);
			}
			is.close();
			bt.close();
		}
		catch (Exception e)
		{
			Logger.getLogger(getClass()).error("Failed to write FileTransfer.jks to temp file", e);
		}
		// Stays null if the temp file could not be created; the trust manager then falls back to
		// the platform default store.
		if (trustStoreFile != null)
		{
			httpClient.setTrustStoreFile(trustStoreFile.getAbsolutePath());
		}
		httpClient.setTrustStorePassword("TRUSTSTORE_PASSWORD".toCharArray());
		// verify server certificates against the file transfer trust store
		try
		{
			httpClient.setTrustManager(new X509TrustManagerImpl(trustStoreFile, "TRUSTSTORE_PASSWORD".toCharArray()));
		}
		catch (GeneralSecurityException e)
		{
			throw new FileTransferException("Cannot initialize trust manager.", e);
		}
		// start transfer
		httpClient.getFile(myFTPTransferInfo.getFileId());

		synchronized (this)
		{
			// The loop re-checks the flag after each wakeup, and interrupts are ignored. The call
			// returns only after a completed or failed callback.
			while (!myIsReady)
			{
				try
				{
					wait();
				}
				catch (InterruptedException e)
				{
				}
			}
		}

		// Null after a failed transfer, because the failure branch sets the flag but not the file.
		return myTransferredFile;
	}

	public File getFile()
		throws FileTransferException
	{
		return getFile(new FileTransferAdapter());
	}

	public void abort()
	{
	}

	// transfer listener
	public void transferUpdated(TransferInfo aTransferInfo)
	{
		Integer responseCodeInteger = (Integer)aTransferInfo.getProtocolResponseCode();
		// A missing response code counts as 0, which never triggers the start event.
		int responseCode = (responseCodeInteger != null ? responseCodeInteger.intValue() : 0);

		if (responseCode == 200 && !myStarted)
		{
			myFileTransferListener.fileTransferStarted(myFTPTransferInfo.getFileId(), aTransferInfo.getContentLength());
			myStarted = true;
		}
		else if (TransferInfo.TransferStatus.TRANSFER_COMPLETED.equals(aTransferInfo.getTransferStatus()))
		{
			synchronized (this)
			{
				// The flag and the result are set together under the lock before notifyAll, so the
				// woken getFile sees the file.
				myIsReady = true;
				myTransferredFile = aTransferInfo.getFile();
				notifyAll();
			}
			myFileTransferListener.fileTransferSucceeded(aTransferInfo.getFile().getAbsolutePath());
		}
		else if (TransferInfo.TransferStatus.TRANSFER_ONGOING.equals(aTransferInfo.getTransferStatus()))
		{
			myFileTransferListener.fileTransferUpdated(aTransferInfo.getFile().getAbsolutePath(), (float)(100.0 * aTransferInfo.getTransferPercentage()));
		}
		else
		{
			// Any other status is treated as a failure.
			synchronized (this)
			{
				myIsReady = true;
				myFileTransferListener.fileTransferFailed(aTransferInfo.getFile().getAbsolutePath());
				notifyAll();
			}
		}
	}

	/**
	 * Delegates every check to the first X509 trust manager that the platform factory builds from
	 * the bundled store.
	 */
	private class X509TrustManagerImpl
		implements X509TrustManager
	{
		private final X509TrustManager myDelegate;

		X509TrustManagerImpl(File aTrustStoreFile, char[] aPassword)
			throws GeneralSecurityException
		{
			KeyStore trustStore = null;
			// A null store passed to factory.init makes the factory use the platform default trust
			// anchors.
			if (aTrustStoreFile != null)
			{
				try
				{
					KeyStore store = KeyStore.getInstance("JKS");
					FileInputStream in = new FileInputStream(aTrustStoreFile);
					try
					{
						store.load(in, aPassword);
					}
					finally
					{
						in.close();
					}
					trustStore = store;
				}
				catch (IOException e)
				{
					// Only an IOException falls back to the default store; other key store errors
					// reach getFile as GeneralSecurityException.
					Logger.getLogger(getClass()).error("Failed to load FileTransfer.jks, using default trust store", e);
				}
			}
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init(trustStore);
			X509TrustManager delegate = null;
			TrustManager[] managers = factory.getTrustManagers();
			// The loop stops at the first X509TrustManager it finds.
			for (int i = 0; i < managers.length && delegate == null; i++)
			{
				if (managers[i] instanceof X509TrustManager)
				{
					delegate = (X509TrustManager)managers[i];
				}
			}
			if (delegate == null)
			{
				throw new KeyStoreException("No X509 trust manager available.");
			}
			myDelegate = delegate;
		}

		public void checkClientTrusted(X509Certificate[] aCertificateChain, String aAuthType)
			throws CertificateException
		{
			myDelegate.checkClientTrusted(aCertificateChain, aAuthType);
		}

		public void checkServerTrusted(X509Certificate[] aCertificateChain, String aAuthType)
			throws CertificateException
		{
			myDelegate.checkServerTrusted(aCertificateChain, aAuthType);
		}

		public X509Certificate[] getAcceptedIssuers()
		{
			return myDelegate.getAcceptedIssuers();
		}

	}

}
