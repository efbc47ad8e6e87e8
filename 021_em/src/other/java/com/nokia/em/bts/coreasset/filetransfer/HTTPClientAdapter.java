/*
 * Fetches one file over HTTP or HTTPS into the temp directory. The file id, server address and
 * credentials come from an FTPTransferInfo set beforehand through setFTPTransferInfo. getFile
 * configures an HttpClient, registers this object as its TransferListener, requests the file and
 * then blocks until transferUpdated reports completion or failure. The two sides share myIsReady,
 * myStarted and myTransferredFile, guarded by this object's monitor. Progress is forwarded to the
 * caller's FileTransferListener, and server certificates are checked by a trust manager built from
 * the FileTransfer.jks class-path resource.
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
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

/**
 * FileTransferClient implementation using HTTP protocol.
 * 
 * 
 */
public class HTTPClientAdapter implements FileTransferClient, TransferListener
{
	/**
	 * Fixed at construction: true selects secure mode and port 6001, false selects port 6000.
	 */
	private final boolean myIsSecure;

	private FTPTransferInfo myFTPTransferInfo;

	private FileTransferListener myFileTransferListener;

	/**
	 * Set by transferUpdated on completion or failure; getFile waits on this object until it is
	 * true.
	 */
	private boolean myIsReady = false;

	private File myTransferredFile;

	private boolean myStarted = false;

	public HTTPClientAdapter(boolean secure)
	{
		myIsSecure = secure;
	}

	public void setFTPTransferInfo(FTPTransferInfo info)
	{
		myFTPTransferInfo = info;
	}

	public File getFile(FileTransferListener listener)
			throws FileTransferException
	{
		// Requires the info, its file id and its address; otherwise the call throws before any
		// state changes.
		if (myFTPTransferInfo != null && myFTPTransferInfo.getFileId() != null
				&& myFTPTransferInfo.getServerAddress() != null)
		{
			myFileTransferListener = listener;

			// State from an earlier call is cleared, so the wait below cannot end on an old ready
			// flag and a failed run returns null.
			synchronized (this)
			{
				myIsReady = false;
				myStarted = false;
				myTransferredFile = null;
			}

			String aServerAddress = myFTPTransferInfo.getServerAddress();

			if (aServerAddress.indexOf(":") > 0)
			{
				aServerAddress = aServerAddress.substring(0, aServerAddress
						.indexOf(":"));
			}

			org.apache.log4j.Logger theLogger = org.apache.log4j.Logger
					.getLogger(getClass());

			HttpClient aClient = new HttpClient(aServerAddress,
					myIsSecure ? 6001 : 6000);
			aClient.addFileTransferListener(this);
			aClient.setClientDirectory(System.getProperty("java.io.tmpdir"));

			aClient.setUserName(myFTPTransferInfo.getUserName());
			aClient.setPassword(new String(myFTPTransferInfo.getPassword()));
			aClient
					.setAuthentication(HttpConstants.Authentication.AUTHENTICATION_BASIC);
			aClient.setSecure(myIsSecure);

			// The trust store resource is copied byte by byte into a temp file because the client
			// takes a trust store path; if copying fails, the error is only logged.
			BufferedInputStream jks = new BufferedInputStream(ClassLoader
					.getSystemResourceAsStream("FileTransfer.jks"));

			File jksFile = null;
			try
			{
				jksFile = File.createTempFile("tmp", "tmp");
				jksFile.deleteOnExit();
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(jksFile));
				int b = -1;
				while ((b = jks.read()) >= 0)
				{
					bos.write(b);
				}
				jks.close();
				bos.close();
			}
			catch (Exception e)
			{
				theLogger.error("Failed to write FileTransfer.jks to temp file",
						e);
			}

			if (jksFile != null)
			{
				aClient.setTrustStoreFile(jksFile.getAbsolutePath());
			}

			aClient.setTrustStorePassword("TRUSTSTORE_PASSWORD".toCharArray());
			// The same file and password feed a trust manager wrapped in X509TrustManagerImpl,
			// which rejects every certificate if no manager could be built.
			aClient.setTrustManager(new X509TrustManagerImpl(createTrustManager(
					jksFile, "TRUSTSTORE_PASSWORD".toCharArray(), theLogger)));

			try
			{
				File aFile = File.createTempFile("tmp", "tmp");
				aFile.deleteOnExit();
				// The file is requested under the temp file's bare name, in the java.io.tmpdir
				// client directory set above.
				aClient.getFile(myFTPTransferInfo.getFileId(), aFile.getName());

				synchronized (this)
				{
					// Interrupts are swallowed and the loop goes on, so the call returns only
					// after transferUpdated sets myIsReady.
					while (!myIsReady)
					{
						try
						{
							this.wait();
						}
						catch (InterruptedException ie)
						{
						}
					}
				}
			}
			catch (Exception e)
			{
				// Errors are logged, not thrown, and the method returns whatever myTransferredFile
				// holds, which is null unless a completion arrived.
				theLogger.error("Failed to get file", e);
			}
		}
		else
		{
			throw new FileTransferException("FTP transfer info not set.");
		}

