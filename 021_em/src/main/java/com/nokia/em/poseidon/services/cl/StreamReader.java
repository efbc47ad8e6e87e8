package com.nokia.em.poseidon.services.cl;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Observable;

import org.apache.log4j.Logger;

/**
 * StreamReader waits for data on a stream. When end of transmission is
 * detected, it will notify the observers.
 */
public class StreamReader extends Observable implements Runnable
{
    private final InputStream myInputStream;
    private final StringBuilder myBuffer = new StringBuilder();
    private Logger myLogger = null;
    /**
     * Not volatile, so a close() call from another thread may not be seen by the run loop straight
     * away.
     */
    private boolean myRunning = true;

    //End of Transmisson character (EOT), used as packet delimiter
    private final char myEndOfTransmisson = 0x04;

    /**
     * Constructor.
     *
     * @param aInputStream Input stream
     */
    public StreamReader(InputStream aInputStream)
    {
        myLogger = Logger.getLogger(this.getClass());
        myInputStream = new BufferedInputStream(aInputStream);
    }

    /**
     * Close this StreamReader and notify the observers of any buffered data.
     * <p>
     * This method sets the running property to false. Running is used to determine when
     * to stop reading from the stream.
     */
    public void close()
    {
        myRunning = false;
        // Only buffers longer than one character are passed on; a single leftover character is
        // kept and not delivered.
        String message = null;
        synchronized (myBuffer)
        {
            if (myBuffer.length() > 1)
            {
                message = myBuffer.toString();
                myBuffer.delete(0, myBuffer.length());
            }
        }
        if (message != null)
        {
            //Send the buffer to further processing 
            setChanged();
            notifyObservers(message);
        }
    }

    /**
     * Reads from the stream and notifies the observers.
     */
    public void run()
    {
        int c;

        try
        {
            // Uses the platform default charset to turn the bytes into characters.
            InputStreamReader isr = new InputStreamReader(myInputStream);
            BufferedReader reader = new BufferedReader(isr);

            while (myRunning)
            {
                // ready() avoids blocking on read, so the loop can still see myRunning change
                // between polls.
                while (reader.ready())
                {
                    c = reader.read();
                    String message = null;
                    synchronized (myBuffer)
                    {
                        if (c == myEndOfTransmisson)
                        {
                            // Two EOT characters in a row produce no notification, as the buffer is
                            // empty.
                            if (myBuffer.length() > 0) 
                            {
                                message = myBuffer.toString();
                                myBuffer.delete(0, myBuffer.length());
                            }
                        }
                        else
                        {
                            myBuffer.append((char)c);
                        }
                    }
                    if (message != null)
                    {
                        //Send the buffer to further processing
                        setChanged();
                        notifyObservers(message);
                    }
                }

                // When no data is waiting, the loop polls every 100 ms, so the time to notice
                // close() is about one sleep period.
                Thread.sleep(100);
            }
        }
        catch (Exception e)
        {
            // An exception here, including an interrupt during the sleep, ends the reader thread
            // for good.
            myLogger.error("Exception in reading the stream", e);
        }
    }
}
