package com.nokia.em.bts.rp.master.connection;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Thread class for reading messages from the connection object and adding
 * them to listener.
 */
public class MessageReaderThread extends Thread
{
    private volatile boolean running = true;
    private boolean looping = true;
    private BtsConnection connection;
    private Vector listeners;
    private Logger logger;
    private Object lock = new Object();
	
    
    /**
     * Constructor for the class
     *
     * @param connection BtsConnection used to read message waiting in the
     * queue. NOTE: The object should be not null and initialized to the 
     * usable state.
     * @exception IllegalArgumentException Thrown if parameter is null
     */
    public MessageReaderThread(BtsConnection connection)
        throws IllegalArgumentException
    {
    	logger = Logger.getLogger(getClass());
        if (connection == null)
        {
        	throw new IllegalArgumentException(lookupStrings[8]);
        }
        this.connection = connection;
        listeners = new Vector(10);
    }

    /**
     * Release connection reference
     */
    public void destroy()
    {
        connection = null;
    }

    /**
     * Adds listener to the listener collection if it is not there yet.
     *
     * @param listener MessageListener to add
     */
    public void addListener(MessageListener listener)
        throws IllegalArgumentException
    {
       if (!listeners.contains(listener))
       {
           listeners.addElement(listener);
       }
    }

    /**
     * Removes listener from listener collection. NOTE: Does nothing if
     * listener is not registered.
     *
     * @param listener MessageListener to remove
     */
    public void removeListener(MessageListener listener)
        throws IllegalArgumentException
    {
       if (listeners.contains(listener))
       {
           listeners.removeElement(listener);
       }
    }

    /**
     * Signals the object the thread should be stopped
     */
    public void shutdown()
    {
    	logger.debug(lookupStrings[9]);
        looping = false;
        running = false;
	connection.close();
        notifyStopped();
    }

    private void notifyStopped()
    {
        synchronized (lock)
        {
        	logger.debug(lookupStrings[0]);
            running = false;
            lock.notify();
        }
    }

    /**
     * Thread code. Reads messages from the connection until stopped and
     * dispatches them to the listeners.
     */
    public void run()
    {
        int loopFlag = BtsConnectionAdapter.loopFlag;
        looping = true;

        Object o = null;
        int failures = 0;

        logger.debug(lookupStrings[4]);
        while(looping)
        {
            try
            {
                ConnectionInfo messImp = connection.readMessage();
		logger.trace(lookupStrings[7]);

                dispatchMessage(messImp);
                
                // Reset failure counter
                failures = 0;
            }
            catch (SocketTimeoutException e)
            {
                failures++;

                logger.error(lookupStrings[5] + failures, e);
                if (failures > 3)
                {
                    looping = false;
                    running = false;
                    connection.close();
                }
                else
                {
                    try
                    {
                        Thread.sleep(2000);
                    }
                    catch (InterruptedException ie)
                    {
                        if (loopFlag != 0)
                        {
                            looping = false;
                            running = false;
                            connection.close();
                        }
                    }
                }
            }
            catch (SocketException e)
            {
                logger.debug(lookupStrings[3], e);
                looping = false;
                running = false;
                connection.close();
            }
            catch (IOException e)
            {
                logger.error(lookupStrings[6], e);
                looping = false;
                running = false;
                connection.close();
            }
        }
        notifyStopped();
        logger.debug(lookupStrings[2]);
    }

    public Object getLock()
    {
        return lock;
    }

    public final boolean isRunning()
    {
        return running;
    }

    /**
     * Dispatch message to listener's collection in registration order.
     * An exception thrown by one listener is logged and does not stop
     * delivery to the others.
     *
     * @param ret ConnectionInfo to deliver
     */
    private void dispatchMessage(ConnectionInfo ret)
    {
        for(int i = 0; i < listeners.size(); i++)
        {
            MessageListener listener =
                (MessageListener)listeners.elementAt(i);
            try
            {
                listener.onMessage(ret);
            }
            catch (Exception e)
            {
                logger.error(lookupStrings[1], e);
            }
        }
    }

    // Set of strings
    private static final String             lookupStrings[] = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    /**
     * Reverses the character XOR applied to the entries of the string table.
     *
     * @param encoded Encoded string
     * @return Decoded string
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