		// Null after a failed transfer.
		return myTransferredFile;
	}

	public File getFile() throws FileTransferException
	{
		return getFile(new FileTransferAdapter());
	}

	public void abort()
	{

	}

	public void transferUpdated(TransferInfo info)
	{
		Integer protocolResponseCode = (Integer) info
				.getProtocolResponseCode();
		// A missing response code counts as 0, so it never matches the 200 check.
		int pureProtocolResponseCode = protocolResponseCode != null ? protocolResponseCode
				.intValue()
				: 0;

		File aFile = info.getFile();

		String fileName = aFile != null ? aFile.getAbsolutePath() : "no file";

		// 200 = HTTP OK
		if (pureProtocolResponseCode == 200
				&& !myStarted)
		{
			// The first callback with code 200 only reports the start and the content length;
			// later 200 callbacks fall through to the status checks.
			myFileTransferListener.fileTransferStarted(fileName, info
					.getContentLength());
			myStarted = true;
		}
		else if (TransferInfo.TransferStatus.TRANSFER_COMPLETED
				.equals(info.getTransferStatus()))
		{
			// The file is stored before the flag is set and waiters are woken, so getFile returns
			// it.
			myTransferredFile = aFile;
			synchronized (this)
			{
				myIsReady = true;
				this.notifyAll();
			}
			myFileTransferListener.fileTransferSucceeded(fileName);
		}
		else if (TransferInfo.TransferStatus.TRANSFER_ONGOING.equals(info
				.getTransferStatus()))
		{
			// The fraction is scaled to a percentage, e.g. 0.42 becomes 42.0.
			myFileTransferListener.fileTransferUpdated(fileName, (float) (100.0 * info
					.getTransferPercentage()));
		}
		else
		{
			// Any other status counts as failure: waiters are released with myTransferredFile
			// still null.
			synchronized (this)
			{
				myIsReady = true;
				myFileTransferListener.fileTransferFailed(fileName);
				this.notifyAll();
			}
		}
	}

	private static X509TrustManager createTrustManager(File trustStoreFile,
			char[] password, Logger logger)
	{
		KeyStore trustStore = null;
		// Without a store file, or if loading fails, trustStore stays null, and initialising the
		// factory with null makes JSSE use its default trust store.
		if (trustStoreFile != null)
		{
			FileInputStream in = null;
			try
			{
				KeyStore store = KeyStore.getInstance("JKS");
				in = new FileInputStream(trustStoreFile);
				store.load(in, password);
				trustStore = store;
			}
			catch (Exception e)
			{
				logger.error("Failed to load trust store", e);
			}
			finally
			{
				if (in != null)
				{
					try
					{
						in.close();
					}
					catch (IOException e)
					{
					}
				}
			}
		}
		try
		{
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init(trustStore);
			TrustManager[] managers = factory.getTrustManagers();
			// The first X509TrustManager found is returned; the result is null if there is none or
			// initialisation failed.
			for (int i = 0; i < managers.length; i++)
			{
				if (managers[i] instanceof X509TrustManager)
				{
					return (X509TrustManager) managers[i];
				}
			}
		}
		catch (GeneralSecurityException e)
		{
			logger.error("Failed to initialize trust manager", e);
		}
		return null;
	}

	private static class X509TrustManagerImpl implements X509TrustManager
	{
		private final X509TrustManager myDelegate;

		X509TrustManagerImpl(X509TrustManager delegate)
		{
			myDelegate = delegate;
		}

		public void checkClientTrusted(X509Certificate[] certificates,
				String string) throws CertificateException
		{
			// A null delegate makes every check fail.
			if (myDelegate == null)
			{
				throw new CertificateException("No trust manager available");
			}
			myDelegate.checkClientTrusted(certificates, string);
		}

		public void checkServerTrusted(X509Certificate[] certificates,
				String string) throws CertificateException
		{
			if (myDelegate == null)
			{
				throw new CertificateException("No trust manager available");
			}
			myDelegate.checkServerTrusted(certificates, string);
		}

		public X509Certificate[] getAcceptedIssuers()
		{
			if (myDelegate == null)
			{
				// With no delegate, an empty array is returned rather than null.
				return new X509Certificate[0];
			}
			return myDelegate.getAcceptedIssuers();
		}
	}
}
