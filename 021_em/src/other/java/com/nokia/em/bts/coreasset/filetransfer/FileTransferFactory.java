package com.nokia.em.bts.coreasset.filetransfer;

import com.nokia.em.bts.coreasset.CoreAsset;

/**
 * A factory that returns file transfer client and servers.
 */

public class FileTransferFactory
{
    private static final String DEFAULT_PROTOCOL = "FTP";

    //the first item on the string array shall be the default "fall back" mechanism
    static private String[] protocols = { DEFAULT_PROTOCOL, "HTTP", "HTTPS" };
    
    /**
     * Current used protocol. Null until set.
     */
    private String myUsedProtocol;
    private Object lockObject = new Object(); 

    public static String[] getSupportedProtocols()
    {
    	return protocols;
    }

    /**
     * Sets the used protocol.
     * @param protocol
     */
    public void setUsedProtocol(String protocol)
    {
    	// Setting the protocol wakes any thread waiting in checkProtocol.
    	synchronized(lockObject)
    	{
    		String usedProtocol = protocol;
    		if(usedProtocol == null)
    		{
    			usedProtocol = DEFAULT_PROTOCOL;
    		}
			// Surrounding whitespace is removed so that " http " still matches HTTP ignoring case.
			myUsedProtocol = usedProtocol.trim();
    		lockObject.notifyAll();
    	}
    }

    /**
     * Generates and returns a file transfer client. If the protocol is not yet known,
     * this thread might be set to "wait" a couple of seconds so that the protocol information
     * of FileTransfer is correctly received.
     * @return
     */
    public FileTransferClient getFileTransferClient()
    {
    	// May block for up to 10 seconds; an unknown protocol name falls back to FTP.
    	checkProtocol();
		if(myUsedProtocol == null)
        {
            return new FTPClientAdapter();
        }
        else if(myUsedProtocol.equalsIgnoreCase(DEFAULT_PROTOCOL))
        {
            return new FTPClientAdapter();
        }
        else if(myUsedProtocol.equalsIgnoreCase("HTTP"))
        {
            return new HTTPClientAdapter(false);
        }
        else if(myUsedProtocol.equalsIgnoreCase("HTTPS"))
        {
            return new HTTPClientAdapter(true);
        }
        else
        {
            //by default
            return new FTPClientAdapter();
        }
    }

    /**
     * Generates and returns a file transfer server. If the protocol is not yet known,
     * this thread might be set to "wait" a couple of seconds so that the protocol information
     * of FileTransfer is correctly received. 
     * @return
     */
    public FileTransferServer getFileTransferServer()
    {
    	// Servers made here come from the no-argument constructors, so initListenerAndPath must be
    	// called before starting.
    	checkProtocol();
    	
    	if(myUsedProtocol == null)
        {
            return new FTPServerAdapter();
        }
    	else if(myUsedProtocol.equalsIgnoreCase(DEFAULT_PROTOCOL))
    	{
            return new FTPServerAdapter();
        }
        else if(myUsedProtocol.equalsIgnoreCase("HTTP"))
        {
            return new HTTPServerAdapter(false);
        }
        else if(myUsedProtocol.equalsIgnoreCase("HTTPS"))
        {
            return new HTTPServerAdapter(true);
        }
        else
        {
            //by default
            return new FTPServerAdapter();
        }
    }
    
    private void checkProtocol()
    {
		// The null check happens outside the lock, so the decision can be made on an out-of-date
		// value.
		if(CoreAsset.getNeedsQueryFileTransferProtocol() && (myUsedProtocol == null))
        {
    		//wait up to 10 seconds for the protocol to be set, then fall back to the default
			synchronized(lockObject)
			{
				try
	    		{
	    			// The wait is not in a loop, so a spurious wakeup or an interrupt ends it
	    			// early and the code falls back to FTP.
	    			lockObject.wait(10000);
	    		}
	    		catch(InterruptedException e)
	    		{
	    			//ignore this exception
	    		}
				if(myUsedProtocol == null)
				{
					// If no protocol was set, FTP is stored permanently and later calls return at
					// once.
					myUsedProtocol = DEFAULT_PROTOCOL;
				}
			}
        }    	
    }
}
