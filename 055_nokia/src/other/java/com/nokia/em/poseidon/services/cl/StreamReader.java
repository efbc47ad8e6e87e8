/*
 * Reads characters from a stream on its own thread and splits them into messages at a delimiter
 * character, passing each complete message as a String to the Observable's observers. run() polls
 * the reader, sleeping 100 ms between rounds. Its buffer is shared under a lock with close(),
 * which stops the loop and flushes any text left over.
 */
package com.nokia.em.poseidon.services.cl;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Observable;

import org.apache.log4j.Logger;

public class StreamReader extends Observable implements Runnable 
{
	private final InputStream myInputStream;
	private final StringBuilder myBuffer = new StringBuilder();
    private Logger myLogger = null;
    private boolean myRunning = true;
    /**
     * Delimiter between messages; it is never added to the buffer.
     */
    private static final char myEndOfTransmisson = '\04';

	public StreamReader(InputStream inputStream)
	{
		super();
        myLogger = Logger.getLogger(getClass());
		myInputStream = new BufferedInputStream(inputStream);
	}

	public void close()
	{
		myRunning = false;
		
		String message = null;
		synchronized (myBuffer)
		{
			// Leftover text is sent only when it holds more than one character.
			if ( myBuffer.length() > 1 )
			{
				message = myBuffer.toString();
				myBuffer.delete(0, myBuffer.length());
			}
		}
		if ( message != null )
		{
			// Notification runs outside the lock, so observers do not run while the buffer is
			// held.
			setChanged();
			notifyObservers(message);
		}
	}
	
	public void run() 
	{
		int character = 0;
        
        try 
		{
            final InputStreamReader	ir = new InputStreamReader(myInputStream);
            BufferedReader br = new BufferedReader(ir);
                        
            while ( myRunning )
            {
            	// Checking ready() keeps read from blocking, so the loop sees myRunning turn false
            	// within one sleep.
            	while(br.ready())
            	{
	            	character = br.read();       				
		            String message = null;
		            synchronized (myBuffer)
		            {
		            	if (character == (int)myEndOfTransmisson)
		            	{	
		            		// Consecutive delimiters produce no empty message.
		            		if ( myBuffer.length() > 0 )
		            		{
		            			message = myBuffer.toString();
		            			myBuffer.delete(0, myBuffer.length());
		            	    } 
		            	}
		            	else
		            	{
		            		myBuffer.append((char) character);
		            	}
		            }
		            if ( message != null )
		            {
		            	setChanged();
		            	notifyObservers(message);
		            }
				} 
            	Thread.sleep(100);
            }
        }
        catch (Exception ioe) 
        {
        	// Any exception ends the loop for good and is only logged.
        	myLogger.error("Exception in reading the stream", ioe);
        }
	}
}
