package com.nokia.em.elm.comm.q1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * General functionality of Q1Beans.
 *
 * @depend - extend - Q1Bean
 */
public abstract class Q1BeanAdapter implements Q1Bean {



    /**
     * Defaults to no K-command support; subclasses reading byte structures override this.
     */
    public boolean isKCommandSupported()
    {
	    return false;
    }

    /**
     * {@InheritDoc}
     *
     * This implementation is specific to Q1 communication where (in K-commands)
     * each message part contains data of one entity while this entity is
     * mapped onto corresponding fields in the L1 application
     */
    public boolean initFromByteStream(ByteArrayInputStream byteStream)
    {

        // if there are no bytes to be read,
        // false is returned immediately
        boolean isBeanInitialized = false;

        // A null or exhausted stream yields false, which ends the bean-reading loop in the mapper.
        if(byteStream != null && byteStream.available() != 0)
        {
	        // One bean consumes exactly getStructSize() bytes from the stream.
	        final byte[] structBytes = new byte[getStructSize()];
	        final int bytesRead;
            try {
            	bytesRead = byteStream.read(structBytes);
            	// A short read means the data ended mid-structure, so the partial bytes are not
            	// used to set fields.
            	isBeanInitialized = bytesRead == structBytes.length;
            } catch (IOException ioe) {
            	Logger.getLogger(this.getClass()).error("IO exception occurred", ioe);
            	// The IOException is logged and rethrown unchecked, so callers see an
            	// IllegalArgumentException.
            	throw new IllegalArgumentException("IOException occurred!");
            }

            //number of read bytes can differ from number of required
            // bytes. That means, that byte stream has ended
            // and we should return false to stop reading bytes.
            if (isBeanInitialized ) {
                //set bean fields
                initFields(structBytes);
            }
        }

        return isBeanInitialized;
    }

    /**
     * {@InheritDoc}
     */
    public boolean isMCommandSupported()
    {
    	// Defaults to no M-command support; with neither flag set the mapper returns an empty
    	// list.
    	return false;
    }

    /**
     * {@InheritDoc}
     */
    public boolean initFromString(Iterator lines)
    {
    	return false;
    }

	/**
	 * Initializes bean instance of class according to parameter structBytes;
	 *
	 * @param structBytes array of bytes that are used for initialization
	 */
	protected abstract void initFields(byte[] structBytes);


    /**
     * Provides structure size of the answer bytes
     * in bytes (one data block corresponds to one bean)
     *
     * @return structure size in bytes
     */
	protected abstract int getStructSize();


}
