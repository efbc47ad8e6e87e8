package com.nokia.em.bts.coreasset.filetransfer;

import com.nokia.em.bts.coreasset.CoreAsset;

/**
 * Factory used for getting correct file transfer adapters.
 */
public class FileTransferFactory
{
	private static final String DEFAULT_PROTOCOL = "FTP";
	private static String[] protocols = { "FTP", "HTTP", "HTTPS" };
	private String myUsedProtocol;
	/**
	 * Guards myUsedProtocol and is the monitor that checkProtocol waits on.
	 */
	private Object lockObject = new Object();

	/**
	 * @return array of protocols usable for file transfers.
	 */
	public static String[] getSupportedProtocols()
	{
		return protocols;
	}
	
	/**
	 * Sets the protocol to be used for file transfer.
	 * @param aProtocol protocol name, default protocol is used if null.
	 */
	public void setUsedProtocol(String aProtocol)
	{
		synchronized (lockObject)
        {
			if (null == aProtocol)
			{
				// use default
				aProtocol = DEFAULT_PROTOCOL;
			}
	        // Trimmed so values like " http" still match; matching below ignores case.
	        myUsedProtocol = aProtocol.trim();
	        // Wakes any thread blocked in checkProtocol.
	        lockObject.notifyAll();
        }
	}
	
	/**
	 * @return suitable file transfer client for given protocol.
	 */
	public FileTransferClient getFileTransferClient()
	{
		checkProtocol();
		if (myUsedProtocol == null)
		{
			return new FTPClientAdapter();
		}
		// Unknown names fall through to FTP, as does null.
		if (myUsedProtocol.equalsIgnoreCase("FTP"))
		{
			return new FTPClientAdapter();			
		}
		else if (myUsedProtocol.equalsIgnoreCase("HTTP"))
		{
			return new HTTPClientAdapter(false);
		}
		else if (myUsedProtocol.equalsIgnoreCase("HTTPS"))
		{
			return new HTTPClientAdapter(true);
		}
		else
		{
			// if given parameter is not recognized or is an unsupported type,
			// default protocol will be used
			return new FTPClientAdapter();
		}
	}

	/**
	 * @return suitable file transfer server for given protocol.
	 */
	public FileTransferServer getFileTransferServer()
	{
		checkProtocol();
		if (myUsedProtocol == null)
		{
			return new FTPServerAdapter();
		}
		else if (myUsedProtocol.equalsIgnoreCase("FTP"))
		{
			return new FTPServerAdapter();			
		}
		else if (myUsedProtocol.equalsIgnoreCase("HTTP"))
		{
			return new HTTPServerAdapter(false);
		}
		else if (myUsedProtocol.equalsIgnoreCase("HTTPS"))
		{
			return new HTTPServerAdapter(true);
		}
		else
		{
			// if given parameter is not recognized or is an unsupported type,
			// default protocol will be used
			return new FTPServerAdapter();
		}
	}
	
	private void checkProtocol()
	{
		// Waits only when CoreAsset asks for a protocol query and none has been set yet.
		if (CoreAsset.getNeedsQueryFileTransferProtocol() && myUsedProtocol == null)
		{
			// wait for the protocol to be set, use the default protocol on timeout
			synchronized (lockObject)
            {
				try
				{
					// Waits at most 10000 ms, so after 10 seconds FTP is used; an interrupt ends
					// the wait early the same way.
					lockObject.wait(10000);
				}
				catch (InterruptedException ex)
				{
				}
				if (myUsedProtocol == null)
				{
					myUsedProtocol = DEFAULT_PROTOCOL;
				}
            }
		}
	}
}
